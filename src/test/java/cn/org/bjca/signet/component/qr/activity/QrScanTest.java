/*
 * Drives the QR scan screen the way a caller does. Before each test a camera is registered. open()
 * calls SignetQrApi.useQrFunc from a plain caller Activity, takes the Intent that call started and
 * builds QRScan2Activity from it. Every callback answer is kept as one string in answers, and
 * answer() pumps the main looper until exactly one has arrived. The tests cover the tips text,
 * cancel by button and by Back, the gallery picker, a pause and resume with no answer, leaving
 * before a result, and a read text handed to the result path.
 */
package cn.org.bjca.signet.component.qr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import cn.org.bjca.signet.component.qr.R;
import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.qr.callback.QrBaseCallBack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scan screen as a caller reaches it through SignetQrApi.useQrFunc; the device has camera "0". */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    /**
     * Each callback adds one string of code, message and read text joined by single spaces, so an
     * answer with no text ends in a space, as in "0x11000001 用户取消操作 "; the list belongs to the
     * test instance and is only emptied by hand.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void addCamera() {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        int blob = 0x21; // the camera's internal format of ImageFormat.JPEG
        // Gives camera "0" a stream configuration map with two JPEG output sizes, 1920x1080 and
        // 640x480, so the screen finds output sizes when it sets up that camera.
        shadowOf(c).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(blob, new Size(1920, 1080)).addOutputSize(blob, new Size(640, 480)).build());
        CameraManager cm = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cm).addCamera("0", c);
    }

    /** Opens the scan screen from a caller Activity through the API, with an optional tips extra. */
    private ActivityController<QRScan2Activity> open(String tips) {
        Activity caller = Robolectric.setupActivity(Activity.class);
        SignetQrApi.useQrFunc(new QrBaseCallBack(caller) {
            @Override
            public void onQrResult(QrResultBean r) {
                answers.add(r.getErrCode() + " " + r.getErrMsg() + " " + r.getQrCode());
            }
        });
        // The API is expected to have started the scan screen from the caller; the test takes that
        // Intent instead of letting it run, so an extra can be added before setup() creates,
        // starts and resumes the screen.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        if (tips != null) intent.putExtra("tips", tips);
        return Robolectric.buildActivity(QRScan2Activity.class, intent).setup();
    }

    private String answer() throws InterruptedException {
        // Polls for at most 200 rounds of 10 ms, about two seconds: sleeping lets work on other
        // threads post to the main looper, and idle() then runs it; the loop stops early once an
        // answer is there.
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one answer is required, so a screen that called back twice fails here, as does
        // one that never called back.
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    private static String tips(Activity a) {
        return ((TextView) a.findViewById(R.id.scan_tips)).getText().toString();
    }

    @Test
    public void tipsAreTheDefaultOrTheExtra() {
        // With no extra the label shows the library's bjca_qr_tips string; the second open passes
        // a tips extra that replaces it.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bjca_qr_tips), tips(open(null).get()));
        assertEquals("扫描登录二维码", tips(open("扫描登录二维码").get()));
    }

    @Test
    public void cancelAndBackAnswerUserCancelled() throws Exception {
        QRScan2Activity a = open(null).get();
        a.findViewById(R.id.bjca_qr_cancel).performClick();
        assertEquals("0x11000001 用户取消操作 ", answer());
        // The cancel button must also close the screen, not only answer.
        assertTrue(a.isFinishing());
        // Cleared so the second answer() sees only the Back answer; onKeyDown must return true,
        // meaning the key was handled.
        answers.clear();
        assertTrue(open(null).get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("0x11000001 用户取消操作 ", answer());
    }

    @Test
    public void galleryOpensThePickerAndNoImageAnswersCancel() throws Exception {
        ActivityController<QRScan2Activity> c = open(null);
        c.get().findViewById(R.id.bjca_qr_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(c.get()).getNextStartedActivityForResult();
        // The gallery button must start a pick Intent for result with request code 512.
        assertEquals(512, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The screen is paused first, as the picker would cover it; RESULT_CANCELED with no data
        // means no image was chosen and must give the cancel answer.
        c.pause();
        shadowOf(c.get()).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("0x11000001 用户取消操作 ", answer());
    }

    @Test
    public void aPauseScansOnAndLeavingBeforeAResultAnswersCameraClosed() throws Exception {
        // A pause and resume while the screen is open must neither answer nor finish it, and the
        // older QRScanActivity below is put through the same cycle.
        ActivityController<QRScan2Activity> c = open(null).pause().resume(); // e.g. the camera permission dialog
        QRScanActivity old = Robolectric.buildActivity(QRScanActivity.class).setup().pause().resume().get();
        // Idled so anything the pause and resume posted has run before the empty answers list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());
        assertFalse(c.get().isFinishing() || old.isFinishing());
        // Finishing and then pausing with no result yet must give the camera-closed answer,
        // "相机已关闭，请重试".
        c.get().finish();
        c.pause();
        assertEquals("0x12200004 相机已关闭，请重试 ", answer());
    }

    @Test
    public void aReadTextAnswersSuccessWithIt() throws Exception {
        QRScan2Activity a = open(null).get();
        // The camera and the native decoder can't run here: hand the read text to the screen's result path.
        ReflectionHelpers.callInstanceMethod(a, "sendResult", ClassParameter.from(String.class, "0x00000000"),
                ClassParameter.from(String.class, "成功"), ClassParameter.from(String.class, "ACT-123"));
        // The three strings come back joined in the callback's order: code, message, then read
        // text.
        assertEquals("0x00000000 成功 ACT-123", answer());
    }
}
