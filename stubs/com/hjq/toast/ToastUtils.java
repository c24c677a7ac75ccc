/* Stand-in for the Toast library (com.hjq.toast), which no registry here serves: shows a text toast
 * in the style given at init, after asking the interceptor. */
package com.hjq.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.ToastBlackStyle;

public final class ToastUtils {

    private static Application sApplication;
    private static ToastBlackStyle sStyle;
    private static IToastInterceptor sInterceptor;

    public static void init(Application application, ToastBlackStyle style) {
        sApplication = application;
        sStyle = style;
    }

    public static void setToastInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    /**
     * Runs on the caller's thread, unlike the library, which posts to the main thread; from a
     * thread without a Looper, Toast.makeText throws.
     */
    public static void show(CharSequence text) {
        if (sApplication == null || (sInterceptor != null && sInterceptor.intercept(text))) {
            return;
        }
        Toast toast = Toast.makeText(sApplication, text, Toast.LENGTH_SHORT);
        TextView view = new TextView(sApplication);
        GradientDrawable background = new GradientDrawable();
        background.setColor(sStyle.getBackgroundColor());
        background.setCornerRadius(sStyle.getCornerRadius());
        view.setBackground(background);
        view.setTextColor(sStyle.getTextColor());
        view.setPadding(24, 16, 24, 16);
        view.setText(text);
        toast.setView(view);
        toast.show();
    }
}
