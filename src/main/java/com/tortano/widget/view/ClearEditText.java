/*
 * Edit text that shows a clear icon at its end only while it has focus and text, and empties
 * itself when that icon is tapped. Visibility is recomputed on both focus changes and text
 * changes, because either one alone can switch it. The touch check reads the end drawable slot to
 * tell whether the icon is showing.
 */
package com.tortano.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 *    带清除按钮的输入框：有焦点且有内容时显示清除图标，点击图标清空内容
 */
public final class ClearEditText extends AppCompatEditText implements TextWatcher {

    private final Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is sized from the text size, so a 40-pixel text gives a 48-pixel square icon.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        // Starts hidden, since a new view has no focus yet.
        setClearIconVisible(false);
    }

    private void setClearIconVisible(boolean visible) {
        // Keeps the start, top and bottom drawables and replaces only the end one.
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release counts as a tap on the icon when it lands within the icon's width inside the
        // end padding. In a 300-pixel view with 10 pixels of padding and a 48-pixel icon, that
        // means x of 242 or more.
        if (getCompoundDrawablesRelative()[2] != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingEnd() - mClearDrawable.getBounds().width()) {
            setText("");
            // Consuming the event stops the normal touch handling for that release.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setClearIconVisible(isFocused() && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
