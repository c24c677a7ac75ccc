/*
 * Business API endpoints; the banner call sends signing headers plus encrypted data and returns a
 * ListBean of modules.
 */
package com.tortano.http.api;

import com.tortano.http.HttpConstant;
import com.tortano.http.pojo.ListBean;
import com.tortano.http.pojo.ResultBean;
import com.tortano.ui.bean.ModuleBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 业务接口
 */
public interface ApiBusinessServer {

    @FormUrlEncoded
    @Headers(HttpConstant.HEADER_URL_HOST)
    @POST(HttpConstant.URL_GET_HOME_BANNER)
    Observable<ResultBean<ListBean<ModuleBean>>> getHomeBanner(@HeaderMap Map<String, String> headers, @Field("data") String data);
}
