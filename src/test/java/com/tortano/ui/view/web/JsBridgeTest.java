/*
 * Tests each JavaScript call the module page's JsInterface accepts, calling its methods directly
 * in place of page scripts. RecordingWebView replaces evaluateJavascript, so every answer the
 * bridge sends back to the page lands in JS, in order. openPage builds a fresh WebActivity and
 * fetches the interface it registered. Tests then idle the main looper, where the bridge posts its
 * work, before reading started Activities, permission requests, toasts and system-service shadows.
 * The last tests repeat the check for a web tab inside MainActivity.
 */
package com.tortano.ui.view.web;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.luck.picture.lib.tools.DoubleUtils;
import com.tortano.R;
import com.tortano.http.gson.GsonUtil;
import com.tortano.manager.DataManager;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.view.MainActivity;
import com.tortano.ui.view.image.ImagePreviewActivity;
import com.tortano.ui.view.login.bean.UserLoginBean;
import com.tortano.ui.view.scan.ScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.org.bjca.signet.component.qr.activity.QRScan2Activity;
import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page's JavaScript calls, through the interface object a module page (WebActivity) exposes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsBridgeTest.RecordingWebView.class)
public class JsBridgeTest {

    /** Records every JavaScript the app runs in a page. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static because Robolectric creates the shadow instances itself; cleared before each
         * test, so index 0 is always the current test's first script.
         */
        static final List<String> JS = new ArrayList<>();

        @Override
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            JS.add(script);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private WebActivity page;
    private JsInterface js;

