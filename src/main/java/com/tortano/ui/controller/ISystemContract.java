/*
 * Pairs a presenter with a view for system requests. The presenter uploads an error report or
 * install information, and the view receives the success callbacks.
 */
package com.tortano.ui.controller;

import com.tortano.app.IAbsView;
import com.tortano.app.IAppPresenter;
import com.tortano.ui.bean.feedback.FeedbackUploadBean;
import com.tortano.ui.bean.sys.VersionInfoBean;
import com.tortano.ui.bean.web.UploadErrorBean;

/**
 * 系统接口
 */
public interface ISystemContract {

    interface Presenter extends IAppPresenter<ISystemContract.IView> {
        /**
         * 上传错误信息
         */
        void uploadError(UploadErrorBean uploadErrorBean, boolean showError);

        /**
         * 上传安装信息
         */
        void uploadInstall();
    }

    /**
     * Every callback defaults to doing nothing, so a view overrides only the results it needs.
     */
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
