/*
 * System API endpoints described as Retrofit methods returning RxJava Observables of ResultBean.
 * Each method carries the fixed header HttpConstant.HEADER_URL_HOST. Most POSTs send signing
 * headers and one data form field. The upload calls differ: images go as multipart parts, and
 * error and log reports as plain form fields. Results with no payload use EmptyBean, matching an
 * AbsObserver created with isEmpty.
 */
package com.tortano.http.api;

import com.tortano.http.HttpConstant;
import com.tortano.http.pojo.EmptyBean;
import com.tortano.http.pojo.ResultBean;
import com.tortano.ui.bean.feedback.FeedbackUploadBean;
import com.tortano.ui.bean.sys.AppSettingBean;
import com.tortano.ui.bean.sys.VersionInfoBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 系统接口
 */
public interface ApiSystemServer {

    /**
     * Multipart parts are sent without signing headers; the result reports the uploaded image.
     */
    @Multipart
    @Headers(HttpConstant.HEADER_URL_HOST)
    @POST(HttpConstant.URL_POST_SETUP_FEEDBACK_UPLOAD_IMG)
    Observable<ResultBean<FeedbackUploadBean>> uploadFeedbackImage(@Part List<MultipartBody.Part> parts);

    @FormUrlEncoded
    @Headers(HttpConstant.HEADER_URL_HOST)
    @POST(HttpConstant.URL_POST_SETUP_COMMIT_FEEDBACK)
    Observable<ResultBean<EmptyBean>> commitFeedback(@HeaderMap Map<String, String> headers, @Field("data") String data);

    @FormUrlEncoded
    @Headers(HttpConstant.HEADER_URL_HOST)
    @POST(HttpConstant.GET_SYSTEM_UPLOAD_ERROR)
    Observable<ResultBean<EmptyBean>> uploadError(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers(HttpConstant.HEADER_URL_HOST)
    @POST(HttpConstant.URL_PUSH_INSTALL)
    Observable<ResultBean<EmptyBean>> uploadInstall(@HeaderMap Map<String, String> headers, @Field("data") String data);

    @FormUrlEncoded
    @Headers(HttpConstant.HEADER_URL_HOST)
    @POST(HttpConstant.URL_GET_APP_UPDATE_INFO)
    Observable<ResultBean<VersionInfoBean>> getAppInfoData(@HeaderMap Map<String, String> headers, @Field("data") String data);

    @FormUrlEncoded
    @Headers(HttpConstant.HEADER_URL_HOST)
    @POST(HttpConstant.GET_SYSTEM_UPLOAD_APP_LOG)
    Observable<ResultBean<EmptyBean>> uploadAppInfo(@FieldMap Map<String, Object> map);

    /**
     * A plain GET with no parameters or signing headers.
     */
    @Headers(HttpConstant.HEADER_URL_HOST)
    @GET(HttpConstant.URL_GET_APP_SETTING)
    Observable<ResultBean<AppSettingBean>> getAppSettingData();
}
