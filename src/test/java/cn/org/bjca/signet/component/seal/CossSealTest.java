/*
 * Sets the signature picture through SignetCossApi.cossSetSignatureImage and drives the seal pad
 * that call opens. setPicture() starts the call and lets the SDK screen launch. It then builds
 * SignetSealApiActivity from the Intent that screen started, hands the pad to a per-case action
 * and returns the upload result. The test draws one picture and reads it back, takes a photo
 * through CaptureSignActivity and the camera, and cancels a third attempt with Back.
 */
package cn.org.bjca.signet.component.seal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

import cn.org.bjca.signet.component.seal.activity.CaptureSignActivity;
import cn.org.bjca.signet.component.seal.activity.SignetSealApiActivity;
import cn.org.bjca.signet.component.seal.utils.SignatureImageUtils;
import cn.org.bjca.signet.coss.CossTestBase;
import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;
import cn.org.bjca.signet.coss.bean.CossUploadSignatureResult;
import cn.org.bjca.signet.coss.enums.SetSignImgType;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The signature picture through SignetCossApi.cossSetSignatureImage with the real seal pad. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CossSealTest extends CossTestBase {

    private CossUploadSignatureResult setPicture(String id, SetSignImgType type, java.util.function.Consumer<SignetSealApiActivity> onPad) {
        AtomicReference<CossUploadSignatureResult> up = new AtomicReference<>();
        api.cossSetSignatureImage(host, id, type, up::set);
        launch();
        // peek waits without taking the Intent, so getNextStartedActivity on the next line still
        // finds it.
        idleUntil(() -> shadowOf(sdk).peekNextStartedActivity() != null);
        onPad.accept(Robolectric.buildActivity(SignetSealApiActivity.class, shadowOf(sdk).getNextStartedActivity()).setup().get());
        return run(up);
    }

    @Test
    public void drawnOrPhotographedPictureIsUploadedAndReadBackBackCancels() {
        String id = register(PIN);
        CossUploadSignatureResult drawn = setPicture(id, SetSignImgType.HANDWRITING, pad -> {
            SealPadTest.stroke(pad, 40);
            SealPadTest.confirm(pad);
        });
        ok(drawn);
        AtomicReference<CossGetSignPicResult> pic = new AtomicReference<>();
        // The drawn picture is read back by the id the upload returned and must equal the uploaded
        // image string.
        api.cossGetSignPic(host, id, drawn.getSignImgId(), pic::set);
        ok(run(pic));
        assertEquals(drawn.getImage(), pic.get().getSignPic());

        // The CAMERA type needs the camera permission, so it is granted before the pad opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CossUploadSignatureResult photo = setPicture(id, SetSignImgType.CAMERA, pad -> {
            ShadowActivity.IntentForResult toCapture = shadowOf(pad).getNextStartedActivityForResult();
            assertEquals(CaptureSignActivity.class.getName(), toCapture.intent.getComponent().getClassName());
            CaptureSignActivity capture = Robolectric.buildActivity(CaptureSignActivity.class, toCapture.intent).setup().get();
            Intent toCamera = shadowOf(capture).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.getAction());
            // The camera's answer carries an 8x8 bitmap in the "data" extra as the photo.
            shadowOf(capture).receiveResult(toCamera, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
            // The capture screen's own result code and Intent are passed to the pad under the
            // request the pad started, as the system would do.
            shadowOf(pad).receiveResult(toCapture.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        });
        ok(photo);
        // The uploaded photo decodes to width 8, the width of the bitmap the camera answered with.
        assertEquals(8, SignatureImageUtils.stringToBitmap(photo.getImage()).getWidth());

        // Pressing Back on the pad instead of confirming gives 0x11000001, the same cancel code
        // the QR screen answers.
        err("0x11000001", setPicture(id, SetSignImgType.HANDWRITING,
                pad -> pad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
    }
}
