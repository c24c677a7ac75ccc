/*
 * Sets no channel handler, so a call from fluttertoast gets notImplemented here; the package's own
 * plugin answers it.
 */
package io.github.ponnamkarthik.toast.fluttertoast;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Stand-in for the Android plugin of the Dart package fluttertoast (no Dart side here): it attaches and detaches. */
public class FlutterToastPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
