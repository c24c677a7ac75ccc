/*
 * Runs the client side of one signing. It fetches an access token, asks for a challenge or a given
 * sign job, and gets the PIN from the user if none was passed in. It then derives a key from the
 * device key, the stored random and the PIN, signs, and posts the client signature to signfinish.
 * Results reach the caller only through SignCallback: onCertState before the challenge,
 * showProgress and hideProgress around user input and signing, then onSignSuccess, onError or
 * onTokenFailed. setSignJob must be called before start() to use the signJob endpoint.
 */
package cn.org.bjca.signet.coss.impl.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.callback.FingerprintCallback;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.callback.SignCallback;
import cn.org.bjca.signet.coss.impl.callback.TokenCallback;
import cn.org.bjca.signet.coss.impl.bean.protocol.ChallengePinData;
import cn.org.bjca.signet.coss.impl.bean.protocol.ChallengePinResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossSignFinishRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossSignFinishResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.SignJobRequest;
import cn.org.bjca.signet.coss.impl.storage.UserInfoDao;
import cn.org.bjca.signet.coss.impl.utils.CryptoUtil;
import cn.org.bjca.signet.coss.impl.utils.DeviceUtils;
import cn.org.bjca.signet.coss.impl.utils.FieldCipher;
import cn.org.bjca.signet.coss.impl.utils.FingerUtils;
import cn.org.bjca.signet.coss.impl.utils.HttpUtil;
import cn.org.bjca.signet.coss.impl.utils.PinDialog;

public class SignFinishFlow {

    private Context context;

    private String identity;

    private String appId;

    private String pin;

    /**
     * Read once in the constructor; null afterwards means it could not be read, and start() then
     * does nothing.
     */
    private String deviceKey;

    private SignCallback callback;

    private UserInfoDao storage;

    private String signJobId;

    private String signImg;

    /**
     * A device key failure is reported through callback.onError from inside the constructor,
     * before start(), so the callback must already be able to handle it.
     */
    public SignFinishFlow(Context context, String identity, String pin, SignCallback callback) {
        this.context = context;
        this.identity = identity;
        this.pin = pin;
        this.callback = callback;
        appId = CossApiCore.getInstance().getAppId();
        storage = UserInfoDao.getInstance(context);
        try {
            deviceKey = DeviceUtils.getDeviceKey(context);
        } catch (PkiException e) {
            e.printStackTrace();
            callback.onError("0x12200000", e.getMessage());
        }
    }

    /**
     * A non-empty pin from the constructor skips user input. Otherwise progress is hidden for the
     * prompt and the stored _FINGER_IV decides the prompt: empty opens the PIN dialog, present
     * starts fingerprint auth, whose fallback opens the same dialog. Cancelling any prompt gives
     * 0x11000001, and a fingerprint error gives 0x12200000.
     */
    private void verifyPin(final ChallengePinData challengePinData) {
        if (TextUtils.isEmpty(pin)) {
            callback.hideProgress();
            String fingerIv = storage.getUserField(identity, appId, "_FINGER_IV");
            if (TextUtils.isEmpty(fingerIv)) {
                PinDialog.show(context, new PinDialog.PinDialogListener() {
                    @Override
                    public void onCancel() {
                        callback.onError("0x11000001", "用户取消操作");
                    }

                    @Override
                    public void onConfirm(String signPin) {
                        // The entered PIN replaces the field, so signData derives the key from it
                        // and onSignSuccess returns it.
                        pin = signPin;
                        signData(challengePinData);
                    }
                });
            } else {
                FingerUtils.authenticate(context, identity, new FingerprintCallback() {
                    @Override
                    public void onCancel() {
                        callback.onError("0x11000001", "用户取消操作");
                    }

                    @Override
                    public void onSuccess(String signPin) {
                        pin = signPin;
                        signData(challengePinData);
                    }

                    @Override
                    public void onFallback() {
                        PinDialog.show(context, new PinDialog.PinDialogListener() {
                            @Override
                            public void onCancel() {
                                callback.onError("0x11000001", "用户取消操作");
                            }

                            @Override
                            public void onConfirm(String signPin) {
                                pin = signPin;
                                signData(challengePinData);
                            }
                        });
                    }

                    @Override
                    public void onError(String errMsg) {
                        callback.onError("0x12200000", errMsg);
                    }
                });
            }
        } else {
            signData(challengePinData);
        }
    }

    /**
     * Signs the sign job signJobId (with the seal picture signImg, if any) instead of a PIN challenge.
     */
    public SignFinishFlow setSignJob(String signJobId, String signImg) {
        // Returns this so the call can be chained before start(); while signJobId stays null the
        // challengePin endpoint is used.
        this.signJobId = signJobId;
        this.signImg = signImg;
        return this;
    }

    private void challengePin(String token) {
        SignJobRequest request = new SignJobRequest();
        request.setAccessToken(token);
        request.setSignJobId(signJobId);
        // A null signJobId selects challengePin, otherwise signJob; both answers are read as
        // ChallengePinData, and signJobId is sent in the request either way.
        HttpUtil.request(context, signJobId == null ? "/mobile/v1/challengePin" : "/mobile/v1/signJob", request, ChallengePinResponse.class, new ResponseCallback<ChallengePinResponse>() {
            @Override
            public void onSuccess(ChallengePinResponse challengeResponse) {
                int status = challengeResponse.getStatus();
                if (status == 200) {
                    verifyPin(challengeResponse.getData());
                } else {
                    callback.onError(String.valueOf(status), challengeResponse.getMessage());
                }

            }

            @Override
            public void onError(String errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }
        });
    }

