/*
 * SignetQrApi.useQrFunc starts the scan screen from getActivity(), so the Activity given must be
 * non-null and able to start activities; subclasses supply onQrResult.
 */
package cn.org.bjca.signet.component.qr.callback;

import android.app.Activity;

import cn.org.bjca.signet.component.qr.bean.QrResultBean;

/**
 * Receives the answer of a scan screen. The Activity given here is the one the screen is started from.
 */
public abstract class QrBaseCallBack {

    private final Activity activity;

    public QrBaseCallBack(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract void onQrResult(QrResultBean qrResultBean);
}
