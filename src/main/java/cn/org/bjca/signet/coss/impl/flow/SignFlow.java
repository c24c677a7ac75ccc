/*
 * Produces an SM2 signature jointly with the server: the client sends a random point Q and the
 * hash, the server returns three values, and computeSignature combines them with a local key share
 * derived from the device key, a stored salt, the PIN and an algorithm version. The constructor
 * reads the signing certificate, builds the bytes to sign (digesting them first when the caller
 * passed original data) and prepares the device key and CollaborateUtil. start() fetches an access
 * token, then obtainPin takes the PIN from the constructor, a fingerprint prompt or a PIN dialog
 * before requestSign runs. The combined signature is checked against the certificate before it is
 * returned, and a failed check is reported as a PIN error.
 */
package cn.org.bjca.signet.coss.impl.flow;

import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.BjcaKey;
import cn.org.bjca.gaia.assemb.util.CollaborateUtil;
import cn.org.bjca.gaia.assemb.util.KeyPairUtil;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.enums.DataType;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.callback.FingerprintCallback;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.callback.TokenCallback;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.ServerSignRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.ServerSignResponse;
import cn.org.bjca.signet.coss.impl.exception.CertStorageException;
import cn.org.bjca.signet.coss.impl.storage.UserInfoDao;
import cn.org.bjca.signet.coss.impl.utils.CryptoUtil;
import cn.org.bjca.signet.coss.impl.utils.DeviceUtils;
import cn.org.bjca.signet.coss.impl.utils.FieldCipher;
import cn.org.bjca.signet.coss.impl.utils.FingerUtils;
import cn.org.bjca.signet.coss.impl.utils.HttpUtil;
import cn.org.bjca.signet.coss.impl.utils.PinDialog;

import java.util.List;

public class SignFlow {

    private SignetCossApiActivity activity;
    private String accessToken;
    private boolean certStateRequired = false; // 获取令牌时返回的证书状态标记
    private String userId;
    /**
     * Base64 text of the signing certificate from storage; it is returned with the signature and
     * also decoded to verify it.
     */
    private String signCert;
    /**
     * Null or empty means obtainPin must prompt the user; otherwise the given value is used as is.
     */
    private String pin;
    private String appId;
    private String deviceKey;
    /**
     * The hash that is both sent to the server and verified against; it is the raw input only when
     * dataType is not ORIGINAL.
     */
    private byte[] signData;
    private CollaborateUtil collaborateUtil;
    private UserInfoDao storage;

    /**
     * The loading indicator is shown first; obtainPin hides it only when the user has to be
     * prompted, otherwise it stays up until the activity finishes.
     */
    public SignFlow(final SignetCossApiActivity activity, final String userId, final String pin) {
        activity.showLoading();
        this.activity = activity;
        this.userId = userId;
        this.pin = pin;
        this.appId = CossApiCore.getInstance().getAppId();


        storage = UserInfoDao.getInstance(activity);

        byte[] source = activity.getIntent().getByteArrayExtra("signData");

        try {
            signCert = storage.getUserField(userId, appId, "_SM2_SIGN_CERT");

            // Compared by identity with the enum constant from the intent extras; any other
            // dataType value treats the input as an already computed hash.
            if (DataType.ORIGINAL == activity.getIntent().getExtras().getSerializable("dataType")) {
                // 原文需先计算待签名摘要
                signData = CryptoUtil.digest(signCert, source);
            } else {
                signData = source;
            }

            // 签名环境因子
            deviceKey = DeviceUtils.getDeviceKey(activity);

            // 杂合签名组件
            collaborateUtil = new CollaborateUtil(CryptoUtil.getEngine());
        } catch (PkiException e) {
            e.printStackTrace();
            activity.finishWithError("0x12200000", e.getMessage());
        }
    }

    private void sendResult(String signature, String cert) {
        CossSignResult signResult = new CossSignResult();
        fillResult(signature, cert, signResult);

        activity.finishWithObject(signResult);
    }

    /**
     * The certificate-state code is set only when the token fetch reported that the certificate
     * state is required; otherwise that field is left unset.
     */
    private void fillResult(String signature, String cert, CossSignResult signResult) {
        signResult.setErrCode("0x00000000");
        signResult.setErrMsg("成功");
        if (certStateRequired) {
            signResult.setCertState("0x82400001");
        }
        signResult.setCert(cert);
        signResult.setSignature(signature);
    }

    /**
     * Checks the combined signature over the pre-hashed signData with the public key taken from
     * signCert under SM3WithSM2. requestSign treats false as a PIN error, since the PIN feeds into
     * the key share used to build the signature.
     */
    private boolean verifySignature(byte[] signature) throws PkiException {
        AlgPolicy policy = new AlgPolicy("SM3WithSM2");
        BjcaKey key = KeyPairUtil.certToKey(Base64.decode(signCert, Base64.NO_WRAP));

        return CryptoUtil.getEngine().verifySignHashedData(policy, signData, signature, key);
    }

