/* Stand-in for the Toast library (com.hjq.toast): decides whether a toast text is dropped. */
package com.hjq.toast;

public interface IToastInterceptor {
    boolean intercept(CharSequence text);
}
