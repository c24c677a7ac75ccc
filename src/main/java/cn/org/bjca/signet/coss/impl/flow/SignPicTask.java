/*
 * Downloads one signature picture. The id is read from the intent extra when the request is built,
 * and the picture is read from the map data under "signPic".
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.BaseResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossRequestBase;
import cn.org.bjca.signet.coss.impl.bean.protocol.SignJobRequest;

import java.util.Map;

/**
 * A signature picture by its id (reqCode 14, "signImgId").
 */
public class SignPicTask extends ServerTask<BaseResponse> {

    public SignPicTask(SignetCossApiActivity activity, String msspId) {
        super(activity, msspId, "/mobile/v1/getSignPic", BaseResponse.class);
    }

    @Override
    CossRequestBase request() {
        SignJobRequest request = new SignJobRequest();
        request.setSignImgId(activity.getIntent().getStringExtra("signImgId"));
        return request;
    }

    @Override
    CossResultBase result(BaseResponse response) {
        CossGetSignPicResult result = new CossGetSignPicResult();
        // A missing picture becomes "null" through String.valueOf. Data that is not a map throws a
        // ClassCastException, which ServerTask reports as 0x12200000.
        result.setSignPic(String.valueOf(((Map) response.getData()).get("signPic")));
        return result;
    }
}
