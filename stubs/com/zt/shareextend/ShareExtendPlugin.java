/*
 * Sets no channel handler, so a call from share_extend gets notImplemented here; the package's own
 * plugin answers it.
 */
package com.zt.shareextend;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Stand-in for the Android plugin of the Dart package share_extend (no Dart side here): it attaches and detaches. */
public class ShareExtendPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
