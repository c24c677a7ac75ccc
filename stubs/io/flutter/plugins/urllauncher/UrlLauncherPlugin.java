/*
 * Sets no channel handler, so a call from url_launcher_android gets notImplemented here; the
 * package's own plugin answers it.
 */
package io.flutter.plugins.urllauncher;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Stand-in for the Android plugin of the Dart package url_launcher_android (no Dart side here): it attaches and detaches. */
public class UrlLauncherPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
