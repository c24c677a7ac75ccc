package com.tortano.ui.controller;

import com.tortano.app.IAbsView;
import com.tortano.app.IAppPresenter;
import com.tortano.ui.bean.feedback.FeedbackUploadBean;
import com.tortano.ui.bean.sys.VersionInfoBean;
import com.tortano.ui.bean.web.UploadAppInfoBean;
import com.tortano.ui.bean.web.UploadErrorBean;

import java.io.File;
import java.util.List;

/**
 * 系统接口
 */
public interface ISystemContract {

    interface Presenter extends IAppPresenter<ISystemContract.IView> {
        /**
         * 上传反馈图片
         */
        void uploadFeedbackImage(File file);

        /**
         * 提交意见反馈
         */
        void commitFeedback(String type, String content, List<String> picture);

        /**
         * 上传错误信息
         */
        void uploadError(UploadErrorBean uploadErrorBean, boolean showError);

        /**
         * 上传安装信息
         */
        void uploadInstall();

        /**
         * 获取版本信息
         */
        void getAppInfoData();

        /**
         * 上传应用访问日志
         */
        void uploadAppInfo(UploadAppInfoBean uploadAppInfoBean);

        /**
         * 获取应用设置
         */
        void getAppSettingData();
    }

    interface IView extends IAbsView {
        default void uploadFeedbackImageSuccess(FeedbackUploadBean feedbackUploadBean) {
        }

        default void commitFeedbackSuccess() {
        }

        default void uploadErrorSuccess(UploadErrorBean uploadErrorBean) {
        }

        default void uploadInstallSuccess() {
        }

        default void getAppInfoDataSuccess(VersionInfoBean.AndroidInfoBean androidInfoBean) {
        }

        default void getAppSettingDataSuccess() {
        }
    }
}
