package com.amap.flutter.map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Stand-in for the Android plugin of the Dart package amap_flutter_map (no Dart side here): it attaches and detaches. */
public class AMapFlutterMapPlugin implements FlutterPlugin {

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
