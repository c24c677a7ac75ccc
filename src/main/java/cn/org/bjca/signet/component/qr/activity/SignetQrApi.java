/*
 * Static entry that hands the callback to the scan screen through a static field, then starts that
 * screen from the callback's Activity.
 */
package cn.org.bjca.signet.component.qr.activity;

import android.app.Activity;
import android.content.Intent;

import cn.org.bjca.signet.component.qr.callback.QrBaseCallBack;

/**
 * Entry of the QR component: opens the scan screen, which answers through the given callback.
 */
public final class SignetQrApi {

    private SignetQrApi() {
    }

    public static void useQrFunc(QrBaseCallBack callBack) {
        // Assigned before startActivity so it is in place when the screen starts; a second call
        // made before the first answers replaces it.
        QRScan2Activity.callback = callBack;
        Activity activity = callBack.getActivity();
        activity.startActivity(new Intent(activity, QRScan2Activity.class));
    }
}
