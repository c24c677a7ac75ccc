package io.flutter.embedding.engine;

import android.app.Activity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;

/**
 * Stand-in for the Flutter embedding's FlutterEngine (no Dart runtime here): its DartExecutor
 * carries method calls in process, and its plugin registry attaches plugins to it and its activity.
 */
public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();

    private final PluginRegistry plugins;

    /**
     * Flutter's constructor takes a Context and registers the generated plugins itself; this one
     * registers none and fixes the activity for ActivityAware plugins.
     */
    public FlutterEngine(Activity activity) {
        plugins = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(
                activity.getApplicationContext(), dartExecutor.getBinaryMessenger()), activity);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public void destroy() {
        plugins.removeAll();
    }
}
