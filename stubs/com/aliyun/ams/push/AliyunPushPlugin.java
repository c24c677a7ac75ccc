package com.aliyun.ams.push;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Stand-in for the Android plugin of the Dart package aliyun_push_flutter (no Dart side here): it attaches and detaches. */
public class AliyunPushPlugin implements FlutterPlugin {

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
