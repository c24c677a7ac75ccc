/*
 * Sets no channel handler, so a call from local_auth_android gets notImplemented here; the
 * package's own plugin answers it.
 */
package io.flutter.plugins.localauth;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Stand-in for the Android plugin of the Dart package local_auth_android (no Dart side here): it attaches and detaches. */
public class LocalAuthPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
