/*
 * Sets up the Flutter engine for the app's single Android activity and logs hardware key presses.
 * configureFlutterEngine adds a fixed group of plugins as soon as the engine is configured. It
 * then opens a method channel that Dart code calls later to add four more plugins on demand. A
 * boolean field makes that delayed step run at most once per activity instance. Each plugin is
 * added inside its own try/catch, so one failing plugin is logged and the rest still load.
 * onKeyDown only logs key codes and always returns the default handling result.
 */
package cn.edu.privetia.app

import android.util.Log
import android.view.KeyEvent

import cn.org.bjca.unifysign.bjca_unify_sign.BjcaUnifySignPlugin

import com.baseflow.permissionhandler.PermissionHandlerPlugin
import com.benjaminabel.vibration.VibrationPlugin
import com.fluttercandies.flutter_image_compress.ImageCompressPlugin
import com.fluttercandies.image_editor.ImageEditorPlugin
import com.lyokone.location.LocationPlugin
import com.pichillilorenzo.flutter_inappwebview_android.InAppWebViewFlutterPlugin
import com.tekartik.sqflite.SqflitePlugin
import com.zt.shareextend.ShareExtendPlugin

import dev.fluttercommunity.plus.connectivity.ConnectivityPlugin
import dev.steenbakker.mobile_scanner.MobileScannerPlugin

import flutter.plugins.screen.screen.ScreenPlugin

import fr.g123k.deviceapps.DeviceAppsPlugin

import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin
import io.flutter.plugins.imagepicker.ImagePickerPlugin
import io.flutter.plugins.localauth.LocalAuthPlugin
import io.flutter.plugins.pathprovider.PathProviderPlugin
import io.flutter.plugins.quickactions.QuickActionsPlugin
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin
import io.flutter.plugins.urllauncher.UrlLauncherPlugin
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin
import io.github.ponnamkarthik.toast.fluttertoast.FlutterToastPlugin

import tech.zhilin.zhilin_flutter_network.ZhilinFlutterNetworkPlugin
import tech.zhilin.zhilin_flutter_tools.ZhilinFlutterToolsPlugin
import tech.zhilin.zhilin_route_manager.ZhilinRouteManagerPlugin

/**
 * 主要功能：
 * - 启动时立即注册基础插件，其余插件在 Flutter 端请求时再延迟注册
 * - 记录物理按键事件
 */

class MainActivity : FlutterFragmentActivity() {

    /**
     * Becomes true after the first "registerDelayedPlugins" call has tried all four delayed
     * plugins, even if some of them failed. Later calls see it and return early. The field belongs
     * to the activity instance, so a newly created activity starts again at false.
     */
    private var areDelayedPluginsRegistered = false
    /**
     * The Dart side must open a MethodChannel with exactly this name. If the names differ, its
     * calls never reach the handler below and the delayed plugins are never added.
     */
    private val PLUGIN_REGISTRATION_CHANNEL = "com.zhilin.app/plugin_registrar"

