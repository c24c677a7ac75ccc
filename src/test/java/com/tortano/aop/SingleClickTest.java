/*
 * Clicks the guide's complete button three times and counts the server's install uploads to see
 * which clicks actually ran.
 */
package com.tortano.aop;

import android.os.Looper;
import android.view.View;

import com.tortano.PortalTest;
import com.tortano.R;
import com.tortano.ui.view.splash.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** @SingleClick, woven by ajc, on the guide's complete button (each click that runs uploads the install once). */
public class SingleClickTest extends PortalTest {

    @Test
    public void aSecondClickWithinTheIntervalIsDroppedOneAfterItRuns() throws Exception {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View complete = activity.findViewById(R.id.btn_guide_complete);
        // Robolectric's clock does not move between these two clicks, so the second falls inside
        // the interval and is dropped.
        complete.performClick();
        complete.performClick();
        await(() -> server.installs.size() == 1);
        // Takes off the Activity the first click opened; the 1 s of looper clock that follows lets
        // the third click run.
        nextStarted();
        assertEquals(1, server.installs.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        complete.performClick();
        await(() -> server.installs.size() == 2);
    }
}
