/*
 * Resolves a color resource against the application instance, so callers need no view or activity
 * at hand.
 */
package com.tortano.util;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.tortano.app.AppApplication;

/**
 * 资源工具
 */
public final class ResourcesUtil {

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(AppApplication.getInstance(), id);
    }
}
