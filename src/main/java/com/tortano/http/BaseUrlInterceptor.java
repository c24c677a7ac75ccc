/*
 * Re-hosts a request whose header names a server. A stored Hawk value under the same key replaces
 * the header's value. Only scheme, host and port change; path and query stay.
 */
package com.tortano.http;

import com.orhanobut.hawk.Hawk;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 按请求头 BaseUrl 切换请求的主机；设置项 BaseUrl（Hawk）优先于请求头的值
 */
public class BaseUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String header = request.header(HttpConstant.KEY);
        if (header == null) {
            // Requests without the header pass through unchanged.
            return chain.proceed(request);
        }
        String value = Hawk.get(HttpConstant.KEY, header);
        HttpUrl base = HttpUrl.parse(value);
        if (base == null) {
            // An unparsable address fails the call with an IOException, which reaches the observer
            // like a network error.
            throw new IOException("无效的服务器地址：" + value);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(base.scheme()).host(base.host()).port(base.port()).build();
        // The header is removed so it is never sent to the server.
        return chain.proceed(request.newBuilder().removeHeader(HttpConstant.KEY).url(url).build());
    }
}
