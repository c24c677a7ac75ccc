/*
 * Wraps decoder construction so that a failure ends in a logged null instead of a crash.
 */
package cn.org.bjca.signet.component.qr.activity;

import android.content.Context;
import android.util.Log;

import org.opencv.wechat_qrcode.WeChatQRCode;

/**
 * Builds the QR decoder once OpenCV is loaded; no detector model files ship, so the decoder uses its
 * built-in detector. Answers null when the decoder can't be built.
 */
final class QrDecoderFactory {

    private QrDecoderFactory() {
    }

    static WeChatQRCode create(Context context) {
        try {
            return new WeChatQRCode();
        } catch (Throwable e) {
            Log.e("opencv", "QR decoder not created", e);
            return null;
        }
    }
}
