/*
 * Performs an automatic login for one mssp id: the constructor reads the app id from
 * configuration, gets the local store and collects device info, and login() sends these to the
 * m2/userlogin endpoint. On a zero error code the returned token and sign image are saved under
 * the mssp id before the token goes to the callback. Every other result of the request reaches the
 * callback's onFailure.
 */
package cn.org.bjca.signet.component.core.login;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.params.DeviceInfo;
import cn.org.bjca.signet.component.core.bean.protocols.UserAutoLoginRequest;
import cn.org.bjca.signet.component.core.bean.protocols.UserAutoLoginResponse;
import cn.org.bjca.signet.component.core.callback.AutoLoginCallback;
import cn.org.bjca.signet.component.core.callback.RequestCallback;
import cn.org.bjca.signet.component.core.exception.CoreException;
import cn.org.bjca.signet.component.core.storage.LocalDataStore;
import cn.org.bjca.signet.component.core.util.ConfigUtil;
import cn.org.bjca.signet.component.core.util.DeviceInfoUtil;
import cn.org.bjca.signet.component.core.util.HttpUtil;

public class AutoLoginTask {

    private final Context context;
    private final String msspId;
    private final String appId;
    private final AutoLoginCallback callback;
    private final LocalDataStore store;
    /**
     * Not final because it stays null when the lookup fails, and login() uses that null as its
     * signal to send nothing.
     */
    private DeviceInfo deviceInfo;

    public AutoLoginTask(Context context, String msspId, AutoLoginCallback callback) {
        this.context = context;
        this.msspId = msspId;
        this.callback = callback;
        this.appId = ConfigUtil.getValue(context, "APP_ID");
        store = LocalDataStore.getInstance(context);
        // A device-info failure is reported right away from the constructor, before login() is
        // called, and deviceInfo is then left unset, so login() sends nothing.
        try {
            deviceInfo = DeviceInfoUtil.getDeviceInfo(context);
        } catch (CoreException e) {
            e.printStackTrace();
            callback.onFailure("0x12200000", e.getMessage());
        }
    }

    /**
     * The outcome is delivered only through the callback, never by a return value.
     */
    public void login() {
        if (deviceInfo == null) {
            return;
        }
        UserAutoLoginRequest request = new UserAutoLoginRequest();
        request.setAppId(appId);
        request.setDeviceInfo(deviceInfo);
        request.setMsspID(msspId);
        HttpUtil.request(context, "m2/userlogin", request, UserAutoLoginResponse.class, new RequestCallback<UserAutoLoginResponse>() {
            @Override
            public void onSuccess(UserAutoLoginResponse data) {
                // The comparison ignores case, and a null error code gives false, so it takes the
                // failure branch.
                if ("0".equalsIgnoreCase(data.getErrCode())) {
                    try {
                        String accessToken = data.getAccessToken();
                        /**缓存accessToken*/
                        store.save(msspId, "_TOKEN", accessToken);
                        //缓存签名图片
                        store.save(msspId, "_HANDWRITE_IMG", data.getSignImage());
                        // Reached only after both saves succeed.
                        callback.onSuccess(accessToken);
                    } catch (CoreException e) {
                        callback.onFailure("0x12200000", e.getMessage());
                    }
                } else {
                    // Forwards the server's own code and message unchanged.
                    callback.onFailure(data.getErrCode(), data.getErrMsg());
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                // Request-level failures pass straight through with their original code and
                // message.
                callback.onFailure(errCode, errMsg);
            }
        });
    }
}
