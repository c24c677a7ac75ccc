/*
 * Text view drawn turned 45 degrees clockwise about its centre, for corner labels; only the
 * drawing turns, and the layout bounds stay upright.
 */
package com.tortano.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 斜角标签
 */
public class SlantedTextView extends AppCompatTextView {

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRotation(45);
    }
}
