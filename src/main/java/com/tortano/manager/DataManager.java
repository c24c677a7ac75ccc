/*
 * Keeps the app's local data in Hawk under fixed string keys: the logged-in user, system info, app
 * settings, a device id and an access-log entry. One shared instance serves all callers. Reads
 * fall back to fresh default beans, so callers never handle null. Setting the user to null removes
 * the entry, so the next read yields a logged-out bean. Hawk must be initialised before any call.
 */
package com.tortano.manager;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.tortano.other.AppConfig;
import com.tortano.ui.bean.sys.AppSettingBean;
import com.tortano.ui.bean.sys.SystemInfoBean;
import com.tortano.ui.view.login.bean.UserLoginBean;

/**
 * 本地数据管理（Hawk）
 */
public final class DataManager {

    private static final String KEY_USER_INFO_DATA = "KEY_USER_INFO_DATA";
    private static final String KEY_SYS_INFO_DATA = "KEY_SYS_INFO_DATA";
    private static final String KEY_APP_SETTING_DATA = "KEY_APP_SETTING_DATA";
    private static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    private static final String KEY_UPLOAD_ACCESS_APPLICATION_LOG = "KEY_UPLOAD_ACCESS_APPLICATION_LOG";

    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Static shortcut that returns "" when no user is stored, because the fallback bean's
     * getAccount turns a null account into an empty string.
     */
    public static String getAccount() {
        return INSTANCE.getUserInfoData().getAccount();
    }

    /**
     * Never null: without a stored user an empty, logged-out one.
     */
    public UserLoginBean getUserInfoData() {
        UserLoginBean bean = Hawk.get(KEY_USER_INFO_DATA);
        return bean == null ? new UserLoginBean() : bean;
    }

    public void setUserInfoData(UserLoginBean bean) {
        if (bean == null) {
            Hawk.delete(KEY_USER_INFO_DATA);
        } else {
            Hawk.put(KEY_USER_INFO_DATA, bean);
        }
    }

    /**
     * Never null: before the first record its version code is 0.
     */
    public SystemInfoBean getSysInfoData() {
        SystemInfoBean bean = Hawk.get(KEY_SYS_INFO_DATA);
        return bean == null ? new SystemInfoBean() : bean;
    }

    public void setSysInfoData(SystemInfoBean bean) {
        Hawk.put(KEY_SYS_INFO_DATA, bean);
    }

    public void setAppSettingData(AppSettingBean bean) {
        Hawk.put(KEY_APP_SETTING_DATA, bean);
    }

    /**
     * A random id made once per install.
     */
    public String getDeviceId() {
        // A new id is made only when the stored value is null or empty, and it is saved at once,
        // so later calls return that same id.
        String id = Hawk.get(KEY_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            id = AppConfig.getDeviceId(null);
            Hawk.put(KEY_DEVICE_ID, id);
        }
        return id;
    }

    public void clearUploadAccessApplicationLog() {
        Hawk.delete(KEY_UPLOAD_ACCESS_APPLICATION_LOG);
    }
}
