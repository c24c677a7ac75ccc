/*
 * Completes a certificate request that may be pending for userId, using a per-user list of cert
 * states kept in preferences under "certStateList_" + userId. If that list holds 89003038, start()
 * goes straight to askForCert, which asks the server for the certificate and, when it is ACTIVE,
 * stores it as the user's _SM2_SIGN_CERT and clears the waiting and state-list preferences.
 * Otherwise CertStateFlow runs first and its outcome is reported as a cert state, clearing the
 * stored list. Every outcome ends the activity through returnCertState for success or returnError
 * for errors that carry a cert state.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.callback.CertStateCallback;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.AskForCertData;
import cn.org.bjca.signet.coss.impl.bean.protocol.AskForCertRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.AskForCertResponse;
import cn.org.bjca.signet.coss.impl.exception.CertStorageException;
import cn.org.bjca.signet.coss.impl.storage.UserInfoDao;
import cn.org.bjca.signet.coss.impl.utils.DeviceUtils;
import cn.org.bjca.signet.coss.impl.utils.HttpUtil;
import cn.org.bjca.signet.coss.impl.utils.JsonUtils;
import cn.org.bjca.signet.coss.impl.utils.PreferenceUtils;

import java.util.List;

public class AskForCertFlow {

    private SignetCossApiActivity activity;

    private String userId;

    private String pin;

    private String appId;

    private UserInfoDao storage;

    /**
     * Loaded once in the constructor and only read in start(), so preference changes made later in
     * the flow are not seen here.
     */
    private List<String> certStateList;

    public AskForCertFlow(SignetCossApiActivity activity, String userId, String pin) {
        activity.showLoading();
        this.activity = activity;
        this.userId = userId;
        this.pin = pin;
        appId = CossApiCore.getInstance().getAppId();
        storage = UserInfoDao.getInstance(activity);
        certStateList = JsonUtils.fromJsonList(PreferenceUtils.getStringValue(activity, "certStateList_" + userId, ""), String.class);
    }

    /**
     * Success result whose cert state is certState; a null certState reports no state.
     */
    private void returnCertState(String certState) {
        CossResultBase result = new CossResultBase();
        result.setErrCode("0x00000000");
        result.setErrMsg("成功");
        result.setCertState(certState);
        activity.finishWithObject(result);
    }

    /**
     * Goes through finishWithResult rather than finishWithObject, so the error code, message and
     * cert state reach the caller together.
     */
    private void returnError(String errCode, String errMsg, String certState) {
        CossResultBase currentResult = new CossResultBase();
        currentResult.setErrCode(errCode);
        currentResult.setErrMsg(errMsg);
        currentResult.setCertState(certState);
        activity.finishWithResult(currentResult);
    }

    /**
     * keyId is read from the stored record for this userId and appId, so the key stored earlier
     * for this user must still be present.
     */
    private void askForCert() {
        AskForCertRequest request = new AskForCertRequest();
        request.setUserId(userId);
        request.setAppId(appId);
        request.setKeyId(storage.getUserField(userId, appId, "_KEY_ID"));
        HttpUtil.request(activity, "/mobile/v1/askForCert", request, AskForCertResponse.class, new ResponseCallback<AskForCertResponse>() {
            @Override
            public void onSuccess(AskForCertResponse response) {
                int status = response.getStatus();
                if (status == 200) {
                    AskForCertData askForCertData = response.getData();
                    String certStatus = askForCertData.getCertStatus();
                    // Any status other than ACTIVE, compared case-insensitively, is still a
                    // success result but with state 89003038, and the preferences are left as they
                    // are so the next start() asks again.
                    if (!"ACTIVE".equalsIgnoreCase(certStatus)) {
                        returnCertState("89003038");
                        return;
                    }
                    try {
                        // The cert is stored before the preferences are cleared; if storing
                        // throws, isWaiting_ and certStateList_ remain and a later start() takes
                        // the askForCert path again.
                        storage.updateUserField(userId, appId, "_SM2_SIGN_CERT", askForCertData.getCert());
                        PreferenceUtils.removeValue(activity, "isWaiting_" + userId);
                        PreferenceUtils.removeValue(activity, "certStateList_" + userId);
                        returnCertState(null);
                    } catch (CertStorageException e) {
                        e.printStackTrace();
                        returnError("0x12200000", e.getMessage(), "89003038");
                    }
                } else {
                    // Server and transport errors keep state 89003038, so the caller still sees
                    // the request as pending.
                    returnError(String.valueOf(status), response.getMessage(), "89003038");
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                returnError(errCode, errMsg, "89003038");
            }
        });
    }

    public void start() {
        // 89003038 anywhere in the list sends the flow straight to askForCert without checking the
        // state first.
        if (certStateList.contains("89003038")) {
            askForCert();
            return;
        }
        // first stored state other than 89003038, or empty
        String storedState = "";
        for (String item : certStateList) {
            if (!item.equals("89003038")) {
                storedState = item;
                break;
            }
        }
        // Copied into a final local so the anonymous callback can capture it; for a stored list
        // ["X", "Y"] the value is "X".
        final String finalStoredState = storedState;
        new CertStateFlow(activity, userId, pin, new CertStateCallback() {
            @Override
            public void onError(String errCode, String errMsg) {
                String currentState = finalStoredState;
                // 89004041 is the one error that also clears the stored list and reports an empty
                // state; any other error reports the first stored state.
                if ("89004041".equals(errCode)) {
                    PreferenceUtils.removeValue(activity, "certStateList_" + userId);
                    currentState = "";
                }
                returnError(errCode, errMsg, currentState);
            }

            @Override
            public void onResult(boolean updated) {
                // The stored list is cleared on every result; updated true saves 89003038 through
                // DeviceUtils.saveCertState and reports it, false reports no state.
                PreferenceUtils.removeValue(activity, "certStateList_" + userId);
                if (updated) {
                    DeviceUtils.saveCertState(activity, userId, "89003038");
                    returnCertState("89003038");
                } else {
                    returnCertState(null);
                }
            }
        }).start();
    }

}
