package io.flutter.embedding.android;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for the Flutter embedding's FlutterFragmentActivity (the Flutter engine and its Dart UI
 * can't be had here). Its creation makes a FlutterEngine for this activity and calls
 * configureFlutterEngine; in place of the Dart UI it shows the plugins attached to the engine.
 * A run plays the Dart side through getFlutterEngine().getDartExecutor().
 */
public class FlutterFragmentActivity extends FragmentActivity {

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        TextView pluginList = new TextView(this);
        pluginList.setText("Flutter engine (stand-in), plugins attached:\n" + flutterEngine.getPlugins());
        setContentView(pluginList);
    }

    /**
     * Empty here, so plugins come only from an override; Flutter's FlutterFragmentActivity
     * registers the generated plugins in this method.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        flutterEngine.destroy();
        super.onDestroy();
    }
}
