/*
 * Template for tasks that make one server request. execute shows the loading view, and
 * TokenFetcher gets and stores a fresh token. request() then builds the body, the token is set on
 * it, and HttpUtil posts it to path. ActivityResponse passes the response to result() in onOk.
 * Subclasses supply the body and, if they read the data, a typed result. A success always finishes
 * with code 0x00000000.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.BaseResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossRequestBase;
import cn.org.bjca.signet.coss.impl.callback.TokenCallback;
import cn.org.bjca.signet.coss.impl.utils.HttpUtil;

/**
 * A task of one server call under the user's token: token, request, then the typed result or the
 * error to the activity.
 */
abstract class ServerTask<T extends BaseResponse> {

    protected final SignetCossApiActivity activity;

    protected final String msspId;

    private final String path;

    private final Class<T> responseClass;

    ServerTask(SignetCossApiActivity activity, String msspId, String path, Class<T> responseClass) {
        this.activity = activity;
        this.msspId = msspId;
        this.path = path;
        this.responseClass = responseClass;
    }

    /**
     * Called only after the token arrives, so it may read the intent or fields set after
     * construction, as SealTask does.
     */
    abstract CossRequestBase request();

    /** The result of a success; a plain success unless the task reads the response. */
    CossResultBase result(T response) throws Exception {
        return new CossResultBase();
    }

    public void execute() {
        activity.showLoading();
        new TokenFetcher(activity, msspId, new TokenCallback() {
            @Override
            public void onTokenReady(boolean certStateFlag, String token) {
                CossRequestBase request = request();
                // The fresh token replaces any accessToken the subclass set.
                request.setAccessToken(token);
                HttpUtil.request(activity, path, request, responseClass, new ActivityResponse<T>(activity) {
                    @Override
                    void onOk(T response) {
                        try {
                            // Any exception from result(), such as a failed cast or missing data,
                            // ends with 0x12200000 and the exception message.
                            CossResultBase result = result(response);
                            result.setErrCode("0x00000000");
                            result.setErrMsg("成功");
                            activity.finishWithObject(result);
                        } catch (Exception e) {
                            activity.finishWithError("0x12200000", e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onTokenFailed(String errCode, String errMsg) {
                // A token status failure goes through finishWithSameCode with the server's code.
                // Storage and transport errors go through finishWithError.
                activity.finishWithSameCode(errCode, errMsg);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                activity.finishWithError(errCode, errMsg);
            }
        }).start();
    }
}
