/*
 * Drives the portal app's home screen, module pages, more-apps screen and main tabs under
 * Robolectric, against the server that PortalTest starts before each test. Tests build
 * MainActivity, MoreAppActivity or WebActivity and tap rows through click and tap. They then read
 * the Activity the app opened with nextIntent and module, which take it off the application's
 * started-Activity queue. Each tap must be followed by exactly one nextIntent before the next tap,
 * or the intents pair up with the wrong tap. Assertions compare module name and redirect, list
 * counts and view visibility.
 */
package com.tortano;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.tortano.app.AppAdapter;
import com.tortano.http.HttpConstant;
import com.tortano.manager.DataManager;
import com.tortano.manager.OpenActivityManager;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.view.MainActivity;
import com.tortano.ui.view.business.home.HomeFragment;
import com.tortano.ui.view.business.home.MoreAppActivity;
import com.tortano.ui.view.login.LoginActivity;
import com.tortano.ui.view.login.bean.UserLoginBean;
import com.tortano.ui.view.business.home.bean.HomeAppTabBean;
import com.tortano.ui.view.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, home taps, module pages, more apps and main tabs (the start is in SplashActivityTest). */
public class PortalAppTest extends PortalTest {

    static HomeAppTabBean tab(String id, String... names) {
        HomeAppTabBean tab = new HomeAppTabBean();
        tab.setId(id);
        tab.setType("tab" + id);
        for (String name : names) tab.getAppList().add(new ModuleBean(name, "http://127.0.0.1/" + name, true));
        return tab;
    }

