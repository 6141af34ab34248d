package com.bradavik;

import static com.aiBidding.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.AppDriver;
import com.aiBidding.R;
import com.bradavik.activity.InsuranceMainActivity;
import com.bradavik.activity.PlatformIntroductionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 30–36: Discover, the message centre and push. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverAndMessagesTest {

    /** Selects a tab of the main shell through its RadioButton, as a tap does. */
    static void tab(InsuranceMainActivity main, int id) {
        main.findViewById(id).performClick();
        AppDriver.idle();
    }

    /** The tab fragment the shell shows now. */
    static Fragment shown(InsuranceMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        throw new AssertionError("no tab shown");
    }

    @Test
    public void discoverShowsBannerGridsAndRankedTabs() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        tab(main, R.id.btn_to);
        GridView hot = main.findViewById(R.id.hot_grid_view);
        waitUntil(() -> hot.getAdapter().getCount() == 6);
        View find = shown(main).getView();
        AppDriver.idle();
        waitUntil(() -> find.findViewById(R.id.recycle_view) != null
                && ((RecyclerView) find.findViewById(R.id.recycle_view)).getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner_view).getVisibility());
        hot.performItemClick(hot.getAdapter().getView(3, null, hot), 3, 3);
        Activity next = AppDriver.waitForNext(main, 5000);
        assertTrue(next instanceof PlatformIntroductionActivity);
    }
}
