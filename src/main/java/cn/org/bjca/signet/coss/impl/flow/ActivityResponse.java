/*
 * Subclasses implement only onOk and never see a failed answer. Every failure path ends in
 * finishWithError on the activity given at construction.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.BaseResponse;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;

/**
 * A server answer that ends the activity unless it succeeds: a status other than 200 with that
 * status and the server's message, a transport error with its code.
 */
abstract class ActivityResponse<T extends BaseResponse> implements ResponseCallback<T> {

    private final SignetCossApiActivity activity;

    ActivityResponse(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    /** The answer with status 200. */
    abstract void onOk(T response);

    @Override
    public void onSuccess(T response) {
        // The numeric status becomes the error code as text. For example, status 401 is reported
        // as code "401" together with the server's message.
        if (response.getStatus() != 200) {
            activity.finishWithError(String.valueOf(response.getStatus()), response.getMessage());
            return;
        }
        onOk(response);
    }

    @Override
    public void onError(String errCode, String errMsg) {
        activity.finishWithError(errCode, errMsg);
    }
}
