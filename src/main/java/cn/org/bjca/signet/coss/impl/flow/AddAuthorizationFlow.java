/*
 * Adds an authorization for a person given by name, mobile and end time on behalf of the user
 * identity, then finishes the host activity with the outcome. The constructor shows the loading
 * indicator. start() asks TokenFetcher for an access token for identity, and only once a token is
 * ready does addAuthorization post the request. Every path ends in a finishWith... call on the
 * activity. On success the server's data array is turned into CossAddAuthorizationInfo entries
 * carrying businessId and endTime.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.CossAddAuthorizationInfo;
import cn.org.bjca.signet.coss.bean.CossAddAuthorizationResult;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.callback.TokenCallback;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.AddAuthorizationRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.BaseResponse;
import cn.org.bjca.signet.coss.impl.storage.UserInfoDao;
import cn.org.bjca.signet.coss.impl.utils.HttpUtil;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class AddAuthorizationFlow {

    private SignetCossApiActivity activity;

    private String identity;

    private String name;

    private String mobile;

    private String endTime;

    private String appId;

    private UserInfoDao storage;

    /**
     * Loading is shown at construction, so the indicator covers the whole token fetch and stays up
     * until a response callback hides it; appId is taken from the CossApiCore singleton once,
     * here.
     */
    public AddAuthorizationFlow(SignetCossApiActivity activity, String identity, String name, String mobile, String endTime) {
        activity.showLoading();
        this.activity = activity;
        this.identity = identity;
        this.name = name;
        this.mobile = mobile;
        this.endTime = endTime;
        appId = CossApiCore.getInstance().getAppId();
        storage = UserInfoDao.getInstance(activity);
    }

    /**
     * The request carries the fetched token plus name, mobile and endTime; identity is used only
     * to obtain the token.
     */
    private void addAuthorization(String token) {
        AddAuthorizationRequest request = new AddAuthorizationRequest();
        request.setAccessToken(token);
        request.setName(name);
        request.setMobile(mobile);
        request.setEndTime(endTime);
        HttpUtil.request(activity, "/mobile/v1/addAuthorization", request, BaseResponse.class, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Hidden before the branch so the indicator is down whether the activity finishes
                // with a result or with an error.
                activity.hideLoading();
                int status = response.getStatus();
                // Only body status 200 counts as success; any other status becomes the error code
                // as its decimal string, e.g. 403 gives "403", with the server's message.
                if (status == 200) {
                    List<CossAddAuthorizationInfo> cossAddAuthorizationInfos = new ArrayList<CossAddAuthorizationInfo>();
                    // The cast expects data as a list of Gson LinkedTreeMap objects, so each entry
                    // is read by key and must hold businessId and endTime.
                    ArrayList<LinkedTreeMap> data = (ArrayList<LinkedTreeMap>)response.getData();
                    // An empty data list still yields a success result, with an empty info list.
                    for (int i=0;i<data.size(); i++) {
                        CossAddAuthorizationInfo cossAddAuthorizationInfo = new CossAddAuthorizationInfo();
                        cossAddAuthorizationInfo.setBusinessId(data.get(i).get("businessId").toString());
                        cossAddAuthorizationInfo.setEndTime(data.get(i).get("endTime").toString());
                        cossAddAuthorizationInfos.add(cossAddAuthorizationInfo);
                    }
                    CossAddAuthorizationResult cossAddAuthorizationResult = new CossAddAuthorizationResult();
                    cossAddAuthorizationResult.setErrCode("0x00000000");
                    cossAddAuthorizationResult.setErrMsg("成功");
                    cossAddAuthorizationResult.setCossAddAuthorizationInfos(cossAddAuthorizationInfos);
                    activity.finishWithObject(cossAddAuthorizationResult);
                } else {
                    activity.finishWithError(String.valueOf(status), response.getMessage());
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                activity.hideLoading();
                // Transport and parse errors from HttpUtil are passed through with their own code
                // and message.
                activity.finishWithError(errCode, errMsg);
            }
        });
    }

    public void start() {
        // The exists flag is not used here; only the token matters for this request.
        new TokenFetcher(activity, identity, new TokenCallback() {
            @Override
            public void onTokenReady(boolean exists, String token) {
                addAuthorization(token);
            }

            @Override
            public void onTokenFailed(String errCode, String errMsg) {
                // Both token failure kinds finish with the fetcher's own code and message, and no
                // authorization request is sent.
                activity.finishWithError(errCode, errMsg);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                activity.finishWithError(errCode, errMsg);
            }
        }).start();
    }


}
