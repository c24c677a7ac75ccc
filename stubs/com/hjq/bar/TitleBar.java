/* Stand-in for the TitleBar library (com.hjq.bar), which no registry here serves: a bar with a back
 * icon and a title, styled by the default initializer the application sets. Back calls the hosting
 * Activity's onBackPressed. */
package com.hjq.bar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.bar.initializer.LightBarInitializer;

public class TitleBar extends FrameLayout {

    private static LightBarInitializer sInitializer = new LightBarInitializer();

    private final TextView mTitleView;

    public static void setDefaultInitializer(LightBarInitializer initializer) {
        sInitializer = initializer;
    }

    /**
     * The XML attributes go only to FrameLayout, so a title or icon set in the layout is never
     * read, unlike the library's TitleBar.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(sInitializer.getBackgroundDrawable(context));
        ImageView back = new ImageView(context);
        back.setImageDrawable(sInitializer.getBackIcon(context));
        back.setOnClickListener(v -> {
            if (context instanceof Activity) ((Activity) context).onBackPressed();
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        mTitleView = sInitializer.getTitleView(context);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }
}
