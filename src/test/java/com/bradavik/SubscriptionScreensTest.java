package com.bradavik;

import static com.finance.Screens.*;
import static org.junit.Assert.*;

import com.aiBidding.R;
import com.bradavik.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Bidding subscriptions and the earlier dynamics screens (issue 17), each started as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionScreensTest {

    /** Custom subscription: a non-member's submit is held by the VIP gate (a dialog offering the VIP page; nothing is stored). */
    @Test
    public void customSubscriptionIsVipGated() throws Exception {
        signIn("u1002");
        AddCustomActivity add = open(AddCustomActivity.class);
        add.findViewById(R.id.tv_sure).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TrackCustomActivity mine = open(TrackCustomActivity.class);
        until("no subscription stored", () -> !shows(mine, "道路"));
    }
}
