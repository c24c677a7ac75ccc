/*
 * Sets no channel handler, so a call from connectivity_plus gets notImplemented here; the
 * package's own plugin answers it.
 */
package dev.fluttercommunity.plus.connectivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Stand-in for the Android plugin of the Dart package connectivity_plus (no Dart side here): it attaches and detaches. */
public class ConnectivityPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
