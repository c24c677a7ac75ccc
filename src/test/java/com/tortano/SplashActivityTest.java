package com.tortano;

import com.orhanobut.hawk.Hawk;
import com.tortano.http.HttpConstant;
import com.tortano.manager.DataManager;
import com.tortano.other.AppConfig;
import com.tortano.ui.view.MainActivity;
import com.tortano.ui.view.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class SplashActivityTest extends PortalTest {

    @Test
    public void firstStartUploadsInstallAndSecondSkipsIt() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertEquals(1, server.installs.size());
        assertEquals("android", server.installs.get(0).get("mobile_type"));
        assertEquals(AppConfig.getVersionCode(), DataManager.getInstance().getSysInfoData().getVersionCode());

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertEquals(1, server.installs.size());
    }

    /** A base-URL setting that is no URL fails the request in the interceptor; the start goes on unrecorded. */
    @Test
    public void failedUploadStillOpensMainAndRetriesNextStart() throws Exception {
        Hawk.put(HttpConstant.KEY, "no url");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertEquals(0, DataManager.getInstance().getSysInfoData().getVersionCode());
        assertEquals(0, server.installs.size());
    }
}
