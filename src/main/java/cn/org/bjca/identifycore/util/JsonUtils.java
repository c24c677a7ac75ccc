/*
 * Parses with one shared Gson. A null json fails at trim and, like any parse error, returns null
 * after printing the stack trace.
 */
package cn.org.bjca.identifycore.util;

import com.google.gson.Gson;

/**
 * Gson 的薄封装：解析失败时打印异常并返回 null。
 */
public class JsonUtils {

    private static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return gson.fromJson(json.trim(), classOfT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
