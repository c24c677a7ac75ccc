package io.flutter.embedding.engine.plugins.activity;

/** Stand-in for the Flutter embedding's ActivityAware: a plugin that is told of the host activity. */
public interface ActivityAware {

    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
