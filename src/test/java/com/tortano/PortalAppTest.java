package com.tortano;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;
import com.tortano.app.AppAdapter;
import com.tortano.http.HttpConstant;
import com.tortano.manager.DataManager;
import com.tortano.other.AppConfig;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.bean.sys.SystemInfoBean;
import com.tortano.ui.view.MainActivity;
import com.tortano.ui.view.business.home.HomeFragment;
import com.tortano.ui.view.business.home.bean.HomeAppTabBean;
import com.tortano.ui.view.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import server.portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The portal app's start, home screen, home taps, module pages, more apps and main tabs. */
@RunWith(RobolectricTestRunner.class)
public class PortalAppTest {

    private final PortalServer mServer = new PortalServer(AppConfig.getMd5Salt());

    @Before
    public void setUp() throws Exception {
        Hawk.put(HttpConstant.KEY, mServer.start());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Idles the main looper (and lets requests answer) until an Activity is started; returns its intent. */
    static Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(10);
        }
        return null;
    }

    static int count(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void startOpensMainWithTheHomeSectionsFilled() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(8, count(main, R.id.app_rv));
        assertEquals(4, count(main, R.id.message_rv));
        assertEquals(4, count(main, R.id.notification_rv));
        assertEquals(4, count(main, R.id.schedule_rv));
        assertEquals("今日日程 4 项", ((TextView) main.findViewById(R.id.schedule_count_tv)).getText().toString());
        assertEquals(6, count(main, R.id.service_rv));
    }

    @Test
    public void storedVersionEqualToTheAppsSkipsTheInstallUpload() throws Exception {
        SystemInfoBean info = new SystemInfoBean();
        info.setVersionCode(AppConfig.getVersionCode());
        DataManager.getInstance().setSysInfoData(info);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(mServer.installs.isEmpty());
    }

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
        home.getHomeAppSuccess(Arrays.asList(tab("1", "a1", "a2"), tab("2", "b1", "b2", "b3")));
        TabLayout tabs = main.findViewById(R.id.app_tab);
        tabs.getTabAt(1).select();
        AppAdapter<?> apps = (AppAdapter<?>) ((RecyclerView) main.findViewById(R.id.app_rv)).getAdapter();
        assertEquals(3, apps.getCount());
        assertEquals("b1", ((ModuleBean) apps.getItem(0)).getName());
    }
}
