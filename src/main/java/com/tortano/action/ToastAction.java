/*
 * Mixin whose default toast method shows text through ToastUtils.
 */
package com.tortano.action;

import com.hjq.toast.ToastUtils;

/**
 * 吐司意图
 */
public interface ToastAction {

    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }
}
