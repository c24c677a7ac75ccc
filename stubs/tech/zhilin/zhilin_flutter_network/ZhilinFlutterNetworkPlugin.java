package tech.zhilin.zhilin_flutter_network;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Stand-in for the Android plugin of the Dart package zhilin_flutter_network (no Dart side here): it attaches and detaches. */
public class ZhilinFlutterNetworkPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
