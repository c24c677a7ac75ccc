/*
 * Sends system-level requests to mApiSystemServer: feedback image upload and submission, error,
 * install and app-info reports, and fetches of version info and app settings. Each method builds
 * its request, passes the call through requestData and subscribes an AbsObserver bound to the
 * given view. The success override then either forwards the result to the view or updates
 * mDataManager. Feedback, install and version-info calls send encrypted JSON with the shared
 * encrypted headers. Error and app-info reports send a plain map, and the settings fetch sends no
 * arguments.
 */
package com.tortano.ui.model;

import android.os.Build;
import android.text.TextUtils;

import com.tortano.app.AbsModel;
import com.tortano.app.AbsObserver;
import com.tortano.http.HttpUtil;
import com.tortano.http.RequestEncryptBean;
import com.tortano.http.RequestHeaderEncryptBean;
import com.tortano.http.gson.GsonUtil;
import com.tortano.http.pojo.EmptyBean;
import com.tortano.manager.DataManager;
import com.tortano.other.AppConfig;
import com.tortano.ui.bean.feedback.FeedbackUploadBean;
import com.tortano.ui.bean.sys.AppSettingBean;
import com.tortano.ui.bean.sys.VersionInfoBean;
import com.tortano.ui.bean.web.UploadAppInfoBean;
import com.tortano.ui.bean.web.UploadErrorBean;
import com.tortano.ui.controller.ISystemContract;
import com.tortano.util.EncryptionUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import timber.log.Timber;

public class SystemModel extends AbsModel {

  /**
   * Sends a multipart form with a fixed "category" of "image" and the file under "upfile" with its
   * own name. The result arrives through onUploadFileSuccess, not onSuccess.
   */
  public void uploadFeedbackImage(File file, ISystemContract.IView iView) {
    MultipartBody.Builder builder =
        new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("category",
            "image");
    RequestBody requestFile =
        RequestBody.create(MediaType.parse("multipart/form-data"), file);
    builder.addFormDataPart("upfile", file.getName(), requestFile);
    //获取构建好的分部分
    List<MultipartBody.Part> parts = builder.build().parts();
    // Only the parts list goes to the API method; the built body itself is not used.
    requestData(mApiSystemServer.uploadFeedbackImage(parts)).subscribe(
        new AbsObserver<FeedbackUploadBean>(iView, false, true, true) {
          @Override
          protected void onUploadFileSuccess(FeedbackUploadBean feedbackUploadBean) {
            super.onUploadFileSuccess(feedbackUploadBean);
            if (iView != null) {
              iView.uploadFeedbackImageSuccess(feedbackUploadBean);
            }
          }
        });
  }

  /**
   * The map is serialized to JSON and encrypted before sending. The picture list is put in as a
   * list, so it becomes a JSON array.
   */
  public void commitFeedback(String type, String content, List<String> picture,
      ISystemContract.IView iView) {
    Map<String, Object> map = new HashMap<>();
    String account = DataManager.getAccount();
    // A null or empty account is sent as "0", so feedback from a user who is not logged in still
    // has a create_uid.
    map.put("create_uid", TextUtils.isEmpty(account) ? "0" : account);
    map.put("type", type);
    map.put("content", content);
    map.put("picture", picture);
    // Logs the full payload at error level, including the feedback content.
    Timber.e("意见反馈 -- 》》  " + GsonUtil.mapToJsonStr(map));
    requestData(mApiSystemServer.commitFeedback(RequestHeaderEncryptBean.getHeaders(),
        HttpUtil.requestEncrypt(GsonUtil.mapToJsonStr(map)))).subscribe(
        new AbsObserver<EmptyBean>(iView, true, true) {
          @Override
          protected void onSuccess() {
            super.onSuccess();
            if (iView != null) {
              iView.commitFeedbackSuccess();
            }
          }
        });
  }

  /**
   * Sends eleven fields from the bean as a plain map, with no headers or encryption. The sign is
   * taken from the bean as it is, not computed here. showError is passed on as the observer's
   * third argument.
   */
  public void uploadError(UploadErrorBean uploadErrorBean, boolean showError,
      ISystemContract.IView iView) {
    Map<String, Object> map = new HashMap<>(11);
    map.put("app_version", uploadErrorBean.getAppVersion());
    map.put("device_id", uploadErrorBean.getDeviceId());
    map.put("device_type", uploadErrorBean.getDeviceType());
    map.put("error_info", uploadErrorBean.getErrorInfo());
    map.put("error_type", uploadErrorBean.getErrorType());
    map.put("name", uploadErrorBean.getModuleName());
    map.put("sys_version", uploadErrorBean.getSysVersion());
    map.put("url", uploadErrorBean.getModuleUrl());
    map.put("view_time", uploadErrorBean.getErrorTime());
    map.put("xgh", uploadErrorBean.getAccount());
    map.put("sign", uploadErrorBean.getSign());
    requestData(mApiSystemServer.uploadError(map)).subscribe(
        new AbsObserver<EmptyBean>(iView, true, showError) {
          @Override
          protected void onSuccess() {
            super.onSuccess();
            if (iView != null) {
              iView.uploadErrorSuccess(uploadErrorBean);
            }
          }
        });
  }

