/*
 * Checks that AbsActivity's token check decides whether MoreAppActivity loads. A token from a real
 * login through UserModel lets the kinds list fill. User data written directly, with a token the
 * server never handed out, brings the expired-login toast and leaves the list empty.
 */
package com.tortano;

import androidx.recyclerview.widget.RecyclerView;

import com.tortano.http.gson.GsonUtil;
import com.tortano.manager.DataManager;
import com.tortano.ui.model.UserModel;
import com.tortano.ui.view.business.home.MoreAppActivity;
import com.tortano.ui.view.login.bean.UserLoginBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** AbsActivity checks the stored token with the server before its data loads. */
public class TokenCheckTest extends PortalTest {

    private static int typeCount(MoreAppActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.type_top_rv)).getAdapter().getItemCount();
    }

    @Test
    public void issuedTokenLoadsTheData() throws Exception {
        // The user must exist on this test's server before the login call, since every test gets a
        // new server.
        server.addUser("20230001", "secret", "张三");
        // The login finishes on another thread, so the test ignores the callback and waits on the
        // stored user data instead.
        new UserModel().userLogin("20230001", "secret", message -> { });
        await(() -> DataManager.getInstance().getUserInfoData().isLogin());
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        await(() -> typeCount(activity) == 3);
    }

    @Test
    public void tokenTheServerDidNotIssueLoadsNothing() throws Exception {
        DataManager.getInstance().setUserInfoData(GsonUtil.getGson().fromJson(
                "{\"account\":\"20230001\",\"token\":\"forged\",\"login\":true}", UserLoginBean.class));
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, typeCount(activity));
    }
}
