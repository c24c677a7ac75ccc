/*
 * Has no layout of its own. onCreate hands off to the Signet QR scanner at once, and the scanner's
 * callback ends this activity with the scan result.
 */
package com.tortano.ui.view.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.org.bjca.signet.component.qr.activity.SignetQrApi;
import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.qr.callback.QrBaseCallBack;

/**
 * 扫一扫：由 SDK 的二维码扫描页面扫描；读到内容时以 RESULT_OK 返回，内容在 KEY_RESULT，否则取消
 */
public final class ScanActivity extends Activity {

    public static final String KEY_RESULT = "result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SignetQrApi.useQrFunc(new QrBaseCallBack(this) {
            @Override
            public void onQrResult(QrResultBean bean) {
                // Only an error code equal to this exact string counts as success. For any other
                // code no result is set, so the caller sees the default cancelled result.
                if ("0x00000000".equals(bean.getErrCode())) {
                    setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, bean.getQrCode()));
                }
                finish();
            }
        });
    }
}
