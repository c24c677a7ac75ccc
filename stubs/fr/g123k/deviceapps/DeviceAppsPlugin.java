/*
 * Sets no channel handler, so a call from device_apps gets notImplemented here; the package's own
 * plugin answers it.
 */
package fr.g123k.deviceapps;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Stand-in for the Android plugin of the Dart package device_apps (no Dart side here): it attaches and detaches. */
public class DeviceAppsPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
