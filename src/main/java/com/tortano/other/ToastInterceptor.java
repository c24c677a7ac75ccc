/*
 * Returning true for null or empty text blocks the toast. Whitespace-only text is still shown.
 */
package com.tortano.other;

import android.text.TextUtils;

import com.hjq.toast.IToastInterceptor;

/**
 * 吐司拦截：空内容不显示
 */
public class ToastInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
