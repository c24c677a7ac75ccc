/*
 * Sets no channel handler, so a call from sqflite gets notImplemented here; the package's own
 * plugin answers it.
 */
package com.tekartik.sqflite;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Stand-in for the Android plugin of the Dart package sqflite (no Dart side here): it attaches and detaches. */
public class SqflitePlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
