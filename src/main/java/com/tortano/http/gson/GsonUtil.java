/*
 * Holds one default Gson instance, shared by the Retrofit converter, request beans and map
 * serialisation, so all of them write JSON alike.
 */
package com.tortano.http.gson;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Gson 工具
 */
public final class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String mapToJsonStr(Map<String, Object> map) {
        return GSON.toJson(map);
    }
}
