/*
 * Sets no channel handler, so a call from the Dart package location gets notImplemented here; the
 * package's own plugin answers it.
 */
package com.lyokone.location;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Stand-in for the Android plugin of the Dart package location (no Dart side here): it attaches and detaches. */
public class LocationPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
