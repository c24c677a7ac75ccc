/*
 * Sets no channel handler, so a call from flutter_inappwebview_android gets notImplemented here;
 * the package's own plugin answers it.
 */
package com.pichillilorenzo.flutter_inappwebview_android;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Stand-in for the Android plugin of the Dart package flutter_inappwebview_android (no Dart side here): it attaches and detaches. */
public class InAppWebViewFlutterPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
