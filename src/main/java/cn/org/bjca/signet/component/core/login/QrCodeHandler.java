/*
 * Sorts scanned QR-code text into a register or a sign request and reports the result through a
 * QrParseCallback. handle() takes one of two routes: an https link carrying a longSignData short
 * code is resolved over the network by queryShortCode, while any other content is parsed directly
 * as Scene JSON and its operType is matched against two arrays. Each path ends in either onParsed,
 * with a QrGeneralType, a payload and a temporary-password flag set when usage is AUTHORIZE, or
 * onFailure. The network route shows the activity's loading indicator and hides it in both
 * callback branches.
 */
package cn.org.bjca.signet.component.core.login;

import android.text.TextUtils;

import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.bean.params.Scene;
import cn.org.bjca.signet.component.core.bean.protocols.GetDataByShortCodeRequest;
import cn.org.bjca.signet.component.core.bean.protocols.GetDataByShortCodeResponse;
import cn.org.bjca.signet.component.core.callback.QrParseCallback;
import cn.org.bjca.signet.component.core.callback.RequestCallback;
import cn.org.bjca.signet.component.core.consts.ErrCodeConsts;
import cn.org.bjca.signet.component.core.enums.QrGeneralType;
import cn.org.bjca.signet.component.core.util.HttpUtil;
import cn.org.bjca.signet.component.core.util.JsonUtil;

public class QrCodeHandler implements ErrCodeConsts {

    private final String content;
    private final SignetCoreApiActivity activity;
    private final QrParseCallback callback;

    public QrCodeHandler(SignetCoreApiActivity activity, String content, QrParseCallback callback) {
        this.activity = activity;
        this.content = content;
        this.callback = callback;
    }

    /**
     * Matched exactly and case-sensitively by contains(), and repeated as case labels in
     * queryShortCode, so a new type must be added in both places.
     */
    private final String[] registerOperTypes = new String[] {"ActiveUser", "MSSP_AUTH_CODE", "ActiveEnterpriseOperator"};
    /**
     * On the direct route every one of these passes scene data, while the short-code route passes
     * the sign job id for the last three.
     */
    private final String[] signOperTypes = new String[] {
            "SignData", "SignAuthData", "SignBatchData", "SignSeal", "SignDocu"
            , "PERSONAL_AUTH_SIGN_JOB", "MSSP_SIGN_JOB", "ASA_SIGN_JOB", "AUTH_SIGN_JOB", "SIGN_JOB"
    };

    public void handle() {
        // Both substrings may appear anywhere, and content lacking either one falls through to the
        // JSON parse below.
        if (content.contains("https://") && content.contains("longSignData=")) {
            int index = content.indexOf("longSignData=");
            // 13 is the length of "longSignData=", and everything after it becomes the code, so
            // "...longSignData=<32 chars>&x=1" fails the length check.
            String code = content.substring(index + 13);
            if (code.length() != 32) {
                callback.onFailure("0x12200020", "未能识别此类型二维码");
                return;
            }
            queryShortCode(code);
            return;
        }

        // A null Scene is treated as unrecognised.
        Scene scene = JsonUtil.fromJson(content, Scene.class);
        if (scene == null) {
            callback.onFailure("0x12200020", "未能识别此类型二维码");
            return;
        }
        // TextUtils.isEmpty rejects both null and empty operType.
        if (TextUtils.isEmpty(scene.getOperType())) {
            callback.onFailure("0x12200020", "未能识别此类型二维码");
            return;
        }
        // Only the exact, case-sensitive "AUTHORIZE" sets the flag, and a null usage gives false.
        boolean needTempPass = "AUTHORIZE".equals(scene.getUsage());
        if (contains(scene.getOperType(), registerOperTypes)) {
            // Register hands over the whole raw content, not just scene data.
            callback.onParsed(QrGeneralType.REGISTER, content, needTempPass);
            return;
        }
        if (contains(scene.getOperType(), signOperTypes)) {
            callback.onParsed(QrGeneralType.SIGN_DATA, scene.getData(), needTempPass);
            return;
        }
        callback.onFailure("0x12200020", "未能识别此类型二维码");
    }

    /**
     * Uses a fixed server name and an empty transId, and shows loading before the request.
     */
    private void queryShortCode(final String code) {
        activity.showLoading();
        GetDataByShortCodeRequest request = new GetDataByShortCodeRequest();
        request.setServerName("MSSP");
        request.setShortCode(code);
        request.setTransId("");
        HttpUtil.request(activity, "/WechatAppletServer/applet/v1/getDataByShortCode", request, GetDataByShortCodeResponse.class, new RequestCallback<GetDataByShortCodeResponse>() {
            @Override
            public void onSuccess(GetDataByShortCodeResponse data) {
                activity.hideLoading();
                // Success is decided by the status field in the body, and any other status
                // forwards the server's message under a fixed code.
                if (200 == data.getStatus()) {
                    Scene scene = JsonUtil.fromJson(data.getData().getScene(), Scene.class);
                    if (scene == null) {
                        callback.onFailure("0x12200020", "未能识别此类型二维码");
                        return;
                    }
                    boolean needTempPass = "AUTHORIZE".equals(scene.getUsage());
                    String operType = scene.getOperType();
                    // Switching on a null string would throw NullPointerException, so null is
                    // rejected first.
                    if (operType == null) {
                        callback.onFailure("0x12200020", "未能识别此类型二维码");
                        return;
                    }
                    switch (operType) {
                        case "ActiveUser":
                        case "MSSP_AUTH_CODE":
                        case "ActiveEnterpriseOperator":
                            // Rebuilds register JSON with operType always ActiveUser, whichever
                            // register type matched; data "abc" gives
                            // {"version":"2.0","operType":"ActiveUser","data":"abc"}.
                            callback.onParsed(QrGeneralType.REGISTER, "{\"version\":\"2.0\",\"operType\":\"ActiveUser\",\"data\":\"" + scene.getData() + "\"}", needTempPass);
                            break;
                        case "SignData":
                        case "SignAuthData":
                        case "SignBatchData":
                        case "SignSeal":
                        case "SignDocu":
                        case "PERSONAL_AUTH_SIGN_JOB":
                        case "MSSP_SIGN_JOB":
                            callback.onParsed(QrGeneralType.SIGN_DATA, scene.getData(), needTempPass);
                            break;
                        case "ASA_SIGN_JOB":
                        case "AUTH_SIGN_JOB":
                        case "SIGN_JOB":
                            // These three job types hand over the sign job id instead of data.
                            callback.onParsed(QrGeneralType.SIGN_DATA, scene.getSignJobId(), needTempPass);
                            break;
                        default:
                            callback.onFailure("0x12200020", "未能识别此类型二维码");
                            break;
                    }
                } else {
                    callback.onFailure("0x12200000", data.getMessage());
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                activity.hideLoading();
                callback.onFailure(errCode, errMsg);
            }
        });
    }

    /**
     * Linear exact search, and a null operType returns false because equals(null) is false.
     */
    private boolean contains(String operType, String[] operTypes) {
        for (String type: operTypes) {
            if (type.equals(operType)) {
                return true;
            }
        }
        return false;
    }
}