        /**
         * Runs when the engine is being set up for this activity. Registration happens in two
         * stages. The plugins below are added synchronously here, so Dart code can use them from
         * its first frame. The delayed plugins are added only after Dart explicitly asks over the
         * channel.
         */
        override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        Log.i("MainActivity", "Registering safe plugins immediately.")
        // 基础和核心插件，总是立即注册
        try {
            // Every plugin uses the same pattern: add it to the engine inside its own try block.
            // Only Exception subclasses are caught. An Error thrown while constructing or
            // attaching a plugin is not caught and leaves this method, which skips every later
            // registration and the channel setup.
            flutterEngine.plugins.add(DeviceAppsPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin device_apps", e)
        }
        try {
            flutterEngine.plugins.add(ImageCompressPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin flutter_image_compress_common", e)
        }
        try {
            flutterEngine.plugins.add(InAppWebViewFlutterPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin flutter_inappwebview_android", e)
        }
        try {
            flutterEngine.plugins.add(FlutterAndroidLifecyclePlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin flutter_plugin_android_lifecycle", e)
        }
        try {
            flutterEngine.plugins.add(FlutterToastPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin fluttertoast", e)
        }
        try {
            flutterEngine.plugins.add(ImageEditorPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin image_editor_common", e)
        }
        try {
            flutterEngine.plugins.add(ImagePickerPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin image_picker_android", e)
        }
        try {
            flutterEngine.plugins.add(LocalAuthPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin local_auth_android", e)
        }
        try {
            flutterEngine.plugins.add(LocationPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin location", e)
        }
        try {
            flutterEngine.plugins.add(MobileScannerPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin mobile_scanner", e)
        }
        try {
            flutterEngine.plugins.add(ConnectivityPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin connectivity_plus", e)
        }
        try {
            // This plugin and the delayed ones are written with fully qualified names instead of
            // imports. Registration works the same either way.
            flutterEngine.plugins.add(dev.fluttercommunity.plus.packageinfo.PackageInfoPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin package_info_plus", e)
        }
        try {
            flutterEngine.plugins.add(PathProviderPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin path_provider_android", e)
        }
        try {
            flutterEngine.plugins.add(PermissionHandlerPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin permission_handler_android", e)
        }
        try {
            flutterEngine.plugins.add(QuickActionsPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin quick_actions_android", e)
        }
        try {
            flutterEngine.plugins.add(ScreenPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin screen", e)
        }
        try {
            flutterEngine.plugins.add(ShareExtendPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin share_extend", e)
        }
        try {
            flutterEngine.plugins.add(SharedPreferencesPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin shared_preferences_android", e)
        }
        try {
            flutterEngine.plugins.add(SqflitePlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin sqflite", e)
        }
        try {
            flutterEngine.plugins.add(UrlLauncherPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin url_launcher_android", e)
        }
        try {
            flutterEngine.plugins.add(VibrationPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin vibration", e)
        }
        try {
            flutterEngine.plugins.add(WebViewFlutterPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin webview_flutter_android", e)
        }
        try {
            flutterEngine.plugins.add(ZhilinFlutterNetworkPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin zhilin_flutter_network", e)
        }
        try {
            flutterEngine.plugins.add(ZhilinFlutterToolsPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin zhilin_flutter_tools", e)
        }
        try {
            flutterEngine.plugins.add(ZhilinRouteManagerPlugin())
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin zhilin_route_manager", e)
        }
        try {
            flutterEngine.plugins.add(BjcaUnifySignPlugin())
            // This line is reached only if add returned without throwing, so its presence in the
            // log confirms the plugin was registered.
            Log.i("MainActivity", "Registered BjcaUnifySignPlugin") // 添加日志确认
        } catch (e: Exception) {
            Log.e("MainActivity", "Error registering plugin bjca_unify_sign", e)
        }
        // This line is logged unconditionally, even when some registrations above failed. Failures
        // show up only as the separate error lines with the plugin's name.
        Log.i("MainActivity", "Finished registering safe plugins. Total: 25 plugins")

        // 创建 MethodChannel 来与 Flutter 通信
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, PLUGIN_REGISTRATION_CHANNEL)
            .setMethodCallHandler {
                // Flutter invokes channel handlers on the platform main thread. The flag is
                // therefore read and written from one thread, and no locking is needed for it.
                call,
                result ->
            // 检查接收到的方法是否为 "registerDelayedPlugins"
            if (call.method == "registerDelayedPlugins") {
                // A repeat call still succeeds and gets a different reply string. Dart can tell
                // the two cases apart, but plugins are never added twice to the same engine.
                if (areDelayedPluginsRegistered) {
                    Log.w("MainActivity", "Delayed plugins are already registered.")
                    result.success("Already registered")
                    return@setMethodCallHandler
                }

                Log.i("MainActivity", "Received call from Flutter. Registering delayed plugins.")

                // The four delayed plugins are tried one after another, each independently. A
                // failure in one is logged and does not stop the others. The Dart caller still
                // receives a success reply either way.
                try {
                    flutterEngine.plugins.add(com.aliyun.ams.push.AliyunPushPlugin())
                    Log.i("MainActivity", "Registered AliyunPushPlugin")
                } catch (e: Exception) {
                    Log.e("MainActivity", "Error registering plugin aliyun_push_flutter", e)
                }
                try {
                    flutterEngine.plugins.add(com.amap.flutter.location.AMapFlutterLocationPlugin())
                    Log.i("MainActivity", "Registered AMapFlutterLocationPlugin")
                } catch (e: Exception) {
                    Log.e("MainActivity", "Error registering plugin amap_flutter_location", e)
                }
                try {
                    flutterEngine.plugins.add(com.amap.flutter.map.AMapFlutterMapPlugin())
                    Log.i("MainActivity", "Registered AMapFlutterMapPlugin")
                } catch (e: Exception) {
                    Log.e("MainActivity", "Error registering plugin amap_flutter_map", e)
                }
                try {
                    flutterEngine.plugins.add(
                            dev.fluttercommunity.plus.device_info.DeviceInfoPlusPlugin()
                    )
                    Log.i("MainActivity", "Registered DeviceInfoPlusPlugin")
                } catch (e: Exception) {
                    Log.e("MainActivity", "Error registering plugin device_info_plus", e)
                }

                // The flag is set after all four attempts, not only after successful ones. A
                // plugin that threw here is therefore not retried by a later call on this
                // activity.
                areDelayedPluginsRegistered = true
                // Completes the Dart future with this text. Every path through the handler replies
                // exactly once, with success or notImplemented, so the Dart caller never hangs
                // waiting for an answer.
                result.success("Delayed plugins registered successfully")
            } else {
                // Any other method name on this channel makes the Dart call fail with a
                // missing-implementation error instead of being silently ignored.
                result.notImplemented()
            }
        }
    }

    /**
     * 记录物理按键事件，然后交由系统默认处理。
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Key logs use the tag "MyFlutterApp", while registration logs use "MainActivity".
        // Filtering logcat by one tag hides the other group.
        Log.d("MyFlutterApp", "onKeyDown - KeyCode: $keyCode")

        // The back key returns early here with the default result. Its outcome is the same as
        // reaching the final return, and only the extra log line differs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 在某些通用项目中，可以在这里处理系统返回按钮
            Log.d("MyFlutterApp", "BACK button pressed, passing to Flutter.")
            return super.onKeyDown(keyCode, event)
        }

        // This branch only logs. It does not return or consume the event, so the home key falls
        // through to the same default handling as any other key.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.d("MyFlutterApp", "HOME button pressed!")
            // 仅记录，让系统处理
        }

        // The return value comes entirely from the superclass, so this override never changes how
        // a key is handled.
        return super.onKeyDown(keyCode, event)
    }
}
