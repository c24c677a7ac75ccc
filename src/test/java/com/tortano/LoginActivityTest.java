/*
 * Exercises the login screen and the push alias handling behind it. Each test starts with a known
 * account on the test server and a fresh LoginActivity. The form tests fill account, password and
 * agreement, press submit, and check the button text, toast or dialog, the stored user and the
 * started activity. The push tests swap private fields of the push factory and ALiPushManager for
 * fake CloudPushService objects through reflection and put them back in finally blocks, because
 * those singletons are shared with the tests that follow.
 */
package com.tortano;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.tortano.http.gson.GsonUtil;
import com.tortano.manager.DataManager;
import com.tortano.manager.observer.StateManager;
import com.tortano.push.ali.ALiPushManager;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.view.MainActivity;
import com.tortano.ui.view.login.LoginActivity;
import com.tortano.ui.view.login.bean.UserLoginBean;
import com.tortano.ui.view.web.WebActivity;
import com.tortano.widget.view.SubmitButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends PortalTest {

    private LoginActivity mActivity;
    private SubmitButton mCommit;

    @Before
    public void open() {
        // The account added here is the one the successful-login test signs in with.
        server.addUser("20230001", "secret", "张三");
        mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        mCommit = mActivity.findViewById(R.id.commit_btn);
    }

    /**
     * All three inputs are overwritten on each call, so every call sets a complete form state.
     */
    private void enter(String account, String password, boolean agree) {
        ((EditText) mActivity.findViewById(R.id.account_et)).setText(account);
        ((EditText) mActivity.findViewById(R.id.pwd_et)).setText(password);
        ((CheckBox) mActivity.findViewById(R.id.agree_cb)).setChecked(agree);
    }

    @Test
    public void commitIsEnabledOnlyWithAccountAndPassword() {
        assertFalse(mCommit.isEnabled());
        enter("20230001", " ", false); // RegexEditText takes no space into a password
        assertFalse(mCommit.isEnabled());
        enter("20230001", "secret", false);
        assertTrue(mCommit.isEnabled());
    }

    @Test
    public void uncheckedAgreementWarnsAndSendsNothing() throws Exception {
        enter("20230001", "secret", false);
        mCommit.performClick();
        // Without agreement the click stops at a toast, and the button keeps its commit label.
        assertEquals("请先阅读《隐私政策》和《服务协议》并同意!", ShadowToast.getTextOfLatestToast());
        assertEquals(mActivity.getString(R.string.login_commit), mCommit.getText().toString());
        // The short wait gives a request time to finish, had one been sent, before checking that
        // no login was stored.
        Thread.sleep(300);
        assertFalse(DataManager.getInstance().getUserInfoData().isLogin());
    }

    @Test
    public void loginStoresUserChangesStateSetsAliasAndReturnsToMain() throws Exception {
        List<Object> states = new ArrayList<>();
        // The observer records every state change; the login must produce exactly one, and the
        // observers are removed at the end of the test.
        StateManager.getInstance().addObserver((o, bean) -> states.add(bean));
        enter("20230001", "secret", true);
        mCommit.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertEquals(mActivity.getString(R.string.submit_succeed), mCommit.getText().toString());
        UserLoginBean user = DataManager.getInstance().getUserInfoData();
        assertTrue(user.isLogin());
        assertEquals("20230001", user.getAccount());
        // The stored token must be 32 characters long.
        assertEquals(32, user.getToken().length());
        assertEquals(1, states.size());
        assertTrue(mActivity.isFinishing());
        List<String> aliases = new ArrayList<>();
        // The push service is asked for its aliases, and the first must be the account that just
        // logged in.
        PushServiceFactory.getCloudPushService().listAliases(new CommonCallback() {
            @Override public void onSuccess(String response) { aliases.add(response); }
            @Override public void onFailed(String code, String message) { }
        });
        assertEquals("20230001", aliases.get(0));
        StateManager.getInstance().deleteObservers();
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        enter("20230001", "wrong", true);
        mCommit.performClick();
        // Right after the click the button shows the progress label; once the server's message
        // dialog appears it shows the error label.
        assertEquals(mActivity.getString(R.string.submit_progress), mCommit.getText().toString());
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("密码错误", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(mActivity.getString(R.string.submit_error), mCommit.getText().toString());
        assertFalse(DataManager.getInstance().getUserInfoData().isLogin());
    }

    /** Sets a private field of the push manager (owner) or of the push factory (static, owner null); returns the old value. */
    private static Object swap(Object owner, String name, Object value) throws Exception {
        // A null owner selects a static field of PushServiceFactory, any other owner a field of
        // ALiPushManager. The old value is returned so the caller can put it back.
        Field field = (owner == null ? PushServiceFactory.class : ALiPushManager.class).getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(owner);
        field.set(owner, value);
        return old;
    }

    @Test
    public void aFailedPushRegistrationIsTriedAgainAtMostTwice() throws Exception {
        int[] registers = {0};
        // A push service whose registration always fails and counts its attempts.
        CloudPushService offline = new CloudPushService() {
            @Override public void register(Context context, CommonCallback callback) {
                registers[0]++;
                callback.onFailed("PUSH_OFFLINE", "network unavailable");
            }
        };
        ALiPushManager push = ALiPushManager.getInstance();
        // The factory is made to hand out the failing service, and the manager's cached service
        // and init flag are cleared, so initPush has to register again through the factory.
        Object factory = swap(null, "sService", offline), service = swap(push, "mPushService", null), init = swap(push, "mIsInit", false);
        try {
            push.initPush();
        } finally {
            swap(null, "sService", factory);
            swap(push, "mPushService", service);
            swap(push, "mIsInit", init);
        }
        // One first attempt plus two retries gives three registrations.
        assertEquals(3, registers[0]);
    }

    @Test
    public void aStaleAliasIsReplacedAfterItsRemovalEnds() throws Exception {
        List<Runnable> removals = new ArrayList<>();
        // removeAlias is deferred: each removal is queued and only run later, so the test decides
        // when it ends.
        CloudPushService slow = new CloudPushService() {
            @Override public void removeAlias(String alias, CommonCallback callback) {
                removals.add(() -> super.removeAlias(alias, callback));
            }
        };
        List<String> aliases = new ArrayList<>();
        CommonCallback list = new CommonCallback() {
            @Override public void onSuccess(String response) { aliases.add(response); }
            @Override public void onFailed(String code, String message) { }
        };
        // The fake service starts registered, holding the stale alias 20229999, while the stored
        // user is 20230001.
        slow.register(RuntimeEnvironment.getApplication(), list);
        slow.addAlias("20229999", list);
        DataManager.getInstance().setUserInfoData(GsonUtil.getGson().fromJson(
                "{\"account\":\"20230001\",\"token\":\"t\",\"login\":true}", UserLoginBean.class));
        Object service = swap(ALiPushManager.getInstance(), "mPushService", slow);
        try {
            // getAlias runs while the removal is still pending; running the queued removals
            // afterwards completes it.
            ALiPushManager.getInstance().getAlias();
            removals.forEach(Runnable::run);
        } finally {
            swap(ALiPushManager.getInstance(), "mPushService", service);
        }
        // Clearing drops whatever the earlier calls reported through the same callback, so only
        // the listing below counts.
        aliases.clear();
        slow.listAliases(list);
        // After the removal ends, the stored account must be the first alias listed.
        assertEquals("20230001", aliases.get(0));
    }

    @Test
    public void privacyLinkOpensItsPage() {
        // The privacy link starts WebActivity with a ModuleBean extra whose redirect ends in
        // "blankdetail?id=5".
        mActivity.findViewById(R.id.web_1_tv).performClick();
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        ModuleBean module = intent.getParcelableExtra("module");
        assertTrue(module.getRedirect().endsWith("blankdetail?id=5"));
    }
}
