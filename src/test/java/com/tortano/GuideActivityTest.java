/*
 * Walks the two-page guide screen. The complete button stays invisible until the last page, where
 * the indicator hides instead. Clicking it starts MainActivity, records one install upload on the
 * test server and stores the app's version code in the system info data.
 */
package com.tortano;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.tortano.manager.DataManager;
import com.tortano.other.AppConfig;
import com.tortano.ui.view.MainActivity;
import com.tortano.ui.view.splash.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class GuideActivityTest extends PortalTest {

    @Test
    public void lastPageCompletesWithInstallUploadThenMain() throws Exception {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.vp_guide_pager);
        View indicator = activity.findViewById(R.id.cv_guide_indicator);
        View complete = activity.findViewById(R.id.btn_guide_complete);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, complete.getVisibility());

        // The smooth scroll animates, so the button's visibility is polled with await instead of
        // being asserted at once.
        pager.setCurrentItem(1, true);
        await(() -> complete.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, indicator.getVisibility());

        complete.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
        // Exactly one install upload must have reached the test server from the click.
        assertEquals(1, server.installs.size());
        assertEquals(AppConfig.getVersionCode(), DataManager.getInstance().getSysInfoData().getVersionCode());
    }
}