  public void uploadInstall(ISystemContract.IView view) {
    Map<String, Object> map = new HashMap<>(11);
    // Brand and model are joined by one space: for example, brand "google" and model "Pixel 7"
    // give "google Pixel 7".
    map.put("mobile_model", Build.BRAND + " " + Build.MODEL);
    map.put("imei", DataManager.getInstance().getDeviceId());
    map.put("mobile_type", "android");
    map.put("mobile_version", AppConfig.DEVICE_RELEASE);
    map.put("app_version", AppConfig.getVersionName());
    requestData(
        mApiSystemServer.uploadInstall(RequestHeaderEncryptBean.getHeaders(), HttpUtil
            .requestEncrypt(GsonUtil.mapToJsonStr(map)))).subscribe(
        new AbsObserver<EmptyBean>(view, true, true) {
          @Override protected void onSuccess() {
            super.onSuccess();
            if (view != null) {
              view.uploadInstallSuccess();
            }
          }
        });
  }

  /**
   * Only the Android part of the returned version info is passed to the view.
   */
  public void getAppInfoData(ISystemContract.IView view) {
    requestData(mApiSystemServer.getAppInfoData(RequestHeaderEncryptBean.getHeaders(),
        HttpUtil.requestEncrypt(new RequestEncryptBean().toString()))).subscribe(
        new AbsObserver<VersionInfoBean>(view) {
          @Override protected void onSuccess(VersionInfoBean versionInfoBean) {
            super.onSuccess(versionInfoBean);
            if (view != null) {
              view.getAppInfoDataSuccess(versionInfoBean.getAndroidInfoBean());
            }
          }
        });
  }

  public void uploadAppInfo(UploadAppInfoBean uploadAppInfoBean, ISystemContract.IView view) {
    Map<String, Object> map = new HashMap<>(7);
    // The sign is the MD5 of six values joined in a fixed order: app version, device id, device
    // type, log JSON, system version and account. The log is serialized with the same Gson
    // instance as the "log" entry below, so the signed text matches the text sent. Changing any
    // value, or the order, changes the sign.
    String sign = EncryptionUtil.getMd5String(
        uploadAppInfoBean.getAppVersion() + uploadAppInfoBean.getDeviceId()
            + uploadAppInfoBean.getDeviceType() + GsonUtil.getGson()
            .toJson(uploadAppInfoBean.getLog()) + uploadAppInfoBean.getSysVersion()
            + uploadAppInfoBean.getAccount());
    map.put("app_version", uploadAppInfoBean.getAppVersion());
    map.put("device_id", uploadAppInfoBean.getDeviceId());
    map.put("device_type", uploadAppInfoBean.getDeviceType());
    map.put("log", GsonUtil.getGson().toJson(uploadAppInfoBean.getLog()));
    map.put("sys_version", uploadAppInfoBean.getSysVersion());
    map.put("xgh", uploadAppInfoBean.getAccount());
    map.put("sign", sign);
    requestData(mApiSystemServer.uploadAppInfo(map)).subscribe(
        new AbsObserver<EmptyBean>(view) {
          @Override protected void onSuccess(EmptyBean emptyBean) {
            super.onSuccess(emptyBean);
            // The stored access log is cleared only after the server accepts the upload, so a
            // failed upload leaves it in place.
            mDataManager.clearUploadAccessApplicationLog();
          }
        });
  }

  public void getAppSettingData(ISystemContract.IView iView) {
    requestData(mApiSystemServer.getAppSettingData()).subscribe(
        new AbsObserver<AppSettingBean>(iView) {
          @Override protected void onSuccess(AppSettingBean appSettingBean) {
            super.onSuccess(appSettingBean);
            if (iView != null) {
              // Settings are stored before the view is notified, so they are already in
              // mDataManager when getAppSettingDataSuccess runs.
              mDataManager.setAppSettingData(appSettingBean);
              iView.getAppSettingDataSuccess();
            }
          }
        });
  }
}
