package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/** Stand-in for the Flutter embedding's ActivityPluginBinding: the host activity of a plugin. */
public interface ActivityPluginBinding {

    /**
     * Only the activity; Flutter's binding also gives getLifecycle and adds activity-result and
     * permission-result listeners.
     */
    Activity getActivity();
}
