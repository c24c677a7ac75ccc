/*
 * Asks the server whether an updated certificate exists for a user. TokenFetcher first gets and
 * stores a fresh token, then the token is posted to certState and the "updated" flag goes to the
 * CertStateCallback. Every failure ends in callback.onError: a bad token status, a token storage
 * failure, a network error or a non-200 certState status.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.BaseResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossRequestBase;
import cn.org.bjca.signet.coss.impl.callback.CertStateCallback;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.callback.TokenCallback;
import cn.org.bjca.signet.coss.impl.utils.HttpUtil;

import java.util.Map;

/**
 * Asks the server whether a newer certificate waits for the user.
 */
public class CertStateFlow {

    private SignetCossApiActivity activity;

    private String userId;

    private CertStateCallback callback;

    public CertStateFlow(SignetCossApiActivity activity, String userId, String pin, CertStateCallback callback) {
        this.activity = activity;
        this.userId = userId;
        this.callback = callback;
    }

    public void start() {
        new TokenFetcher(activity, userId, new TokenCallback() {
            @Override
            public void onTokenReady(boolean certStateFlag, String token) {
                CossRequestBase request = new CossRequestBase();
                request.setAccessToken(token);
                HttpUtil.request(activity, "/mobile/v1/certState", request, BaseResponse.class, new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The status is checked on the response body. On 200 the data is read as a
                        // map, and "updated" counts as true only when it is Boolean.TRUE. A
                        // missing key or the string "true" therefore gives false.
                        if (response.getStatus() == 200) {
                            callback.onResult(Boolean.TRUE.equals(((Map) response.getData()).get("updated")));
                        } else {
                            // For a non-200 status, the number becomes the error code as a string;
                            // for example, 401 gives "401".
                            callback.onError(String.valueOf(response.getStatus()), response.getMessage());
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        callback.onError(errCode, errMsg);
                    }
                });
            }

            @Override
            public void onTokenFailed(String errCode, String errMsg) {
                // Token status failures and token storage failures both reach the caller as plain
                // onError calls.
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }
        }).start();
    }
}
