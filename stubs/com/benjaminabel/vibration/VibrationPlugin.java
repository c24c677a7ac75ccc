package com.benjaminabel.vibration;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Stand-in for the Android plugin of the Dart package vibration (no Dart side here): it attaches and detaches. */
public class VibrationPlugin implements FlutterPlugin {

    /**
     * Registers nothing, unlike the published plugin.
     */
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
