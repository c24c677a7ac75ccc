/*
 * Robolectric tests that build MainActivity, take its Flutter engine, and then act as the Dart
 * side by sending method calls to the engine's binary messenger. The call helper records each
 * reply as a short list, and logged searches the shadow log, so tests check both channel answers
 * and the log lines written during plugin registration. Each test gets a fresh activity from
 * start, so state such as delayed registration does not carry over between tests.
 */
package cn.edu.privetia.app;

import android.view.KeyEvent;

import com.aliyun.ams.push.AliyunPushPlugin;
import com.amap.flutter.map.AMapFlutterMapPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.org.bjca.unifysign.bjca_unify_sign.BjcaUnifySignPlugin;
import fr.g123k.deviceapps.DeviceAppsPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Flutter front end: MainActivity and the unify sign plugin, with this test playing the Dart side. */
@RunWith(RobolectricTestRunner.class)
public class FlutterFrontEndTest {

    /**
     * Channel names that the activity's registrar and the sign plugin listen on.
     */
    static final String REGISTRAR = "com.zhilin.app/plugin_registrar";
    static final String SIGN = "cn.org.bjca.unifysign";

    MainActivity activity;
    FlutterEngine engine;

    @Before
    public void start() {
        // setup drives the activity through create, start and resume, so the registration done at
        // creation has already run.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = activity.getFlutterEngine();
    }

    /** What the Dart side gets back: "success", "error" or "notImplemented", with the code and value. */
    List<Object> call(String channel, String method, Object... keysAndValues) {
        Map<String, Object> args = new HashMap<>();
        // Takes alternating keys and values, so call(SIGN, "initialize", "appId", "app") sends a
        // map with one entry.
        for (int i = 0; i < keysAndValues.length; i += 2) args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        List<Object> reply = new ArrayList<>();
        // The list is filled inside the result callback and read as soon as send returns, so the
        // assertions expect each handler to answer before that.
        engine.getDartExecutor().getBinaryMessenger().send(channel, new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object result) { reply.add("success"); reply.add(result); }
            // An error records its code and message; details are dropped.
            public void error(String code, String message, Object details) { reply.add(code); reply.add(message); }
            public void notImplemented() { reply.add("notImplemented"); }
        });
        return reply;
    }

    static boolean logged(String tag, String text) {
        // Matches a substring of any message logged under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void registersPluginsAtCreation() {
        assertTrue(engine.getPlugins().has(DeviceAppsPlugin.class));
        assertTrue(engine.getPlugins().has(BjcaUnifySignPlugin.class));
        assertTrue(logged("MainActivity", "Registered BjcaUnifySignPlugin"));
        assertTrue(logged("MainActivity", "Finished registering safe plugins"));
    }

    /**
     * Shadow that makes the device apps plugin throw when it is attached, so its registration
     * fails.
     */
    @Implements(DeviceAppsPlugin.class)
    public static class ShadowFailingPlugin {
        @Implementation
        protected void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
            throw new IllegalStateException("attach failed");
        }
    }

    /**
     * One plugin failing to attach is logged, and the sign plugin is still registered.
     */
    @Test
    @Config(shadows = ShadowFailingPlugin.class, instrumentedPackages = "fr.g123k.deviceapps")
    public void failedRegistrationIsLoggedAndTheRestGoOn() {
        assertTrue(logged("MainActivity", "Error registering plugin device_apps"));
        assertTrue(engine.getPlugins().has(BjcaUnifySignPlugin.class));
    }

    @Test
    public void registersDelayedPluginsOnce() {
        // The delayed plugins are absent until the registrar channel asks for them. A second
        // request answers that they are already registered instead of adding them again.
        assertFalse(engine.getPlugins().has(AliyunPushPlugin.class));
        assertEquals(List.of("success", "Delayed plugins registered successfully"), call(REGISTRAR, "registerDelayedPlugins"));
        assertTrue(engine.getPlugins().has(AliyunPushPlugin.class));
        assertTrue(engine.getPlugins().has(AMapFlutterMapPlugin.class));
        assertEquals(List.of("success", "Already registered"), call(REGISTRAR, "registerDelayedPlugins"));
    }

    @Test
    public void otherMethodsAnswerNotImplemented() {
        // Unknown method names on either channel answer notImplemented, not an error.
        assertEquals(List.of("notImplemented"), call(REGISTRAR, "registerPlugins"));
        assertEquals(List.of("notImplemented"), call(SIGN, "signFromClient"));
    }

    @Test
    public void initializeNeedsItsKeysAndTheLicenceAsset() {
        // A missing serverUrl answers -3 before any licence check; with both keys present, the
        // call gets past that and fails on the licence asset with -4.
        assertEquals(List.of("-3", "缺少必要参数：serverUrl"), call(SIGN, "initialize", "appId", "app"));
        List<Object> reply = call(SIGN, "initialize", "appId", "app", "serverUrl", "http://127.0.0.1:1");
        assertEquals("-4", reply.get(0));
        assertTrue(((String) reply.get(1)).startsWith("Android license资产无效"));
    }

    @Test
    public void sdkMethodsBeforeInitializeAnswerNotInitialized() {
        // Without an earlier initialize, SDK calls answer -1, whether or not they carry arguments.
        assertEquals(List.of("-1", "SDK未初始化，请先调用initialize方法"), call(SIGN, "getUserList"));
        assertEquals("-1", call(SIGN, "signChallenge", "msspId", "user").get(0));
    }

    @Test
    public void harmonyOsMethodsAnswerUnsupported() {
        // The HarmonyOS-only method answers success with a map whose isSuccess is false, so the
        // Dart side reads the failure from the value.
        List<Object> reply = call(SIGN, "ohosSelfRegister");
        assertEquals("success", reply.get(0));
        assertEquals("UNSUPPORTED_ON_ANDROID", ((Map<?, ?>) reply.get(1)).get("errCode"));
        assertEquals(false, ((Map<?, ?>) reply.get(1)).get("isSuccess"));
    }

    @Test
    public void logsKeyPresses() {
        // A volume-up key press is logged with its key code under the activity's tag.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(logged("MyFlutterApp", "onKeyDown - KeyCode: " + KeyEvent.KEYCODE_VOLUME_UP));
    }
}
