/*
 * Bridge object the WebView exposes to page scripts under NAME. Each annotated method is called on
 * the WebView's own background thread, not the main thread. So a method only parses any JSON
 * argument with Gson and posts the real work to a main-looper Handler, where JsManager runs it. A
 * parse failure either reports an error back, for screen brightness, or silently drops the call.
 * Results of screens opened for a result arrive through the static onActivityResult, which
 * MainActivity forwards.
 */
package com.tortano.ui.view.web;

import android.content.ClipData;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonParseException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tortano.http.gson.GsonUtil;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.view.scan.ScanActivity;
import com.tortano.ui.view.web.bean.ScreenBrightBean;
import com.tortano.ui.view.web.bean.ShareData;
import com.tortano.ui.view.web.bean.UploadFileBean;

import timber.log.Timber;

/**
 * 网页调用 App 的 JS 接口对象（window.android）：参数为网页传来的 JSON，解析为实体后在主线程交给 JsManager
 */
public final class JsInterface {

    public static final String NAME = "android";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final JsManager mJsManager;

    public JsInterface(JsManager jsManager) {
        mJsManager = jsManager;
    }

    /**
     * Returns null instead of throwing when Gson rejects the JSON, and logs the raw text, so every
     * caller must check for null.
     */
    private static <T> T parse(String json, Class<T> clazz) {
        try {
            return GsonUtil.getGson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            Timber.e("JavaInterface -json->>" + json);
            return null;
        }
    }

    @JavascriptInterface
    public void closeWeb() {
        // Posting keeps JsManager on the main thread, where views and activities may be touched.
        mHandler.post(mJsManager::closeWeb);
    }

    @JavascriptInterface
    public void sendToken() {
        mHandler.post(mJsManager::sendToken);
    }

    @JavascriptInterface
    public void setShock() {
        mHandler.post(mJsManager::setShock);
    }

    @JavascriptInterface
    public void getDeviceLevel() {
        mHandler.post(mJsManager::getDeviceLevel);
    }

    @JavascriptInterface
    public void getConnectionInfo() {
        mHandler.post(mJsManager::getConnectionInfo);
    }

    @JavascriptInterface
    public void setScreenBright(String json) {
        // Parsing happens on the bridge thread, and only the outcome is posted.
        ScreenBrightBean bean = parse(json, ScreenBrightBean.class);
        mHandler.post(() -> {
            if (bean == null) {
                // Unlike the other JSON calls, a bad argument is reported through callDataError
                // with the callback name instead of being ignored.
                mJsManager.callDataError("setScreenBrightCallback");
            } else {
                mJsManager.setScreenBright(bean);
            }
        });
    }

    @JavascriptInterface
    public void openThirdApp(String json) {
        ModuleBean bean = parse(json, ModuleBean.class);
        // Malformed JSON drops the call, and nothing is sent back to the page.
        if (bean != null) {
            mHandler.post(() -> mJsManager.openThirdApp(bean));
        }
    }

    @JavascriptInterface
    public void openShare(String json) {
        ShareData bean = parse(json, ShareData.class);
        if (bean != null) {
            mHandler.post(() -> mJsManager.openShare(bean));
        }
    }

    @JavascriptInterface
    public void openWebImage(String img) {
        mHandler.post(() -> mJsManager.openWebImage(img));
    }

    @JavascriptInterface
    public void openScan(int type) {
        // The type number is passed through unchanged; JsManager decides what it means.
        mHandler.post(() -> mJsManager.openScan(type));
    }

    @JavascriptInterface
    public void selectImgFile(String json) {
        UploadFileBean bean = parse(json, UploadFileBean.class);
        if (bean != null) {
            mHandler.post(() -> mJsManager.selectImgFile(bean));
        }
    }

    @JavascriptInterface
    public void openFileSelect() {
        mHandler.post(mJsManager::openFileSelect);
    }

    @JavascriptInterface
    public void getLocation() {
        mHandler.post(mJsManager::getLocation);
    }

    /**
     * 网页所开页面的结果（188 媒体，10401 文件，2000 扫描）。代码中没有接收这些结果的 JS 函数，只记入日志。
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results that carry data are handled, so a cancelled scan or picker is
        // ignored.
        if (resultCode != android.app.Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                Timber.e("JavaInterface -media->>" + media.getPath());
            }
        } else if (requestCode == 10401) {
            // A multi-select file pick returns a ClipData holding several items, while a single
            // pick comes back as the data URI.
            ClipData clipData = data.getClipData();
            if (clipData == null) {
                Timber.e("JavaInterface -file->>" + data.getData());
            } else {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Timber.e("JavaInterface -file->>" + clipData.getItemAt(i).getUri());
                }
            }
        } else if (requestCode == 2000) {
            Timber.e("JavaInterface -scan->>" + data.getStringExtra(ScanActivity.KEY_RESULT));
        }
    }
}
