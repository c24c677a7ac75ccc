/*
 * Opens the seal pad through SignetSealApi.useSealFuncInvoke with a JSON request and records each
 * Handler message as its what and obj. Helpers search the pad's view tree by type and label text,
 * tap toolbar buttons, draw a straight stroke with touch events and press 确定. The tests check
 * landscape orientation, colour, pen size, clearing and the empty-pad warning. They also check
 * that a restored image is sent back as given and that a refused camera permission sends an error.
 */
package cn.org.bjca.signet.component.seal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.org.bjca.anysign.component.signatureview.AnySignSignatureView;
import cn.org.bjca.signet.component.seal.activity.SignetSealApi;
import cn.org.bjca.signet.component.seal.activity.SignetSealApiActivity;
import cn.org.bjca.signet.component.seal.utils.SignatureImageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The seal pad through SignetSealApi, as SignetCossApiActivity.startSealFunc reaches it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SealPadTest {

    /**
     * One entry per Handler message: index 0 is msg.what and index 1 is msg.obj.
     */
    private final List<Object[]> answers = new ArrayList<>();

    private SignetSealApiActivity open(String json) throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        new SignetSealApi().useSealFuncInvoke(host, json, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(new Object[]{msg.what, msg.obj});
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        SignetSealApiActivity pad = Robolectric.buildActivity(SignetSealApiActivity.class, intent).setup().get();
        // Idled so work the pad posted while starting has run before a test touches it.
        idle();
        return pad;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first view of the type whose text, when a text is given,
     * matches exactly; the text check casts to TextView, so a text must only be passed with a
     * TextView type.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(String.valueOf(((TextView) v).getText())))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The i-th button above a toolbar label ("颜色", "粗细", "清屏"). */
    private static void tap(Activity pad, String label, int i) {
        // The buttons sit in the first child of the label's parent: if that child is a group its
        // i-th child is clicked, otherwise the child itself is clicked and i is ignored.
        View first = ((ViewGroup) find(pad.getWindow().getDecorView(), TextView.class, label).getParent()).getChildAt(0);
        (first instanceof ViewGroup ? ((ViewGroup) first).getChildAt(i) : first).performClick();
    }

    static void confirm(Activity pad) {
        find(pad.getWindow().getDecorView(), TextView.class, "确定").performClick();
        // Idled so the answer or toast posted by the confirm has arrived before the caller checks.
        idle();
    }

    static void stroke(Activity pad, int y) {
        AnySignSignatureView view = find(pad.getWindow().getDecorView(), AnySignSignatureView.class, null);
        long t = SystemClock.uptimeMillis();
        // Thirty events along y: DOWN at x=20, MOVE in steps of 5 and UP at x=20+5*29=165, all
        // with one timestamp; x=100 is hit at k=16.
        for (int k = 0; k < 30; k++) {
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 29 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 20 + 5 * k, y, 0));
        }
    }

    @Test
    public void drawsWithColourAndPenSizeClearsWarnsAndAnswersTheDrawing() throws Exception {
        SignetSealApiActivity pad = open("{}");
        // The pad's declared orientation must be landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, pad.getPackageManager().getActivityInfo(pad.getComponentName(), 0).screenOrientation);
        stroke(pad, 100);
        // Clearing the only stroke leaves the pad empty, so confirm only shows the "请规范签名" toast
        // and sends nothing.
        tap(pad, "清屏", 0);
        confirm(pad);
        assertEquals("请规范签名", ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty());

        tap(pad, "颜色", 0);   // red
        tap(pad, "粗细", 2);   // big pen, 25
        stroke(pad, 40);
        confirm(pad);
        // Message what 1 carries the drawing as a string, which SignatureImageUtils decodes into a
        // bitmap.
        assertEquals(1, answers.get(0)[0]);
        Bitmap drawing = SignatureImageUtils.stringToBitmap((String) answers.get(0)[1]);
        // x=100 lies on the stroke drawn at y=40, so this pixel is in the middle of the red line.
        assertEquals(Color.RED, drawing.getPixel(100, 40));
        assertEquals(Color.RED, drawing.getPixel(100, 50));   // beyond the default pen's half width
        // (100, 100) was on the first stroke, which was cleared, so it must now be fully
        // transparent.
        assertEquals(0, Color.alpha(drawing.getPixel(100, 100)));   // the cleared stroke is gone
    }

    @Test
    public void restoreModeSubmitsTheRestoredImageUnchanged() throws Exception {
        // BUNDLE_REQ_CODE 2 with BUNDLE_KEY_SIGN_IMAGE restores that image, and confirming must
        // send the same string back untouched.
        confirm(open("{\"BUNDLE_REQ_CODE\":2,\"BUNDLE_KEY_SIGN_IMAGE\":\"aW1n\"}"));
        assertEquals("aW1n", answers.get(0)[1]);
    }

    @Test
    public void cameraRefusedAnswersError() throws Exception {
        SignetSealApiActivity pad = open("{\"BUNDLE_REQ_CODE\":1}");
        // Request code 1 makes the pad ask for the camera; denying the answer to request 256 must
        // send what -1 with the permission message.
        pad.onRequestPermissionsResult(256, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(-1, answers.get(0)[0]);
        assertEquals("为正确使用功能,请开启相机权限", answers.get(0)[1]);
    }
}
