/*
 * Queries the user's state on the server through ServerTask and returns userStateCode from the map
 * data as a string.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.BaseResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossRequestBase;
import cn.org.bjca.signet.coss.impl.bean.protocol.SignJobRequest;

import java.util.Map;

/**
 * The user's state on the server (reqCode 11).
 */
public class UserStateTask extends ServerTask<BaseResponse> {

    public UserStateTask(SignetCossApiActivity activity, String msspId) {
        super(activity, msspId, "/mobile/v1/userState", BaseResponse.class);
    }

    @Override
    CossRequestBase request() {
        // An empty SignJobRequest; the token set by ServerTask is its only content.
        return new SignJobRequest();
    }

    @Override
    CossResultBase result(BaseResponse response) {
        CossGetUserStateResult result = new CossGetUserStateResult();
        // A missing code becomes the string "null" through String.valueOf.
        result.setUserStateCode(String.valueOf(((Map) response.getData()).get("userStateCode")));
        return result;
    }
}
