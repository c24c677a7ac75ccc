/* Stand-in for the Alibaba Cloud push SDK's factory (com.alibaba.sdk.android.push.noonesdk): one
 * in-memory CloudPushService per process. */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static CloudPushService sService;

    public static void init(Context context) {
        if (sService == null) sService = new CloudPushService();
    }

    public static CloudPushService getCloudPushService() {
        return sService;
    }
}
