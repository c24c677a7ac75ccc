/*
 * Gets a fresh access token for a stored user and reports it to a TokenCallback. The request
 * identifies the user by user id, app id and the stored _KEY_ID. On a 200 response the token is
 * saved before onTokenReady, so later reads of _TOKEN, such as ModifyPinTask's, see it. ServerTask
 * and CertStateFlow both start with this fetch.
 */
package cn.org.bjca.signet.coss.impl.flow;

import android.content.Context;

import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.bean.protocol.AskForCertRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.TokenResponse;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.callback.TokenCallback;
import cn.org.bjca.signet.coss.impl.exception.CertStorageException;
import cn.org.bjca.signet.coss.impl.storage.UserInfoDao;
import cn.org.bjca.signet.coss.impl.utils.DeviceUtils;
import cn.org.bjca.signet.coss.impl.utils.HttpUtil;

/**
 * Fetches an access token for the user's device key and keeps it as _TOKEN. A renewed certificate
 * waiting on the server is noted as 0x82400001 in the user's certificate states.
 */
public class TokenFetcher {

    private Context context;

    private String userId;

    private TokenCallback callback;

    public TokenFetcher(Context context, String userId, TokenCallback callback) {
        this.context = context;
        this.userId = userId;
        this.callback = callback;
    }

    public void start() {
        final String appId = CossApiCore.getInstance().getAppId();
        final UserInfoDao dao = UserInfoDao.getInstance(context);
        AskForCertRequest request = new AskForCertRequest();
        request.setUserId(userId);
        request.setAppId(appId);
        // The key id comes from local storage, so the user must already be registered on this
        // device.
        request.setKeyId(dao.getUserField(userId, appId, "_KEY_ID"));
        HttpUtil.request(context, "/mobile/v1/getToken", request, TokenResponse.class, new ResponseCallback<TokenResponse>() {
            @Override
            public void onSuccess(TokenResponse response) {
                // A non-200 status goes to onTokenFailed with the status as the code. Transport
                // errors go to onError instead.
                if (response.getStatus() != 200) {
                    callback.onTokenFailed(String.valueOf(response.getStatus()), response.getMessage());
                    return;
                }
                String token = response.getData().getAccessToken();
                try {
                    // A storage failure stops the flow with the exception's own error code, and
                    // the token is not passed on.
                    dao.updateUserField(userId, appId, "_TOKEN", token);
                } catch (CertStorageException e) {
                    callback.onError(e.getErrCode(), e.getMessage());
                    return;
                }
                boolean certUpdate = response.getData().isCertUpdate();
                if (certUpdate) {
                    // The state is saved only when the flag is set. A false flag leaves any
                    // earlier saved state unchanged.
                    DeviceUtils.saveCertState(context, userId, "0x82400001");
                }
                // certUpdate is passed on as certStateFlag, so callers learn about the update
                // without reading storage.
                callback.onTokenReady(certUpdate, token);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }
        });
    }
}
