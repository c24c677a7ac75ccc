/*
 * Checks the camera permission without requesting it, launches the system camera, and turns the
 * returned thumbnail into a Base64 PNG string through SignatureImageUtils. Every branch ends in
 * setResult followed by finish, so the caller gets exactly one of the result codes the class
 * comment lists.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import cn.org.bjca.signet.component.seal.utils.SignatureImageUtils;

/**
 * 拍照采集手写签名：由SignetSealApiActivity以请求码17启动，通过系统相机拍摄纸上的签名。
 * 结果码 18 成功（BUNDLE_KEY_SIGN_IMAGE 签名图片字符串），19 取消，20 无相机权限，
 * 其他 异常（BUNDLE_KEY_EXCEPTION_MSG 异常信息）
 */
public class CaptureSignActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission is never requested here; the caller must obtain it beforehand or it
        // receives result 20.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            setResult(20);
            finish();
            return;
        }
        try {
            // Without EXTRA_OUTPUT the camera returns only a small thumbnail Bitmap in the "data"
            // extra, and that extra is what onActivityResult reads.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            finishWithException("未找到相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // A cancel and any other result that is not OK are both reported as 19.
        if (resultCode != RESULT_OK) {
            setResult(19);
            finish();
            return;
        }
        Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        if (bitmap == null) {
            finishWithException("拍照失败");
            return;
        }
        setResult(18, new Intent().putExtra("BUNDLE_KEY_SIGN_IMAGE", SignatureImageUtils.bitmapToString(bitmap)));
        finish();
    }

    private void finishWithException(String msg) {
        // RESULT_FIRST_USER is 1, distinct from 18, 19 and 20, and carries the failure message.
        setResult(RESULT_FIRST_USER, new Intent().putExtra("BUNDLE_KEY_EXCEPTION_MSG", msg));
        finish();
    }
}
