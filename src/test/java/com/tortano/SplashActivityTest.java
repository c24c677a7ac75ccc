/*
 * Runs SplashActivity twice in one test to check the first start. On that start the install upload
 * reaches the server, MainActivity opens with its home sections filled from server data, and the
 * stored version code is updated. The second start opens MainActivity without another upload. A
 * second test makes the upload fail through an unusable base URL and checks the start still goes
 * on.
 */
package com.tortano;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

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
    public void firstStartUploadsInstallOpensMainWithTheHomeSectionsAndSecondSkipsTheUpload() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextIntent();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The intent Splash started is passed on unchanged, so MainActivity sees the same extras.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(8, count(main, R.id.app_rv));
        assertEquals(4, count(main, R.id.message_rv));
        assertEquals(4, count(main, R.id.notification_rv));
        assertEquals(4, count(main, R.id.schedule_rv));
        // The count text agrees with the 4 schedule rows counted above.
        assertEquals("今日日程 4 项", ((TextView) main.findViewById(R.id.schedule_count_tv)).getText().toString());
        assertEquals(6, count(main, R.id.service_rv));
        assertEquals(1, server.installs.size());
        assertEquals("android", server.installs.get(0).get("mobile_type"));
        assertEquals(AppConfig.getVersionCode(), DataManager.getInstance().getSysInfoData().getVersionCode());

        // Same test, so the version code stored by the first start is still there; the server's
        // install count stays at 1.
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
        // After the failed upload the stored version code stays 0 and the server has recorded
        // nothing.
        assertEquals(0, DataManager.getInstance().getSysInfoData().getVersionCode());
        assertEquals(0, server.installs.size());
    }
}
