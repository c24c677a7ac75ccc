package io.flutter.embedding.engine.plugins;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/**
 * Stand-in for the Flutter embedding's plugin registry of an engine: adding a plugin attaches it to
 * the engine and, when it is ActivityAware, to the host activity; a plugin class is added once.
 */
public class PluginRegistry {

    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();

    private final FlutterPlugin.FlutterPluginBinding binding;

    private final Activity activity;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding, Activity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
        // Attaches at once to the activity fixed at construction; Flutter attaches ActivityAware
        // plugins only while an activity is attached to the engine and also calls the
        // config-change callbacks, which nothing here calls.
        if (plugin instanceof ActivityAware) {
            ActivityPluginBinding activityBinding = () -> activity;
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    /** Detaches every plugin from the activity and the engine. */
    public void removeAll() {
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }

    /** The class names of the attached plugins, one a line. */
    @Override
    public String toString() {
        StringBuilder names = new StringBuilder();
        for (Class<?> pluginClass : plugins.keySet()) {
            names.append(pluginClass.getName()).append('\n');
        }
        return names.toString();
    }
}
