/*
 * Creates a UserModel in init and forwards login, logout and token-check requests to it with the
 * current view, which the model answers; init must run first, since the field is otherwise null.
 */
package com.tortano.ui.controller.impl;

import com.tortano.app.AppPresenter;
import com.tortano.ui.controller.IUserContract;
import com.tortano.ui.model.UserModel;

/**
 * 用户实现
 */
public class UserContractImpl extends AppPresenter<IUserContract.IView> implements IUserContract.Presenter {
    private UserModel mUserModel;

    @Override
    protected void init() {
        mUserModel = new UserModel();
    }

    @Override
    public void userLogin(String account, String password) {
        mUserModel.userLogin(account, password, getView());
    }

    @Override
    public void userLogout() {
        mUserModel.userLogout(getView());
    }

    @Override
    public void checkToken() {
        mUserModel.checkToken(getView());
    }
}
