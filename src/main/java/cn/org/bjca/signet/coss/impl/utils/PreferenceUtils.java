/*
 * Reads and writes the private SIGNET_COSS_CONFIG preferences, scoping most keys to the current
 * app id. The typed getters and setters and removeValue append "||" and an index that
 * getOrCreateAppIndex assigns per app id, while getRawString and putRawString use the key
 * unchanged. Every write uses commit, which finishes before the call returns.
 */
package cn.org.bjca.signet.coss.impl.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.org.bjca.signet.coss.impl.CossApiCore;

public class PreferenceUtils {
    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences("SIGNET_COSS_CONFIG", Context.MODE_PRIVATE);
        key = getCompatKey(key, sp);
        return sp.getBoolean(key, defValue);
    }

    public static void putBooleanValue(Context context, String key, Boolean value) {
        SharedPreferences sp = context.getSharedPreferences("SIGNET_COSS_CONFIG", Context.MODE_PRIVATE);
        key = getCompatKey(key, sp);
        sp.edit().putBoolean(key, value).commit();
    }

    public static String getStringValue(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences("SIGNET_COSS_CONFIG", Context.MODE_PRIVATE);
        key = getCompatKey(key, sp);
        return sp.getString(key, defValue);
    }

    public static void putStringValue(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("SIGNET_COSS_CONFIG", Context.MODE_PRIVATE);
        key = getCompatKey(key, sp);
        sp.edit().putString(key, value).commit();
    }

    public static void removeValue(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("SIGNET_COSS_CONFIG", Context.MODE_PRIVATE);
        // Builds the same scoped key as getCompatKey, so a removal matches what the put methods
        // wrote.
        sp.edit().remove(key + "||" + getOrCreateAppIndex(sp)).commit();
    }

    /**
     * The first lookup for an app id stores the next APPID_COUNT value under the app id itself and
     * bumps the counter. The first app gets "0" and the next "1", and later calls reuse the stored
     * index, so even a read can write.
     */
    private static String getOrCreateAppIndex(SharedPreferences sp) {
        String appId = CossApiCore.getInstance().getAppId();
        String index = sp.getString(appId, "");
        if (TextUtils.isEmpty(index)) {
            int appIdCount = sp.getInt("APPID_COUNT", 0);
            sp.edit().putString(appId, "" + appIdCount).putInt("APPID_COUNT", appIdCount + 1).commit();
            index = "" + appIdCount;
        }
        return index;
    }

    public static String getRawString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences("SIGNET_COSS_CONFIG", Context.MODE_PRIVATE);
        // Raw keys skip the index, so the same entry is seen under every app id.
        return sp.getString(key, defValue);
    }

    public static void putRawString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("SIGNET_COSS_CONFIG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private static String getCompatKey(String key, SharedPreferences sp) {
        return key + "||" + getOrCreateAppIndex(sp);
    }


}
