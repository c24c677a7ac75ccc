/*
 * Changes the PIN without changing the signing key. execute proves the old PIN through
 * SignFinishFlow, and the returned signId becomes the challenge id for changeShare. changeShare
 * recomputes the old share from the stored salt and a new share from a fresh salt, then sends only
 * the factor between them to modifyPin. Local storage changes only after the server accepts: the
 * new salt replaces _SM2_SIGN_RANDOM and the fingerprint fields are emptied.
 */
package cn.org.bjca.signet.coss.impl.flow;

import android.util.Base64;

import cn.org.bjca.gaia.assemb.util.CollaborateUtil;
import cn.org.bjca.signet.coss.bean.CossModifyPinResult;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.BaseResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.SignJobRequest;
import cn.org.bjca.signet.coss.impl.storage.UserInfoDao;
import cn.org.bjca.signet.coss.impl.utils.CryptoUtil;
import cn.org.bjca.signet.coss.impl.utils.DeviceUtils;
import cn.org.bjca.signet.coss.impl.utils.FieldCipher;
import cn.org.bjca.signet.coss.impl.utils.HttpUtil;

/**
 * Changes the PIN (reqCode 20): the old PIN is proven by a PIN challenge signature, then the server
 * rescales its key share so that the share derived from the new PIN and a new salt gives the same
 * key; the fingerprint PIN, now stale, is cleared.
 */
public class ModifyPinTask {

    private SignetCossApiActivity activity;

    private String msspId;

    private String oldPin;

    private String newPin;

    public ModifyPinTask(SignetCossApiActivity activity, String msspId, String oldPin, String newPin) {
        this.activity = activity;
        this.msspId = msspId;
        this.oldPin = oldPin;
        this.newPin = newPin;
    }

    public void execute() {
        activity.showLoading();
        // onError is overridden to call finishWithError, so unlike PinProof's default it does not
        // pass the certificate-updated flag. Progress, certificate-state and token-failure
        // handling still come from PinProof.
        new SignFinishFlow(activity, msspId, oldPin, new PinProof(activity) {
            @Override
            public void onSignSuccess(String signature, String cert, String signId, String pin) {
                // The signature itself is not used. Only the id of the challenge signature is sent
                // as proof.
                changeShare(signId);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                activity.finishWithError(errCode, errMsg);
            }
        }).start();
    }

    private void changeShare(String chalPinId) {
        final String appId = CossApiCore.getInstance().getAppId();
        final UserInfoDao dao = UserInfoDao.getInstance(activity);
        // Created before the request but saved only in onOk. If the request fails, the stored salt
        // stays as it was.
        final byte[] newSalt = FieldCipher.randomBytes(32);
        SignJobRequest request = new SignJobRequest();
        // The token is read from storage and is not fetched in this method.
        request.setAccessToken(dao.getUserField(msspId, appId, "_TOKEN"));
        request.setChalPinId(chalPinId);
        try {
            byte[] deviceKey = DeviceUtils.getDeviceKey(activity).getBytes();
            String algoVersion = dao.getUserField(msspId, appId, "_ALGO_VERSION");
            // Both shares use the same device key and algorithm version. Only the salt and PIN
            // differ, so the factor carries just the PIN change.
            byte[] oldShare = FieldCipher.deriveKey(deviceKey, Base64.decode(dao.getUserField(msspId, appId, "_SM2_SIGN_RANDOM"), Base64.NO_WRAP),
                    oldPin.getBytes(), algoVersion);
            byte[] newShare = FieldCipher.deriveKey(deviceKey, newSalt, newPin.getBytes(), algoVersion);
            // The factor relates the old share to the new one. It is sent Base64 without line
            // breaks.
            byte[] factor = new CollaborateUtil(CryptoUtil.getEngine()).shareFactor(oldShare, newShare);
            request.setFactor(Base64.encodeToString(factor, Base64.NO_WRAP));
        } catch (Exception e) {
            activity.finishWithError("0x12200000", e.getMessage());
            return;
        }
        HttpUtil.request(activity, "/mobile/v1/modifyPin", request, BaseResponse.class, new ActivityResponse<BaseResponse>(activity) {
            @Override
            void onOk(BaseResponse response) {
                try {
                    // The new salt must be stored so that the new PIN derives the matching share.
                    // A storage failure here ends with 0x12200000.
                    dao.updateUserField(msspId, appId, "_SM2_SIGN_RANDOM", Base64.encodeToString(newSalt, Base64.NO_WRAP));
                    // The fingerprint data was built for the old PIN, so both fields are emptied.
                    dao.updateUserField(msspId, appId, "_FINGER_IV", "");
                    dao.updateUserField(msspId, appId, "_FINGER_ENC_RESULT", "");
                } catch (Exception e) {
                    activity.finishWithError("0x12200000", e.getMessage());
                    return;
                }
                CossModifyPinResult result = new CossModifyPinResult();
                result.setErrCode("0x00000000");
                result.setErrMsg("成功");
                // The new PIN is returned to the caller in the result.
                result.setPin(newPin);
                activity.finishWithObject(result);
            }
        });
    }
}
