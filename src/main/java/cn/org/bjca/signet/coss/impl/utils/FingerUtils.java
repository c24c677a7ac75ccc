/*
 * Stores a PIN with AES-CBC under SM3 of the device key, the literal "|finger|" and the user id.
 * On request it shows a non-cancelable dialog and runs a fingerprint scan; on a match it reads the
 * IV and ciphertext back from the user record and decrypts them for the callback. savePin must
 * have run for the same user and app id before authenticate can succeed. The latest scan's
 * cancellation signal is kept in a static field so clearFinger can stop it from elsewhere.
 */
package cn.org.bjca.signet.coss.impl.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.Base64;

import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.callback.FingerprintCallback;
import cn.org.bjca.signet.coss.impl.storage.UserInfoDao;

import javax.crypto.Cipher;

/**
 * Fingerprint PIN: the PIN is kept AES-encrypted (_FINGER_IV, _FINGER_ENC_RESULT) under a key from
 * the device factor and the user, and is released only after a fingerprint matches.
 */
public class FingerUtils {

    /**
     * Holds only the last started scan; a second authenticate overwrites it without canceling the
     * first.
     */
    private static CancellationSignal pending;

    public static void savePin(Context context, String userId, String pin) throws Exception {
        String appId = CossApiCore.getInstance().getAppId();
        byte[] iv = FieldCipher.randomBytes(16);
        // Unlike FieldCipher.encrypt, the IV and ciphertext are saved as two separate Base64
        // fields rather than joined.
        byte[] enc = FieldCipher.aes(Cipher.ENCRYPT_MODE, key(context, userId), iv, pin.getBytes("UTF-8"));
        UserInfoDao dao = UserInfoDao.getInstance(context);
        dao.updateUserField(userId, appId, "_FINGER_ENC_RESULT", Base64.encodeToString(enc, Base64.NO_WRAP));
        dao.updateUserField(userId, appId, "_FINGER_IV", Base64.encodeToString(iv, Base64.NO_WRAP));
    }

    public static void authenticate(final Context context, final String userId, final FingerprintCallback callback) {
        // The same signal is canceled by both dialog buttons and by clearFinger, and it is checked
        // in onAuthenticationError.
        final CancellationSignal cancel = new CancellationSignal();
        pending = cancel;
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("指纹验证")
                .setMessage("请验证指纹")
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Canceling first makes the scan's later error callback a no-op, so the
                        // caller hears only onCancel.
                        cancel.cancel();
                        callback.onCancel();
                    }
                })
                .setNeutralButton("使用证书密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        cancel.cancel();
                        callback.onFallback();
                    }
                })
                .show();
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // No crypto object is passed, so the match only gates reading the stored PIN; the key
        // itself does not depend on the fingerprint.
        manager.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                dialog.dismiss();
                String appId = CossApiCore.getInstance().getAppId();
                UserInfoDao dao = UserInfoDao.getInstance(context);
                try {
                    byte[] iv = Base64.decode(dao.getUserField(userId, appId, "_FINGER_IV"), Base64.NO_WRAP);
                    byte[] enc = Base64.decode(dao.getUserField(userId, appId, "_FINGER_ENC_RESULT"), Base64.NO_WRAP);
                    // A missing field fails in Base64.decode, and a key built from a changed
                    // device key usually fails padding. Either way the exception message reaches
                    // onError.
                    callback.onSuccess(new String(FieldCipher.aes(Cipher.DECRYPT_MODE, key(context, userId), iv, enc), "UTF-8"));
                } catch (Exception e) {
                    callback.onError("指纹密码读取失败：" + e.getMessage());
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // A non-matching finger keeps the scan running; only the dialog text changes.
                dialog.setMessage("指纹不匹配，请重试");
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Errors that follow a cancel from a dialog button or from clearFinger are
                // dropped, because the button paths have already notified the callback.
                if (!cancel.isCanceled()) {
                    dialog.dismiss();
                    callback.onError(String.valueOf(errString));
                }
            }
        }, null);
    }

    /**
     * Stops a fingerprint prompt still waiting; the stored PIN itself is cleared by the caller.
     */
    public static void clearFinger(String msspId, String appId) {
        // Canceling makes isCanceled true, so the pending scan's error callback runs no callback
        // method.
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }

    private static byte[] key(Context context, String userId) throws Exception {
        // The "|finger|" part keeps this key apart from FieldCipher's device key, which is SM3 of
        // the device key alone.
        return FieldCipher.sm3((DeviceUtils.getDeviceKey(context) + "|finger|" + userId).getBytes("UTF-8"));
    }
}
