/*
 * Updates an authorization's status, end time and business id on the server for one user, then
 * ends the hosting activity with the outcome. The constructor shows the loading indicator and
 * captures the inputs. start() fetches an access token through TokenFetcher, and once it is ready
 * updateAuthor sends the request to the updateAuthor endpoint. Every shown path ends in a finish
 * call on the activity: a success result when the response status is 200, otherwise an error
 * carrying the failing code and message.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.callback.TokenCallback;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.BaseResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.UpdateAuthorRequest;
import cn.org.bjca.signet.coss.impl.storage.UserInfoDao;
import cn.org.bjca.signet.coss.impl.utils.HttpUtil;

/* The authorization state update flow */
public class AuthorUpdateFlow {

    private SignetCossApiActivity activity;
    private String userId;
    private String appId;

    private String status;
    private String endTime;
    private String businessId;

    private UserInfoDao storage;

    /**
     * Shows the loading indicator before any network work starts; the response callbacks in
     * updateAuthor hide it again. The appId is read from the CossApiCore singleton once, at
     * construction time.
     */
    public AuthorUpdateFlow(SignetCossApiActivity activity, String userId, String status, String businessId, String endTime) {

        activity.showLoading();

        this.activity = activity;
        this.userId = userId;
        this.status = status;
        this.endTime = endTime;
        this.businessId = businessId;
        this.appId = CossApiCore.getInstance().getAppId();

        storage = UserInfoDao.getInstance(activity);
    }

    /**
     * Called only from onTokenReady with the fetched token; the request carries the status, end
     * time and business id captured in the constructor.
     */
    private void updateAuthor(String accessToken) {
        UpdateAuthorRequest updateAuthorRequest = new UpdateAuthorRequest();
        updateAuthorRequest.setAccessToken(accessToken);
        updateAuthorRequest.setStatus(status);
        updateAuthorRequest.setEndTime(endTime);
        updateAuthorRequest.setBusinessId(businessId);

        HttpUtil.request(activity, "/mobile/v1/updateAuthor", updateAuthorRequest, BaseResponse.class, new ResponseCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                activity.hideLoading();

                // This local shadows the status field: it is the status reported in the server
                // response, not the authorization status that was sent.
                final int status = response.getStatus();

                if (status == 200) {
                    CossResultBase cossResultBase = new CossResultBase();
                    cossResultBase.setErrCode("0x00000000");
                    cossResultBase.setErrMsg("成功");

                    activity.finishWithObject(cossResultBase);
                } else {
                    // Any non-200 status becomes the error code as decimal text, e.g. a status of
                    // 401 is reported as "401".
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

    /**
     * Must be called after construction; nothing is sent to the server until the token fetch
     * reports back through the callback.
     */
    public void start() {
        TokenFetcher tokenFetcher = new TokenFetcher(activity, userId, new TokenCallback() {

            @Override
            public void onTokenFailed(String errCode, String errMsg) {
                activity.finishWithError(errCode, errMsg);
            }

            @Override
            public void onTokenReady(boolean isStateRequired, String authToken) {
                updateAuthor(authToken);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                activity.finishWithError(errCode, errMsg);
            }
        });

        tokenFetcher.start();
    }
}
