/*
 * Raises a crash through the app's default uncaught-exception handler and follows it to
 * UploadErrorActivity. It checks the report that Activity uploads to the server, then taps the
 * screen to restart from SplashActivity.
 */
package com.tortano;

import android.content.Intent;

import com.tortano.ui.view.error.UploadErrorActivity;
import com.tortano.ui.view.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UploadErrorActivityTest extends PortalTest {

    @Test
    public void crashOpensReportWhichIsUploadedAndTapRestarts() throws Exception {
        // Called directly on the test thread, so the report Activity is already started when the
        // next line reads it, without any wait.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UploadErrorActivity.class.getName(), intent.getComponent().getClassName());

        UploadErrorActivity activity = Robolectric.buildActivity(UploadErrorActivity.class, intent).setup().get();
        await(() -> server.errors.size() == 1);
        Map<String, String> report = server.errors.get(0);
        // The report carries the exception's class and message text, along with the error type.
        assertTrue(report.get("error_info").contains("IllegalStateException: boom"));
        assertEquals("unexpectedexit", report.get("error_type"));

        activity.findViewById(R.id.activity_upload_error_fl).performClick();
        assertEquals(SplashActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }
}
