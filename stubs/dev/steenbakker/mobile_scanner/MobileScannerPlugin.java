/*
 * Sets no channel handler, so a call from mobile_scanner gets notImplemented here; the package's
 * own plugin answers it.
 */
package dev.steenbakker.mobile_scanner;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Stand-in for the Android plugin of the Dart package mobile_scanner (no Dart side here): it attaches and detaches. */
public class MobileScannerPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
