/*
 * Declares the login presenter and view pair: login, logout and token-check requests on the
 * presenter, each answered by a success callback on the view. All methods default to no-ops, so
 * implementations override only what they handle.
 */
package com.tortano.ui.controller;

import com.tortano.app.IAbsView;
import com.tortano.app.IAppPresenter;
import com.tortano.ui.view.login.bean.UserLoginBean;

/**
 * 用户接口
 */
public interface IUserContract {

    interface Presenter extends IAppPresenter<IUserContract.IView> {
        /**
         * 用户登录
         */
        default void userLogin(String account, String password) {
        }

        /**
         * 用户登出
         */
        default void userLogout() {
        }

        /**
         * 校验token
         */
        default void checkToken() {
        }
    }

    interface IView extends IAbsView {
        /**
         * 用户登录成功
         */
        default void userLoginSuccess(UserLoginBean loginBean) {
        }

        /**
         * 用户登出成功
         */
        default void userLogoutSuccess() {
        }

        /**
         * 校验token成功
         */
        default void checkTokenSuccess() {
        }
    }
}
