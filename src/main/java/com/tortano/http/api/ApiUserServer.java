/*
 * User API endpoints for login, logout and token checks. Each one sends signing headers and one
 * encrypted data field. Retrofit's RxJava 2 adapter makes every subscription issue a new request,
 * so subscribing twice logs in twice. Logout and token checks return no payload, hence EmptyBean.
 */
package com.tortano.http.api;

import com.tortano.http.HttpConstant;
import com.tortano.http.pojo.EmptyBean;
import com.tortano.http.pojo.ResultBean;
import com.tortano.ui.view.login.bean.UserLoginBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 用户接口
 */
public interface ApiUserServer {

    @FormUrlEncoded
    @Headers(HttpConstant.HEADER_URL_HOST)
    @POST(HttpConstant.URL_GET_USER_LOGIN)
    Observable<ResultBean<UserLoginBean>> userLogin(@HeaderMap Map<String, String> headers, @Field("data") String data);

    @FormUrlEncoded
    @Headers(HttpConstant.HEADER_URL_HOST)
    @POST(HttpConstant.URL_GET_USER_LOGOUT)
    Observable<ResultBean<EmptyBean>> userLogout(@HeaderMap Map<String, String> headers, @Field("data") String data);

    @FormUrlEncoded
    @Headers(HttpConstant.HEADER_URL_HOST)
    @POST(HttpConstant.URL_GET_CHECK_TOKEN)
    Observable<ResultBean<EmptyBean>> checkToken(@HeaderMap Map<String, String> headers, @Field("data") String data);
}