    @Test
    public void choosingTheSecondAppTabShowsItsModules() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        // Hands the fragment two tabs directly instead of the server's answer, so the lists are
        // known: tab 1 holds a1 and a2, and tab 2 holds b1, b2 and b3.
        home.getHomeAppSuccess(Arrays.asList(tab("1", "a1", "a2"), tab("2", "b1", "b2", "b3")));
        TabLayout tabs = main.findViewById(R.id.app_tab);
        // Index 1 is the second tab, so the app list switches to its modules: 3 items, with b1
        // first.
        tabs.getTabAt(1).select();
        AppAdapter<?> apps = (AppAdapter<?>) ((RecyclerView) main.findViewById(R.id.app_rv)).getAdapter();
        assertEquals(3, apps.getCount());
        assertEquals("b1", ((ModuleBean) apps.getItem(0)).getName());
    }

    /**
     * The row must already be laid out, since findViewHolderForAdapterPosition gives null for a
     * row that isn't, and the click then throws.
     */
    static void click(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Clicks the row at position of the list id; returns the intent of the Activity it opens. */
    static Intent tap(Activity activity, int listId, int position) throws InterruptedException {
        click(activity, listId, position);
        return nextIntent();
    }

    /**
     * Fails unless the intent opens WebActivity, then joins the module extra's name and redirect
     * with one space; an empty redirect leaves a trailing space, as in "会议 ".
     */
    static String module(Intent web) {
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        ModuleBean module = web.getParcelableExtra("module");
        return module.getName() + " " + module.getRedirect();
    }

    @Test
    public void homeTapsOpenTheirModulePages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The positions index rows filled from the server's home data; each tap's intent is taken
        // off the queue before the next tap, so every assertion reads the page its own tap opened.
        assertEquals("晨午检 http://www.school.example/", module(tap(main, R.id.app_rv, 0)));
        assertEquals("一站式 http://www.school.example/", module(tap(main, R.id.message_rv, 1)));
        assertTrue(module(tap(main, R.id.notification_rv, 0)).startsWith("关于转发"));
        assertEquals("会议 ", module(tap(main, R.id.schedule_rv, 0)));
        assertEquals("OA系统 http://www.school.example/", module(tap(main, R.id.service_rv, 5)));
        // The two "more" links open list modules of their own, on a different host than the rows.
        main.findViewById(R.id.notification_more_tv).performClick();
        assertEquals("通知公告 http://www.campus.example/", module(nextIntent()));
        main.findViewById(R.id.schedule_more_tv).performClick();
        assertEquals("个人日程 http://www.campus.example/", module(nextIntent()));
        // Row 7, the last of the 8 app rows, opens MoreAppActivity instead of a module page, so
        // only the component is checked.
        assertEquals(MoreAppActivity.class.getName(), tap(main, R.id.app_rv, 7).getComponent().getClassName());
    }

    @Test
    public void webActivityShowsTheModulePageAndBackLeavesIt() {
        // The module goes in as the "module" extra, the same way the home taps pass it, and
        // WebActivity takes its title and URL from it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("module", new ModuleBean("OA办公", "http://127.0.0.1/oa", true));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("OA办公", ((TitleBar) web.findViewById(R.id.title_bar)).getTitle().toString());
        // The page's WebView is the first child of web_fl; its shadow records the last URL handed
        // to it without any network access.
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.web_fl)).getChildAt(0);
        assertEquals("http://127.0.0.1/oa", shadowOf(view).getLastLoadedUrl());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void moreAppsShowsKindsGroupsAndModulesAndMovesTheHighlight() throws Exception {
        // The counts come from the server's data: 3 kinds on top, 2 groups on the left, and 7
        // modules in the second group's grid.
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        assertEquals(3, count(more, R.id.type_top_rv));
        assertEquals(2, count(more, R.id.type_left_rv));
        RecyclerView groups = more.findViewById(R.id.app_rv);
        assertEquals(2, groups.getAdapter().getItemCount());
        RecyclerView grid = groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sort_rv);
        assertEquals(7, grid.getAdapter().getItemCount());
        // Choosing top kind 2 and left group 1 and then running the posted work moves the
        // highlight, so the chosen rows show their marker and row 0 hides it with INVISIBLE, not
        // GONE.
        click(more, R.id.type_top_rv, 2);
        click(more, R.id.type_left_rv, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(more, R.id.type_top_rv, 2, R.id.content_1_tv));
        assertEquals(View.INVISIBLE, row(more, R.id.type_top_rv, 0, R.id.content_1_tv));
        assertEquals(View.VISIBLE, row(more, R.id.type_left_rv, 1, R.id.line_v));
        assertEquals(View.INVISIBLE, row(more, R.id.type_left_rv, 0, R.id.line_v));
        // The grid was fetched before the clicks, so this checks that its row 6 still opens the OA
        // module page afterwards.
        grid.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertEquals("OA办公 http://www.campus.example/", module(nextIntent()));
    }

    static int row(Activity activity, int listId, int position, int viewId) {
        RecyclerView list = activity.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).getVisibility();
    }

    @Test
    public void mainTabsSwitchBetweenHomeAndTheThreePages() {
        // The controller is kept so a new intent can later be delivered to the same MainActivity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        TabLayout tabs = main.findViewById(R.id.main_tab);
        // Tab 2 hides fragment 0 and shows fragment 2, whose WebView must then have loaded
        // HttpConstant.URL_WEB_TASK.
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragments.get(0).isHidden());
        assertFalse(fragments.get(2).isHidden());
        WebView page = (WebView) ((ViewGroup) fragments.get(2).getView()).getChildAt(0);
        assertEquals(HttpConstant.URL_WEB_TASK, shadowOf(page).getLastLoadedUrl());
        // An "index" extra naming HomeFragment, delivered through onNewIntent, moves the selection
        // back to tab 0 and swaps which fragment is hidden.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("index", HomeFragment.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertFalse(fragments.get(0).isHidden());
        assertTrue(fragments.get(2).isHidden());
    }

    @Test
    public void aModuleThatNeedsLoginOpensLoginWhenNobodyIsLoggedIn() throws Exception {
        // With no logged-in user data, opening this false-flagged module starts LoginActivity
        // instead of the page.
        ModuleBean module = new ModuleBean("办事大厅", "http://127.0.0.1/hall", false);
        OpenActivityManager.getInstance().openApp(module);
        assertEquals(LoginActivity.class.getName(), nextStarted());
        // Marking the stored user data as logged in makes the same call open WebActivity with the
        // module's name and URL.
        UserLoginBean user = new UserLoginBean();
        user.setLogin(true);
        DataManager.getInstance().setUserInfoData(user);
        OpenActivityManager.getInstance().openApp(module);
        assertEquals("办事大厅 http://127.0.0.1/hall", module(nextIntent()));
    }
}
