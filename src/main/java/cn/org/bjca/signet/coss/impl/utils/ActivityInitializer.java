/*
 * Sets the activity window's soft-input mode in one static call.
 */
package cn.org.bjca.signet.coss.impl.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window set-up of the SDK's activity: the input forms resize above the keyboard.
 */
public class ActivityInitializer {

    public static void init(Activity activity) {
        // Resize lets the layout shrink when the keyboard opens. State-hidden keeps the keyboard
        // closed when the window first appears.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
