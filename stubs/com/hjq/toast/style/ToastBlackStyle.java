/* Stand-in for the Toast library's black style (com.hjq.toast.style): white text on a dark rounded box. */
package com.hjq.toast.style;

import android.content.Context;

public class ToastBlackStyle {

    public ToastBlackStyle(Context context) {
    }

    public int getBackgroundColor() {
        return 0xCC000000;
    }

    public int getTextColor() {
        return 0xEEFFFFFF;
    }

    public int getCornerRadius() {
        return 8;
    }
}
