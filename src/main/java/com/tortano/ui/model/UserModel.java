/*
 * Handles login, logout and token checks against mApiUserServer, each sending an encrypted
 * RequestEncryptBean with the shared encrypted headers. Login stores the returned user marked as
 * logged in and sets the push alias to the account. Logout and the token check run only when
 * checkLogin passes, and both read the token from the stored user info. A successful logout clears
 * that stored user.
 */
package com.tortano.ui.model;

import com.tortano.app.AbsModel;
import com.tortano.app.AbsObserver;
import com.tortano.http.HttpUtil;
import com.tortano.http.RequestEncryptBean;
import com.tortano.http.RequestHeaderEncryptBean;
import com.tortano.http.pojo.EmptyBean;
import com.tortano.manager.OpenActivityManager;
import com.tortano.push.ali.ALiPushManager;
import com.tortano.ui.controller.IUserContract;
import com.tortano.ui.view.login.bean.UserLoginBean;

import timber.log.Timber;

public class UserModel extends AbsModel {

  public void userLogin(String xgh, String passwd, IUserContract.IView iView) {
    // The account is passed to the constructor together with the password and is also set again as
    // the user name.
    RequestEncryptBean requestEncryptBean = new RequestEncryptBean(xgh, passwd);
    requestEncryptBean.setUserName(xgh);
    Timber.e("userLogin");
    requestData(mApiUserServer.userLogin(RequestHeaderEncryptBean.getHeaders(),
        HttpUtil.requestEncrypt(requestEncryptBean.toString()))).subscribe(new AbsObserver<UserLoginBean>(iView) {
      @Override
      protected void onSuccess(UserLoginBean userLoginBean) {
        super.onSuccess(userLoginBean);
        if (iView != null) {
          // The login flag is set before storing, so the saved record is marked as logged in. The
          // user is then stored, the alias is set and the view is notified, in that order.
          userLoginBean.setLogin(true);
          mDataManager.setUserInfoData(userLoginBean);
          ALiPushManager.getInstance().setAlias(userLoginBean.getAccount());
          iView.userLoginSuccess(userLoginBean);
        }
      }
    });
  }

  public void userLogout(IUserContract.IView view) {
    if (OpenActivityManager.getInstance().checkLogin()) {
      RequestEncryptBean requestEncryptBean = new RequestEncryptBean();
      // Logout sends the token as the login ticket, while checkToken below sends it through
      // setTicket.
      requestEncryptBean.setLoginTicket(mDataManager.getUserInfoData().getToken());
      requestData(mApiUserServer.userLogout(RequestHeaderEncryptBean.getHeaders(),
          HttpUtil.requestEncrypt(requestEncryptBean.toString()))).subscribe(new AbsObserver<EmptyBean>(view, true) {
        @Override
        protected void onSuccess() {
          super.onSuccess();
          // Stored user info is cleared only when the server confirms the logout; a failed request
          // leaves it as it is.
          mDataManager.setUserInfoData(null);
          view.userLogoutSuccess();
        }
      });
    }
  }

  public void checkToken(IUserContract.IView view) {
    if (OpenActivityManager.getInstance().checkLogin()) {
      RequestEncryptBean requestEncryptBean = new RequestEncryptBean();
      requestEncryptBean.setTicket(mDataManager.getUserInfoData().getToken());
      requestData(mApiUserServer.checkToken(RequestHeaderEncryptBean.getHeaders(),
          HttpUtil.requestEncrypt(requestEncryptBean.toString()))).subscribe(new AbsObserver<EmptyBean>(view, true) {
        @Override
        protected void onSuccess() {
          super.onSuccess();
          view.checkTokenSuccess();
          // Called after the token is confirmed; its return value is not used here.
          ALiPushManager.getInstance().getAlias();
        }
      });
    }
  }
}
