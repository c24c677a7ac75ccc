/* Stand-in for Tencent Soter (biometric authentication in the device's TEE), which no registry here
 * serves and no device here has: plain, it only takes the context it is initialised with. */
package com.tencent.soter.wrapper;

import android.content.Context;

public class SoterWrapperApi {

    private static Context sContext;

    /**
     * Only stores the context; Soter's init also takes a result callback and an InitializeParam,
     * and answers through that callback.
     */
    public static void init(Context context) {
        sContext = context;
    }
}
