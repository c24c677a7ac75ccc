/*
 * Turns a JSON parameter object into a Bundle and, when a restore image is given, stages it in a
 * file. It then opens the seal pad through an anonymous SignetSealCallback and relays the
 * SealResult to the Handler as a Message. The message is processed on the Handler's own Looper
 * thread, so the caller chooses where results are handled.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.component.seal.callback.SignetSealCallback;
import cn.org.bjca.signet.component.seal.utils.SealFileUtils;

/**
 * 签名组件入口（由SignetCossApiActivity按类名反射调用）
 */
public class SignetSealApi {

    /**
     * 打开签名板
     *
     * @param json    签名板参数，如 {"BUNDLE_REQ_CODE":1}；整数按int、其余按字符串放入签名板的Bundle。
     *                恢复模式(2)下 BUNDLE_KEY_SIGN_IMAGE 为要恢复显示的签名图片
     * @param handler 结果：what 1 签名图片字符串，-2 用户取消，-1 异常信息
     */
    public void useSealFuncInvoke(Context context, String json, final Handler handler) throws JSONException, IOException {
        // Malformed JSON throws JSONException to the caller before anything is opened.
        JSONObject params = new JSONObject(json);
        final Bundle bundle = new Bundle();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = params.get(key);
            // Numbers that fit in an int arrive as Integer and keep their type; larger numbers,
            // booleans and nested values are stored as their string form, e.g. true becomes
            // "true".
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else {
                bundle.putString(key, String.valueOf(value));
            }
        }
        // optString returns an empty string when the key is missing, so no file is written in that
        // case.
        String restoreImage = params.optString("BUNDLE_KEY_SIGN_IMAGE");
        if (!restoreImage.isEmpty()) {
            // SignetSealApiActivity reads and deletes this file in restore mode
            SealFileUtils.writeFile(context.getExternalFilesDir(null) + "/seal/seal_picture.txt", restoreImage);
        }
        new SignetSealCallback(context) {
            @Override
            public void onSignetResult(SealResult result) {
                // 0x00000000 forwards the image string, 0x11000001 is reported as a cancellation,
                // and every other code, null included, goes to -1 with its message.
                if ("0x00000000".equals(result.getErrCode())) {
                    handler.obtainMessage(1, result.getSignImageSrc()).sendToTarget();
                } else if ("0x11000001".equals(result.getErrCode())) {
                    handler.obtainMessage(-2, result.getErrMsg()).sendToTarget();
                } else {
                    handler.obtainMessage(-1, result.getErrMsg()).sendToTarget();
                }
            }

            @Override
            public Bundle getBundle() {
                return bundle;
            }
        }.jump();
    }
}
