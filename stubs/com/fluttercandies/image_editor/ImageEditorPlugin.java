package com.fluttercandies.image_editor;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Stand-in for the Android plugin of the Dart package image_editor_common (no Dart side here): it attaches and detaches. */
public class ImageEditorPlugin implements FlutterPlugin {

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
