package com.baseflow.permissionhandler;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Stand-in for the Android plugin of the Dart package permission_handler_android (no Dart side here): it attaches and detaches. */
public class PermissionHandlerPlugin implements FlutterPlugin {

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
