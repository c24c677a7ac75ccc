/*
 * Collects independent static helpers for an Android client: density-based size conversion, screen
 * size, lowercase hex encoding, a device-bound key string, a per-user certificate state list,
 * input checks, fingerprint availability and unwrapping of scanned QR text. getDeviceKey passes a
 * digest through bytesToHex, saveCertState keeps its list through JsonUtils and PreferenceUtils,
 * and parseQrContent chains JsonUtils with FieldCipher.decrypt.
 */
package cn.org.bjca.signet.coss.impl.utils;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.signet.coss.impl.bean.CossQRContent;
import cn.org.bjca.signet.coss.impl.bean.CossQrIdContent;

import java.util.List;

public class DeviceUtils {
    /**
     * Multiplies by the display density, so 16dp at density 2.0 returns 32.0.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The scaled density also carries the user's font size setting, so this can return more than
     * dpToPx for the same number.
     */
    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics follow the current rotation, so width and height swap when the device turns.
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int j = 0;
        for (int i = 0; i < bytes.length; i++) {
            // Masking maps the signed byte to 0..255 so the table index never goes negative; byte
            // -1 becomes 255 and prints as "ff", high nibble first.
            int v = bytes[i] & 0xFF;
            hexChars[j++] = HEX_DIGITS[v >>> 4];
            hexChars[j++] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * The device factor that, with the PIN and a stored salt, derives the client key share: SM3 of
     * the Android id and the package name, in hex.
     */
    public static String getDeviceKey(Context context) throws PkiException {
        // A null id is concatenated as the text "null" rather than failing.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return bytesToHex(FieldCipher.sm3((androidId + "|" + context.getPackageName()).getBytes()));
    }

    /**
     * The user's certificate states, stored as JSON under a per-user key with the app-id suffix. A
     * missing entry reads as an empty list, and nothing is written when the value is already
     * present.
     */
    public static void saveCertState(Context context, String userId, String value) {
        // PreferenceUtils appends the app index, so the stored key is
        // certStateList_<userId>||<index>.
        String key = "certStateList_" + userId;
        List<String> list = JsonUtils.fromJsonList(PreferenceUtils.getStringValue(context, key, ""), String.class);
        if (!list.contains(value)) {
            // 状态 89004042 替换已有的 0x82400001
            if ("89004042".equals(value) && list.contains("0x82400001")) {
                list.remove("0x82400001");
            }
            // New states go last, so the list keeps the order in which values first arrived.
            list.add(value);
            PreferenceUtils.putStringValue(context, key, JsonUtils.toJson(list));
        }
    }

    public static boolean isWithinMaxLength(String input) {
        return input.length() <= 1024;
    }

    public static boolean isAlphanumericLength(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // The whole string must fit the pattern: "abc12" fails on length, "abc123" passes, and any
        // non-ASCII letter fails.
        return input.matches("[0-9a-zA-Z]{6,12}");
    }

    public static boolean hasFingerprintHardware(Context context) {
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }

    public static boolean hasEnrolledFingerprint(Context context) {
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // There is no null check here, unlike hasFingerprintHardware, so call that first where the
        // service may be absent.
        return fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Text starting with "SD_" is returned as is. Other text is replaced by a CossQRContent
     * wrapper's getO value when it parses as one, or else used raw, and is then decrypted. A
     * failed decryption gives "", and decrypted text that parses as CossQrIdContent yields its
     * getData value, or else the decrypted text itself.
     */
    public static String parseQrContent(String content) {
        if (!content.startsWith("SD_")) {
            CossQRContent cossQRContent = JsonUtils.fromJson(content, CossQRContent.class);
            if (cossQRContent != null) {
                content = cossQRContent.getO();
            }
            content = FieldCipher.decrypt(content);
            if (content != null) {
                CossQrIdContent cossQrIdContent = JsonUtils.fromJson(content, CossQrIdContent.class);
                if (cossQrIdContent != null) {
                    content = cossQrIdContent.getData();
                }
            } else {
                content = "";
            }
        }
        return content;
    }
}
