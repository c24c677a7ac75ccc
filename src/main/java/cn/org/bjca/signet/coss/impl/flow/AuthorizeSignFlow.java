/*
 * Has an authorizer sign a sign job. start() gets an access token for identity through
 * TokenFetcher, then authorizeSign reduces the job id from possible QR content and posts it with
 * the token and authorizerId. The activity finishes with the returned signDataId or with an error.
 * Loading is shown from construction and hidden when the HTTP call returns.
 */
package cn.org.bjca.signet.coss.impl.flow;

import android.text.TextUtils;

import cn.org.bjca.signet.coss.bean.CossAuthorizedSignResult;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.callback.TokenCallback;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.AuthorizeSignRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.BaseResponse;
import cn.org.bjca.signet.coss.impl.storage.UserInfoDao;
import cn.org.bjca.signet.coss.impl.utils.DeviceUtils;
import cn.org.bjca.signet.coss.impl.utils.HttpUtil;

import com.google.gson.internal.LinkedTreeMap;

public class AuthorizeSignFlow {

    private SignetCossApiActivity activity;

    private String identity;

    private String signJobId;

    private String authorizerId;

    private String appId;

    private UserInfoDao storage;

    /**
     * signJobId is kept as given and may still be QR content; it is only normalized after the
     * token is ready.
     */
    public AuthorizeSignFlow(SignetCossApiActivity activity, String identity, String signJobId, String authorizerId) {
        activity.showLoading();
        this.activity = activity;
        this.identity = identity;
        this.signJobId = signJobId;
        this.authorizerId = authorizerId;
        appId = CossApiCore.getInstance().getAppId();
        storage = UserInfoDao.getInstance(activity);
    }

    private void authorizeSign(String token) {
        // parseQrContent reduces the value to the job id and overwrites the field; an empty result
        // ends the flow with 0x12200001 before any request is sent.
        signJobId = DeviceUtils.parseQrContent(signJobId);
        if (TextUtils.isEmpty(signJobId)) {
            activity.finishWithError("0x12200001", "参数异常：签名任务ID格式错误");
            return;
        }
        AuthorizeSignRequest request = new AuthorizeSignRequest();
        request.setAccessToken(token);
        request.setAuthorizerId(authorizerId);
        request.setSignJobId(signJobId);
        HttpUtil.request(activity, "/mobile/v1/authorizeSign", request, BaseResponse.class, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                activity.hideLoading();
                int status = response.getStatus();
                if (status == 200) {
                    CossAuthorizedSignResult cossAuthorizedSignResult = new CossAuthorizedSignResult();
                    // Here data is read as one Gson LinkedTreeMap, not a list, and it must hold a
                    // signDataId key.
                    LinkedTreeMap linkedTreeMap = (LinkedTreeMap)response.getData();
                    cossAuthorizedSignResult.setSignDataId(linkedTreeMap.get("signDataId").toString());
                    cossAuthorizedSignResult.setErrCode("0x00000000");
                    cossAuthorizedSignResult.setErrMsg("成功");
                    activity.finishWithObject(cossAuthorizedSignResult);
                } else {
                    // A non-200 body status becomes the decimal error code, with the server's
                    // message.
                    activity.finishWithError(String.valueOf(status), response.getMessage());
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                activity.hideLoading();
                activity.finishWithError(errCode, errMsg);
            }
        });
    }

    public void start() {
        new TokenFetcher(activity, identity, new TokenCallback() {
            @Override
            public void onTokenReady(boolean exists, String token) {
                authorizeSign(token);
            }

            @Override
            public void onTokenFailed(String errCode, String errMsg) {
                // Token failures finish with the fetcher's code and message, and no sign request
                // is sent.
                activity.finishWithError(errCode, errMsg);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                activity.finishWithError(errCode, errMsg);
            }
        }).start();
    }


}
