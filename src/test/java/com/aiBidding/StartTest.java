package com.aiBidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioGroup;

import com.bradavik.activity.InsuranceMainActivity;
import com.cyrevan.ui.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the launch, from the launcher to the main shell. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void agreeingAndGrantingOpensTheMainShellWithItsLoginPanel() {
        InsuranceMainActivity main = AppDriver.startToMain();
        assertEquals(5, ((RadioGroup) main.findViewById(R.id.rgMain)).getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login).getVisibility());
    }

    @Test
    public void decliningTheConsentClosesTheApp() {
        GuideActivity guide = AppDriver.launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppDriver.clickInDialog(R.id.no);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void loggingInThroughThePanelStoresTheUser() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        assertFalse(com.LBase.util.LSharePreference.getInstance(main).getString("user_id", "").isEmpty());
    }
}