    @Before
    public void openPage() {
        RecordingWebView.JS.clear();
        // the picker library drops calls within 800 ms of its last one, timed on the clock each test sets anew
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        // The module comes from JSON with a url key, the same form the page's own calls use.
        ModuleBean module = GsonUtil.getGson().fromJson("{\"name\":\"模块\",\"url\":\"http://127.0.0.1/m\"}", ModuleBean.class);
        page = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class).putExtra("module", module)).setup().get();
        WebView webView = (WebView) ((FrameLayout) page.findViewById(R.id.web_fl)).getChildAt(0);
        // The object the WebActivity registered on its WebView under JsInterface.NAME, which page
        // scripts would call.
        js = (JsInterface) shadowOf(webView).getJavascriptInterface(JsInterface.NAME);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so the bridge's posted work has run, then takes the next Activity the page
     * started.
     */
    private Intent started() {
        idle();
        return shadowOf(page).getNextStartedActivity();
    }

    /** Grants or refuses the permissions the page's Activity asks for, through the permission screen's result. */
    private void answerPermissions(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // A new int array is all zeros and PERMISSION_GRANTED is 0, so granting only needs the
        // shadow app's grant; refusing fills every entry with PERMISSION_DENIED.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) shadowOf(app).grantPermissions(request.requestedPermissions);
        else Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Answers the permission screen by taking its intent off the for-result queue, so the next
        // getNextStartedActivityForResult sees what the Activity starts after the answer.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        idle();
    }

    @Test
    public void tokenOfTheLoggedInUserOrTheNotLoggedInError() {
        // With nobody logged in, the bridge answers callbackGetToken with e -1 and a not-logged-in
        // message.
        js.sendToken();
        idle();
        assertEquals("callbackGetToken(\"{\\\"e\\\":-1,\\\"message\\\":\\\"当前用户尚未登录！\\\"}\")", RecordingWebView.JS.get(0));
        DataManager.getInstance().setUserInfoData(GsonUtil.getGson().fromJson("{\"token\":\"T1\",\"login\":true}", UserLoginBean.class));
        RecordingWebView.JS.clear();
        js.sendToken();
        idle();
        // Once logged in, one call runs three scripts in this order: the callback holding
        // accessToken T1, then getTokenOwn and getToken, each with the token and "android".
        assertTrue(RecordingWebView.JS.get(0), RecordingWebView.JS.get(0).contains("\\\"accessToken\\\":\\\"T1\\\""));
        assertEquals("getTokenOwn(\"T1\",\"android\")", RecordingWebView.JS.get(1));
        assertEquals("getToken(\"T1\",\"android\")", RecordingWebView.JS.get(2));
    }

    @Test
    public void batteryLevelAsAFraction() {
        // A capacity of 5 is answered as level "0.05", the percentage divided by 100.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 5);
        js.getDeviceLevel();
        idle();
        assertTrue(RecordingWebView.JS.get(0), RecordingWebView.JS.get(0).startsWith("callbackDeviceLevel(") && RecordingWebView.JS.get(0).contains("\\\"level\\\":\\\"0.05\\\""));
    }

    @Test
    public void connectionTypeOrNotConnected() {
        // The default network answers type "0"; after the active network is set to null, the
        // second answer at JS index 1 carries the not-connected message.
        js.getConnectionInfo();
        idle();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        js.getConnectionInfo();
        idle();
        assertTrue(RecordingWebView.JS.get(0), RecordingWebView.JS.get(0).contains("\\\"type\\\":\\\"0\\\""));
        assertTrue(RecordingWebView.JS.get(1), RecordingWebView.JS.get(1).contains("网络未连接"));
    }

    @Test
    public void brightnessIsSetAndAnsweredOrRefused() {
        // "0.3" becomes window brightness 0.3f and is echoed as newScreenBright; "bright" is not a
        // number, so the second call answers with e -1.
        js.setScreenBright("{\"screenBright\":\"0.3\"}");
        js.setScreenBright("{\"screenBright\":\"bright\"}");
        idle();
        assertEquals(0.3f, page.getWindow().getAttributes().screenBrightness, 0.001);
        assertTrue(RecordingWebView.JS.get(0), RecordingWebView.JS.get(0).contains("\\\"newScreenBright\\\":\\\"0.3\\\""));
        assertTrue(RecordingWebView.JS.get(1), RecordingWebView.JS.get(1).startsWith("setScreenBrightCallback(") && RecordingWebView.JS.get(1).contains("\\\"e\\\":-1"));
    }

    @Test
    public void closeFinishesThePage() {
        js.closeWeb();
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void vibrateForTwoSeconds() {
        js.setShock();
        idle();
        assertEquals(2000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void openAppOpensItsModulePage() {
        // The bridge opens WebActivity for the JSON module, and its url field comes back as the
        // module's redirect.
        js.openThirdApp("{\"name\":\"课表\",\"url\":\"http://127.0.0.1/kb\"}");
        Intent intent = started();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        ModuleBean module = intent.getParcelableExtra("module");
        assertEquals("http://127.0.0.1/kb", module.getRedirect());
    }

    @Test
    public void shareShowsTheDialogThatSharesTheTextOrAsksForContent() {
        // With no dsc or url there is no content, so only a toast shows; the second call, with
        // both, opens the dialog.
        js.openShare("{\"title\":\"通知\"}");
        idle();
        assertEquals("待分享的内容不能为空！", ShadowToast.getTextOfLatestToast());
        js.openShare("{\"title\":\"通知\",\"dsc\":\"放假\",\"url\":\"http://127.0.0.1/n\"}");
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button starts a chooser, and the send intent inside it carries title, dsc
        // and url joined by newlines.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("通知\n放假\nhttp://127.0.0.1/n", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imagePreviewShowsTheImage() {
        js.openWebImage("http://127.0.0.1/a.png");
        Intent intent = started();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager2) preview.findViewById(R.id.vp_image_preview_pager)).getAdapter().getItemCount());
    }

    @Test
    public void scanAsksForTheCameraThenAnswersTheReadText() {
        // Scan asks for the camera permission first; only after the grant does the page start
        // ScanActivity for result, with request code 2000.
        js.openScan(0);
        idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        answerPermissions(true);
        ShadowActivity.IntentForResult forResult = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(2000, forResult.requestCode);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, forResult.intent).setup().get();
        // ScanActivity starts QRScan2Activity and is answered through that class's static
        // callback; calling it with a read code finishes ScanActivity with the code under
        // KEY_RESULT.
        assertEquals(QRScan2Activity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        QrResultBean read = new QrResultBean();
        read.setErrCode("0x00000000");
        read.setQrCode("ACT-1");
        QRScan2Activity.callback.onQrResult(read);
        assertTrue(scan.isFinishing());
        assertEquals("ACT-1", shadowOf(scan).getResultIntent().getStringExtra(ScanActivity.KEY_RESULT));
    }

    @Test
    public void mediaPickerOrFilePickerForTheMimeType() {
        // An image mime type goes to the picker library's screen with request code 188; "all" goes
        // to the system file chooser with ACTION_GET_CONTENT and request code 10401.
        js.selectImgFile("{\"mimeType\":\"image\",\"maxSelectNum\":3}");
        idle();
        assertEquals(188, shadowOf(page).getNextStartedActivityForResult().requestCode);
        js.selectImgFile("{\"mimeType\":\"all\"}");
        idle();
        ShadowActivity.IntentForResult files = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(10401, files.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, files.intent.getAction());
    }

    @Test
    public void aWebTabExposesTheBridgeAndGetsItsResults() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment 1 of MainActivity is a WebFragment, whose WebView exposes the same interface.
        WebFragment tab = (WebFragment) main.getSupportFragmentManager().getFragments().get(1);
        WebView webView = (WebView) ((FrameLayout) tab.getView().findViewById(R.id.web_fl)).getChildAt(0);
        JsInterface tabJs = (JsInterface) shadowOf(webView).getJavascriptInterface(JsInterface.NAME);
        tabJs.selectImgFile("{}");
        idle();
        // The mask keeps the low 16 bits, so 188 still matches when the request code the Activity
        // records carries higher bits.
        assertEquals(188, shadowOf(main).getNextStartedActivityForResult().requestCode & 0xffff);
        // the scan screen is started by the tab's Activity, whose result reaches the bridge
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The debug tree sends Timber's output to ShadowLog, where the bridge's log line shows
        // that the scan result reached it; it is uprooted again before other tests run.
        Timber.plant(new Timber.DebugTree());
        tabJs.openScan(0);
        idle();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(ScanActivity.KEY_RESULT, "ACT-1"));
        Timber.uprootAll();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "JavaInterface -scan->>ACT-1".equals(l.msg)));
    }

    @Test
    public void locationAsksForPermissionAndIsNotRequestedWhenRefused() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        js.getLocation();
        idle();
        // Refused, no location listener is registered; the second call asks again and, once
        // granted, registers one.
        answerPermissions(false);
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        js.getLocation();
        idle();
        answerPermissions(true);
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
