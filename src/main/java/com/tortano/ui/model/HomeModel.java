/*
 * Loads the home banner list for a logged-in user: the cached list is shown first, then the list
 * from the business server, which also replaces the cache.
 */
package com.tortano.ui.model;

import com.orhanobut.hawk.Hawk;
import com.tortano.app.AbsModel;
import com.tortano.app.AbsObserver;
import com.tortano.http.HttpUtil;
import com.tortano.http.RequestEncryptBean;
import com.tortano.http.RequestHeaderEncryptBean;
import com.tortano.http.pojo.ListBean;
import com.tortano.manager.OpenActivityManager;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.controller.IHomeContract;

import java.util.ArrayList;

public class HomeModel extends AbsModel {

  public void getHomeBanner(IHomeContract.IView iView) {
    if (OpenActivityManager.getInstance().checkLogin()) {
      // Delivers the cached list before any request is sent, or an empty list if nothing is stored
      // yet. A successful request then calls the view a second time.
      iView.getHomeBannerSuccess(Hawk.get("KEY_HOME_IMG_BANNER_DATA", new ArrayList<>()));
      requestData(
          mApiBusinessServer.getHomeBanner(RequestHeaderEncryptBean.getHeaders(),
              HttpUtil.requestEncrypt(new RequestEncryptBean().toString())))
          .subscribe(new AbsObserver<ListBean<ModuleBean>>(iView) {
            @Override
            protected void onSuccess(ListBean<ModuleBean> listBean) {
              super.onSuccess(listBean);
              // Uses the same key that is read above, so the next call starts from this list.
              Hawk.put("KEY_HOME_IMG_BANNER_DATA", listBean.getList());
              iView.getHomeBannerSuccess(listBean.getList());
            }
          });
    }
  }
}
