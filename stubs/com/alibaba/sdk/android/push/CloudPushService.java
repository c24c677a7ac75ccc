/* Stand-in for the Alibaba Cloud push SDK's client (com.alibaba.sdk.android.push): plain, no push
 * channel. Registration always succeeds locally; the device's aliases are kept in memory. */
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class CloudPushService {

    private final Set<String> mAliases = new LinkedHashSet<>();
    private boolean mRegistered;

    /**
     * Answers at once on the calling thread, unlike the SDK, which registers with the push service
     * and may report failure.
     */
    public void register(Context context, CommonCallback callback) {
        mRegistered = true;
        callback.onSuccess("registered");
    }

    public void addAlias(String alias, CommonCallback callback) {
        if (!mRegistered) { callback.onFailed("PUSH_20110", "not registered"); return; }
        mAliases.add(alias);
        callback.onSuccess(alias);
    }

    public void listAliases(CommonCallback callback) {
        if (!mRegistered) { callback.onFailed("PUSH_20110", "not registered"); return; }
        callback.onSuccess(String.join(",", mAliases));
    }

    /** A null alias removes them all. */
    public void removeAlias(String alias, CommonCallback callback) {
        if (!mRegistered) { callback.onFailed("PUSH_20110", "not registered"); return; }
        if (alias == null) mAliases.clear(); else mAliases.remove(alias);
        callback.onSuccess(alias);
    }
}
