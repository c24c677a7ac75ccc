/*
 * Presenter that forwards each upload to a SystemModel together with the current view, which
 * receives the results. The model is created in init, so until init has run both upload methods
 * would hit a null model.
 */
package com.tortano.ui.controller.impl;

import com.tortano.app.AppPresenter;
import com.tortano.ui.bean.web.UploadErrorBean;
import com.tortano.ui.controller.ISystemContract;
import com.tortano.ui.model.SystemModel;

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
    public void uploadError(UploadErrorBean uploadErrorBean, boolean showError) {
        mSystemModel.uploadError(uploadErrorBean, showError, getView());
    }

    @Override
    public void uploadInstall() {
        mSystemModel.uploadInstall(getView());
    }
}
