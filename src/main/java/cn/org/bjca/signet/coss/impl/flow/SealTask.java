/*
 * A two-stage task. execute is overridden to open the seal pad instead of calling the server. The
 * upload through ServerTask's execute runs only when onSealResult delivers the picture, so signImg
 * is null until then. The same picture is both uploaded and returned in the result.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.bean.CossUploadSignatureResult;
import cn.org.bjca.signet.coss.enums.SetSignImgType;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.BaseResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossRequestBase;
import cn.org.bjca.signet.coss.impl.bean.protocol.SignJobRequest;

import java.util.Map;

/**
 * Sets the user's signature picture (reqCode 13): drawn on the seal pad, then uploaded.
 */
public class SealTask extends ServerTask<BaseResponse> {

    private String signImg;

    public SealTask(SignetCossApiActivity activity, String msspId) {
        super(activity, msspId, "/mobile/v1/uploadSignImg", BaseResponse.class);
    }

    @Override
    public void execute() {
        // No request is running yet, so the loading view is hidden while the pad is up.
        activity.hideLoading();
        // the pad's mode: 1 camera capture, 0 plain pad
        boolean camera = SetSignImgType.CAMERA.name().equals(activity.getIntent().getStringExtra("setSignImgType"));
        activity.startSealFunc("{\"BUNDLE_REQ_CODE\":" + (camera ? 1 : 0) + "}");
    }

    public void onSealResult(String signImg) {
        this.signImg = signImg;
        // Now that signImg is set, this runs the normal token, request and result sequence.
        super.execute();
    }

    @Override
    CossRequestBase request() {
        SignJobRequest request = new SignJobRequest();
        request.setSignImg(signImg);
        return request;
    }

    @Override
    CossResultBase result(BaseResponse response) {
        CossUploadSignatureResult result = new CossUploadSignatureResult();
        result.setImage(signImg);
        // signImgId is read from the map data. A missing key becomes the string "null" through
        // String.valueOf.
        result.setSignImgId(String.valueOf(((Map) response.getData()).get("signImgId")));
        return result;
    }
}
