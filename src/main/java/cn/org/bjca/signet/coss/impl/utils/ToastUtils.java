/*
 * Shows one toast at a time: each call cancels the toast kept in the static lastToast before
 * showing the new one, so rapid messages replace each other instead of queueing.
 */
package cn.org.bjca.signet.coss.impl.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    private static Toast lastToast;

    public static void showToast(Context context, CharSequence text) {
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        // A null context or empty text does nothing and leaves any current toast on screen.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (lastToast != null) {
            lastToast.cancel();
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
        lastToast = toast;
    }

}
