/* Stand-in for the TitleBar library's light style (com.hjq.bar.initializer): background, back icon and
 * title view of a TitleBar. */
package com.hjq.bar.initializer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

public class LightBarInitializer {

    public Drawable getBackgroundDrawable(Context context) {
        return new ColorDrawable(Color.WHITE);
    }

    /**
     * No back icon here, unlike the library's light style, which supplies a dark arrow.
     */
    public Drawable getBackIcon(Context context) {
        return null;
    }

    protected TextView createTextView(Context context) {
        return new TextView(context);
    }

    public TextView getTitleView(Context context) {
        TextView view = createTextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        view.setTextColor(Color.BLACK);
        return view;
    }
}
