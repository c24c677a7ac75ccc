/*
 * A BallPulseFooter whose animated balls are tinted with the app's accent colour, read from
 * resources when the footer is constructed.
 */
package com.tortano.other;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.tortano.R;

/**
 * 上拉加载的小球底部
 */
public class SmartBallPulseFooter extends BallPulseFooter {

    public SmartBallPulseFooter(Context context) {
        super(context);
        setAnimatingColor(ContextCompat.getColor(context, R.color.common_accent_color));
    }
}
