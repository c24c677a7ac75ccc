package com.tortano.ui.controller.impl;

import com.tortano.app.AppPresenter;
import com.tortano.ui.bean.web.UploadAppInfoBean;
import com.tortano.ui.bean.web.UploadErrorBean;
import com.tortano.ui.controller.ISystemContract;
import com.tortano.ui.model.SystemModel;

import java.io.File;
import java.util.List;

/**
 * 系统实现
 */
public class SystemContractImpl extends AppPresenter<ISystemContract.IView> implements ISystemContract.Presenter {

    private SystemModel mSystemModel;

    @Override
    protected void init() {
        mSystemModel = new SystemModel();
    }

    @Override
    public void uploadFeedbackImage(File file) {
        mSystemModel.uploadFeedbackImage(file, getView());
    }

    @Override
    public void commitFeedback(String type, String content, List<String> picture) {
        mSystemModel.commitFeedback(type, content, picture, getView());
    }

    @Override
    public void uploadError(UploadErrorBean uploadErrorBean, boolean showError) {
        mSystemModel.uploadError(uploadErrorBean, showError, getView());
    }

    @Override
    public void uploadInstall() {
        mSystemModel.uploadInstall(getView());
    }

    @Override
    public void getAppInfoData() {
        mSystemModel.getAppInfoData(getView());
    }

    @Override
    public void uploadAppInfo(UploadAppInfoBean uploadAppInfoBean) {
        mSystemModel.uploadAppInfo(uploadAppInfoBean, getView());
    }

    @Override
    public void getAppSettingData() {
        mSystemModel.getAppSettingData(getView());
    }
}
