/*
 * Button with three temporary looks, each with its own text and background tint and each not
 * clickable. reset returns it to the text it had when inflated, clickable and with no tint. Only
 * showError schedules that reset itself.
 */
package com.tortano.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.tortano.R;

/**
 *    提交按钮：进度、成功、失败三种状态各有文字和颜色，reset 回到初始状态
 */
public final class SubmitButton extends AppCompatButton {

    private final CharSequence mText;

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured once at construction; reset always restores this text.
        mText = getText();
    }

    public void showProgress() {
        show(R.string.submit_progress, R.color.submit_progress);
    }

    public void showSucceed() {
        show(R.string.submit_succeed, R.color.submit_succeed);
    }

    /** Shows the error state, and after delayMillis the initial state again. */
    public void showError(long delayMillis) {
        show(R.string.submit_error, R.color.submit_error);
        // The reset is posted to the view's queue, so a showProgress or showSucceed made within
        // the delay is undone when it runs.
        postDelayed(this::reset, delayMillis);
    }

    public void reset() {
        setText(mText);
        setClickable(true);
        ViewCompat.setBackgroundTintList(this, null);
    }

    private void show(int text, int color) {
        setText(text);
        setClickable(false);
        ViewCompat.setBackgroundTintList(this, ContextCompat.getColorStateList(getContext(), color));
    }
}
