/*
 * Sets no channel handler, so a call from the Dart package screen gets notImplemented here; the
 * package's own plugin answers it.
 */
package flutter.plugins.screen.screen;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Stand-in for the Android plugin of the Dart package screen (no Dart side here): it attaches and detaches. */
public class ScreenPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
