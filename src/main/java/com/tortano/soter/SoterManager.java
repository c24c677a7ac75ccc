/*
 * Single shared instance whose init passes the given context straight to SoterWrapperApi.init. It
 * holds no state of its own.
 */
package com.tortano.soter;

import android.content.Context;

import com.tencent.soter.wrapper.SoterWrapperApi;

/**
 * Soter 生物认证
 */
public final class SoterManager {

    private static final SoterManager INSTANCE = new SoterManager();

    public static SoterManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        SoterWrapperApi.init(context);
    }
}
