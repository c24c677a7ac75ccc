/*
 * bitmapToString writes a lossless PNG and encodes it as Base64 without line breaks, and
 * stringToBitmap reverses the process.
 */
package cn.org.bjca.signet.component.seal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 签名图片与字符串（PNG的Base64）互转
 */
public final class SignatureImageUtils {

    private SignatureImageUtils() {
    }

    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The quality value is ignored for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * @return 图片，字符串不是图片时为null
     */
    public static Bitmap stringToBitmap(String src) {
        try {
            // DEFAULT decoding also accepts wrapped input. Malformed Base64 throws
            // IllegalArgumentException, while valid Base64 of non-image bytes makes
            // decodeByteArray return null.
            byte[] data = Base64.decode(src, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
