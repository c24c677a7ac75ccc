/*
 * Builds fresh signing headers for one request.
 */
package com.tortano.http;

import com.tortano.other.AppConfig;
import com.tortano.util.EncryptionUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 签名请求头：sign = md5(timestamp + nonce + version + 盐)
 */
public class RequestHeaderEncryptBean {

    /**
     * Field initialisers run in declaration order; sign must stay last or it would hash nulls.
     */
    private final String timestamp = String.valueOf(System.currentTimeMillis());
    /**
     * A UUID without dashes gives 32 hex characters.
     */
    private final String nonce = UUID.randomUUID().toString().replace("-", "");
    private final String version = AppConfig.getVersionName();
    private final String sign = EncryptionUtil.getMd5String(timestamp + nonce + version + AppConfig.getMd5Salt());

    public static Map<String, String> getHeaders() {
        // A new bean per call gives every request its own timestamp and nonce.
        RequestHeaderEncryptBean bean = new RequestHeaderEncryptBean();
        Map<String, String> headers = new HashMap<>(4);
        headers.put("timestamp", bean.timestamp);
        headers.put("nonce", bean.nonce);
        headers.put("version", bean.version);
        headers.put("sign", bean.sign);
        return headers;
    }
}
