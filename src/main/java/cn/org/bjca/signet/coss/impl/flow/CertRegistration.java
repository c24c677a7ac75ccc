/*
 * Registers a user against an activation code in two server steps. checkAuthCode validates the
 * code, optionally with name and ID, and keeps the returned RegisterData. genKey then derives a
 * client key share from the device key, a fresh 32-byte salt and the PIN, sends the public share
 * to reqCert, and stores the returned user record. The first step must finish before genKey,
 * because genKey reads the algorithm version and app policy from that first response. When no PIN
 * was given, the flow stops at the activation view, and the public genKey continues from there
 * with a PIN.
 */
package cn.org.bjca.signet.coss.impl.flow;

import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.gaia.assemb.util.CollaborateUtil;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.CheckAuthCodeRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.RegisterData;
import cn.org.bjca.signet.coss.impl.bean.protocol.RegisterResponse;
import cn.org.bjca.signet.coss.impl.storage.UserInfoDao;
import cn.org.bjca.signet.coss.impl.utils.CryptoUtil;
import cn.org.bjca.signet.coss.impl.utils.DeviceUtils;
import cn.org.bjca.signet.coss.impl.utils.FieldCipher;
import cn.org.bjca.signet.coss.impl.utils.HttpUtil;
import cn.org.bjca.signet.coss.impl.utils.JsonUtils;
import cn.org.bjca.signet.coss.impl.utils.PreferenceUtils;

/**
 * Certificate request with an activation code: the code (and the user's name and ID number, if
 * asked) is checked, the PIN is set, the client key share is derived and its public part sent;
 * the server's certificate, token and key id are stored for the user.
 */
public class CertRegistration {

    private SignetCossApiActivity activity;

    private String authCode;

    /**
     * May be empty. In that case checkAuthCode shows the activation view instead of generating the
     * key.
     */
    private String pin;

    /**
     * Filled by the checkAuthCode response and null until then. A genKey call before it is filled
     * fails inside the try block and ends the activity with 0x12200000.
     */
    private RegisterData userInfo;

    public CertRegistration(SignetCossApiActivity activity, String authCode, String pin) {
        this.activity = activity;
        this.authCode = authCode;
        this.pin = pin;
    }

    public void regWithAuthCode() {
        checkAuthCode(new CheckAuthCodeRequest());
    }

    public void regWithUserInfo(String name, String idNo, String idType) {
        CheckAuthCodeRequest request = new CheckAuthCodeRequest();
        request.setName(name);
        request.setIdNo(idNo);
        request.setIdType(idType);
        checkAuthCode(request);
    }

    /**
     * Shared by both entry points. The auth code is always attached here, so the callers only add
     * the identity fields.
     */
    private void checkAuthCode(CheckAuthCodeRequest request) {
        activity.showLoading();
        request.setAuthCode(authCode);
        HttpUtil.request(activity, "/mobile/v1/checkAuthCode", request, RegisterResponse.class, new ActivityResponse<RegisterResponse>(activity) {
            @Override
            void onOk(RegisterResponse response) {
                userInfo = response.getData();
                // An empty or null PIN hides the spinner and shows the activation view, which
                // leaves key generation to a later genKey call.
                if (TextUtils.isEmpty(pin)) {
                    activity.hideLoading();
                    activity.showActivateView();
                } else {
                    genKey(pin);
                }
            }
        });
    }

    public void genKey(String pin) {
        activity.showLoading();
        // A new salt for each registration. It is stored as _SM2_SIGN_RANDOM so that ModifyPinTask
        // can recompute the same share from the PIN later.
        final byte[] salt = FieldCipher.randomBytes(32);
        CheckAuthCodeRequest request = new CheckAuthCodeRequest();
        request.setAuthCode(authCode);
        try {
            // The private share is computed on the device from the device key, the salt and the
            // PIN, under the server-given algorithm version. Only its public part from
            // calcPubShare is sent, Base64 without line breaks.
            byte[] share = FieldCipher.deriveKey(DeviceUtils.getDeviceKey(activity).getBytes(), salt, pin.getBytes(), userInfo.getAlgoVersion());
            request.setClientPubKey(Base64.encodeToString(new CollaborateUtil(CryptoUtil.getEngine()).calcPubShare(share), Base64.NO_WRAP));
        } catch (Exception e) {
            // Any derivation failure ends the activity before a network call is made.
            activity.finishWithError("0x12200000", e.getMessage());
            return;
        }
        HttpUtil.request(activity, "/mobile/v1/reqCert", request, RegisterResponse.class, new ActivityResponse<RegisterResponse>(activity) {
            @Override
            void onOk(RegisterResponse response) {
                RegisterData data = response.getData();
                String userId = data.getUserId();
                String appId = CossApiCore.getInstance().getAppId();
                // The certificate status picks the branch. ACTIVE stores the certificate. Any
                // other status marks the user as waiting and saves state 89003038, which is also
                // put in the result.
                boolean active = "ACTIVE".equalsIgnoreCase(data.getCertStatus());
                try {
                    UserInfoDao dao = UserInfoDao.getInstance(activity);
                    // The row is inserted first so that the field updates have a row to change.
                    // Any storage failure ends with 0x12200000 and no result.
                    dao.insertUser(userId, appId);
                    dao.updateUserField(userId, appId, "_USER_NAME", data.getUserName());
                    dao.updateUserField(userId, appId, "_TOKEN", data.getAccessToken());
                    dao.updateUserField(userId, appId, "_KEY_ID", data.getKeyId());
                    dao.updateUserField(userId, appId, "_SM2_SIGN_RANDOM", Base64.encodeToString(salt, Base64.NO_WRAP));
                    // The algorithm version and app policy come from the checkAuthCode response
                    // (userInfo), not from the reqCert response.
                    dao.updateUserField(userId, appId, "_ALGO_VERSION", userInfo.getAlgoVersion());
                    PreferenceUtils.putStringValue(activity, "APP_POLICY", JsonUtils.toJson(userInfo.getAppPolicy()));
                    if (active) {
                        dao.updateUserField(userId, appId, "_SM2_SIGN_CERT", data.getCert());
                    } else {
                        PreferenceUtils.putBooleanValue(activity, "isWaiting_" + userId, true);
                        DeviceUtils.saveCertState(activity, userId, "89003038");
                    }
                } catch (Exception e) {
                    activity.finishWithError("0x12200000", e.getMessage());
                    return;
                }
                // Reached only when every storage step succeeded. The MSSP id returned to the
                // caller is the server's user id.
                CossReqCertResult result = new CossReqCertResult();
                result.setErrCode("0x00000000");
                result.setErrMsg("成功");
                result.setMsspID(userId);
                result.setName(data.getUserName());
                if (!active) {
                    result.setCertState("89003038");
                }
                activity.finishWithObject(result);
            }
        });
    }
}
