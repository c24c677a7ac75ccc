/*
 * Sets no channel handler, so a call from image_picker_android gets notImplemented here; the
 * package's own plugin answers it.
 */
package io.flutter.plugins.imagepicker;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Stand-in for the Android plugin of the Dart package image_picker_android (no Dart side here): it attaches and detaches. */
public class ImagePickerPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