    /**
     * Expects the server data as Base64 strings in the order qb, r2, s2; a list with fewer than
     * three entries throws IndexOutOfBoundsException, which requestSign catches as a client
     * computation failure.
     */
    private byte[] computeSignature(List<String> data, byte[] random) throws PkiException, CertStorageException {
        byte[] qb = Base64.decode(data.get(0), Base64.NO_WRAP);
        byte[] r2 = Base64.decode(data.get(1), Base64.NO_WRAP);
        byte[] s2 = Base64.decode(data.get(2), Base64.NO_WRAP);
        byte[] saltR = Base64.decode(storage.getUserField(userId, appId, "_SM2_SIGN_RANDOM"), Base64.NO_WRAP);
        String algVer = storage.getUserField(userId, appId, "_ALGO_VERSION");

        // The local key share is rebuilt from device key, stored salt, PIN and algorithm version.
        // It is never read from storage directly.
        byte[] keyShare = FieldCipher.deriveKey(deviceKey.getBytes(), saltR, pin.getBytes(), algVer);

        // random is the same k whose point [k]G was sent as clientQ in requestSign.
        return collaborateUtil.clientSemSign(qb, r2, s2, keyShare, random);
    }

    /**
     * A non-empty constructor PIN is used directly; otherwise a stored fingerprint IV selects
     * fingerprint authentication, and its absence selects the PIN dialog. Each success path
     * assigns pin before calling requestSign, because computeSignature derives the key share from
     * it.
     */
    private void obtainPin() {
        if (TextUtils.isEmpty(pin)) {
            activity.hideLoading();

            String fpIv = storage.getUserField(userId, appId, "_FINGER_IV");

            if (TextUtils.isEmpty(fpIv)) {
                PinDialog.show(activity, new PinDialog.PinDialogListener() {
                    @Override
                    public void onCancel() {
                        sendError("0x11000001", "用户取消操作");
                    }

                    @Override
                    public void onConfirm(String input) {
                        pin = input;
                        requestSign();
                    }
                });
            } else {
                FingerUtils.authenticate(activity, userId, new FingerprintCallback() {
                    @Override
                    public void onCancel() {
                        sendError("0x11000001", "用户取消操作"); // 取消操作
                    }

                    @Override
                    public void onSuccess(String input) {
                        // The fingerprint path yields the PIN itself as a string, so it goes
                        // through the same key-share derivation as a typed PIN.
                        pin = input;
                        requestSign();
                    }

                    @Override
                    public void onFallback() {
                        // Fallback opens the same PIN dialog as the path without a stored
                        // fingerprint IV.
                        PinDialog.show(activity, new PinDialog.PinDialogListener() {
                            @Override
                            public void onCancel() {
                                sendError("0x11000001", "用户取消操作");
                            }

                            @Override
                            public void onConfirm(String input) {
                                pin = input;
                                requestSign();
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        sendError("0x12200000", error);
                    }
                });
            }
        } else {
            requestSign();
        }
    }

    /**
     * Unlike finishWithError, this also passes certStateRequired, so error results carry the
     * certificate-state flag from the token fetch.
     */
    private void sendError(final String errCode, String errMsg) {
        activity.finishWithFlag(errCode, errMsg, certStateRequired);
    }

    private void requestSign() {
        // Kept final so the anonymous callback can capture it; the same bytes must reach
        // computeSignature after the server replies.
        final byte[] random = FieldCipher.randomBytes(32); // 32字节随机数

        byte[] clientQ = collaborateUtil.calckG(random); // Q = [k]G

        ServerSignRequest signRequest = new ServerSignRequest();
        signRequest.setAccessToken(accessToken);
        signRequest.setClientQ(Base64.encodeToString(clientQ, Base64.NO_WRAP));
        // Only Q and the hash are sent; the PIN and the derived key share are never placed in this
        // request.
        signRequest.setSignHashData(Base64.encodeToString(signData, Base64.NO_WRAP));

        HttpUtil.request(activity, "/mobile/v1/serverSign", signRequest, ServerSignResponse.class, new ResponseCallback<ServerSignResponse>() {
            @Override
            public void onSuccess(ServerSignResponse response) {
                final int status = response.getStatus();

                if (status == 200) {
                    List<String> data = response.getData();

                    try {
                        byte[] signature = computeSignature(data, random); // 杂合签名

                        if (verifySignature(signature)) {
                            sendResult(Base64.encodeToString(signature, Base64.NO_WRAP), signCert);
                        } else {
                            sendError("0x14300002", "PIN口令错误");
                        }
                    } catch (Exception e) {
                        // Any exception from decoding, storage or signing, including a missing
                        // server data entry, ends here with the exception message appended.
                        sendError("0x12200000", "客户端计算签名值失败：" + e.getMessage());
                    }
                } else {
                    // A non-200 server status is reported as a decimal string code through
                    // sendError.
                    sendError(String.valueOf(status), response.getMessage());
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                sendError(errCode, errMsg);
            }
        });
    }

    /**
     * Entry point after construction. onTokenReady sets certStateRequired and accessToken before
     * obtainPin, so every later request and result sees them.
     */
    public void start() {
        TokenFetcher tokenFetcher = new TokenFetcher(activity, userId, new TokenCallback() {
            @Override
            public void onTokenFailed(String errCode, String errMsg) {
                // Token errors go through finishWithSameCode. Request errors use the plain
                // finishWithError.
                activity.finishWithSameCode(errCode, errMsg);
            }

            @Override
            public void onTokenReady(boolean isStateRequired, String authToken) {
                certStateRequired = isStateRequired;
                accessToken = authToken;

                obtainPin();
            }

            @Override
            public void onError(String errCode, String errMsg) {
                activity.finishWithError(errCode, errMsg);
            }
        });

        tokenFetcher.start();
    }
}