    private void signData(final ChallengePinData challengePinData) {
        callback.showProgress();
        // The policy is upper-cased and trimmed, then tested for RSA before SM2; signType AUTH
        // picks the AUTH cert and random over SIGN. Example: policy " sm2 " with signType "sign"
        // uses _SM2_SIGN_CERT and _SM2_SIGN_RANDOM.
        String algoPolicy = challengePinData.getAlgoPolicy().toUpperCase().trim();
        boolean isAuth = "AUTH".equalsIgnoreCase(challengePinData.getSignType());
        String certName = "";
        String randomName = "";
        if (algoPolicy.contains("RSA")) {
            certName = isAuth ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT";
            randomName = isAuth ? "_RSA_AUTH_RANDOM" : "_RSA_SIGN_RANDOM";
        } else if (algoPolicy.contains("SM2")) {
            certName = isAuth ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT";
            randomName = isAuth ? "_SM2_AUTH_RANDOM" : "_SM2_SIGN_RANDOM";
        }
        // Final so the response callback can hand the cert back with the signature.
        final String cert = storage.getUserField(identity, appId, certName);
        // The stored random, the challenge data and the sign parameters are all decoded as Base64
        // without line wrapping.
        byte[] random = Base64.decode(storage.getUserField(identity, appId, randomName), Base64.NO_WRAP);
        byte[] source = Base64.decode(challengePinData.getData(), Base64.NO_WRAP);
        byte[] signParams = Base64.decode(challengePinData.getSignParame(), Base64.NO_WRAP);
        String clientSignature;
        try {
            // The stored _ALGO_VERSION goes into FieldCipher.deriveKey with the device key, random
            // and PIN bytes, and the derived key signs either the digest of cert and data or the
            // raw data.
            String algoVersion = storage.getUserField(identity, appId, "_ALGO_VERSION");
            // clear data is processed together with the certificate first, other data is used as given
            byte[][] encData = FieldCipher.sign(signParams,
                    FieldCipher.deriveKey(deviceKey.getBytes(), random, pin.getBytes(), algoVersion),
                    "CLEAR_DATA".equalsIgnoreCase(challengePinData.getDataType()) ? CryptoUtil.digest(cert, source) : source);
            // The three parts of the FieldCipher result are Base64-encoded one by one and joined
            // in array order as part0;part1;part2.
            clientSignature = Base64.encodeToString(encData[0], Base64.NO_WRAP) + ";" +
                    (Base64.encodeToString(encData[1], Base64.NO_WRAP) + ";" +
                            Base64.encodeToString(encData[2], Base64.NO_WRAP));
        } catch (Exception e) {
            // Any failure in decoding, key derivation or signing ends with 0x12200000 and the
            // exception message, and nothing is posted.
            e.printStackTrace();
            callback.onError("0x12200000", e.getMessage());
            return;
        }
        CossSignFinishRequest cossSignFinishRequest = new CossSignFinishRequest();
        // The token is read back from the stored _TOKEN field, not taken from the token step.
        cossSignFinishRequest.setAccessToken(storage.getUserField(identity, appId, "_TOKEN"));
        cossSignFinishRequest.setClientSignature(clientSignature);
        // The server's challenge id, not signJobId, is sent as the job id here and is returned as
        // signId in onSignSuccess.
        final String chalPinId = challengePinData.getChalPinId();
        cossSignFinishRequest.setSignJobId(chalPinId);
        // signImg is null unless setSignJob supplied one.
        cossSignFinishRequest.setSignImg(signImg);
        HttpUtil.request(context, "/mobile/v1/signfinish", cossSignFinishRequest, CossSignFinishResponse.class, new ResponseCallback<CossSignFinishResponse>() {
            @Override
            public void onSuccess(CossSignFinishResponse cossSignFinishResponse) {
                int status = cossSignFinishResponse.getStatus();
                if (status == 200) {
                    // Returns the server's signature, the local cert, the challenge id and the PIN
                    // actually used, which may differ from the one passed to the constructor.
                    callback.onSignSuccess(cossSignFinishResponse.getData().getSignature(), cert, chalPinId, pin);
                } else {
                    callback.onError(String.valueOf(status), cossSignFinishResponse.getMessage());
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }
        });
    }

    public void start() {
        if (deviceKey == null) {
            return; // the constructor has reported the failed device key
        }
        // onCertState gets the fetcher's exists flag before the challenge, so callers have it even
        // if signing fails later.
        new TokenFetcher(context, identity, new TokenCallback() {
            @Override
            public void onTokenReady(boolean exists, String token) {
                callback.onCertState(exists);
                challengePin(token);
            }

            @Override
            public void onTokenFailed(String errCode, String errMsg) {
                callback.onTokenFailed(errCode, errMsg);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }
        }).start();
    }

}
