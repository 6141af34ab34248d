package com.bradavik;

import static com.aiBidding.AppDriver.waitUntil;
import static com.bradavik.DiscoverAndMessagesTest.openPush;
import static com.bradavik.DiscoverAndMessagesTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.aiBidding.AppDriver;
import com.aiBidding.R;
import com.bradavik.activity.InsNewsDetailsActivity;
import com.bradavik.activity.VipActivity;
import com.finance.activity.CompanySearchActivity;
import com.finance.activity.FinCompanyActivity;
import com.finance.activity.NewsListActivity;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 37 and 39: the article detail and company tracking. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesAndCompaniesTest {

    static InsNewsDetailsActivity article(String id) {
        AppDriver.startAndLogin();
        InsNewsDetailsActivity detail = (InsNewsDetailsActivity) AppDriver.open(
                openPush("{\"message\":\"203\",\"newsDetail\":\"" + id + "\",\"messageId\":\"pm1\"}"));
        // the layout shows the placeholder "标题" until the detail reply arrives
        waitUntil(() -> !"标题".contentEquals(((TextView) detail.findViewById(R.id.tv_newstitle)).getText()));
        return detail;
    }

    static boolean collected(String id) {
        return post("/user/isCollected", "u1001", "{\"newsId\":\"" + id + "\"}").contains("\"data\":true");
    }

    @Test
    public void articleDetailCollectsUncollectsOpensItsTags() {
        InsNewsDetailsActivity detail = article("n1001");
        assertTrue(((TextView) detail.findViewById(R.id.tv_newstitle)).getText().toString().endsWith("合肥市滨湖新区道路改造工程施工招标公告"));
        boolean was = collected("n1001");
        detail.findViewById(R.id.ivCollection).performClick();
        waitUntil(() -> collected("n1001") != was);
        detail.findViewById(R.id.ivCollection).performClick();
        waitUntil(() -> collected("n1001") == was);
        HListView tags = detail.findViewById(R.id.hListView);
        waitUntil(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 2);
        tags.performItemClick(null, 0, 0);
        Activity list = AppDriver.waitForNext(detail, 5000);
        assertTrue(list instanceof NewsListActivity);
        assertEquals("招标公告", list.getIntent().getStringExtra("lable"));
    }

    @Test
    public void collectingTwiceIsRefused() {
        post("/user/collectNews", "u1001", "{\"newsId\":\"n1002\"}");
        assertTrue(post("/user/collectNews", "u1001", "{\"newsId\":\"n1002\"}").contains("您已收藏过"));
    }

    @Test
    public void addingATrackedCompanyWithoutVipOpensVip() {
        InsNewsDetailsActivity detail = article("n1001");
        detail.findViewById(R.id.btnTrace).performClick();
        AppDriver.clickInDialog(R.id.button_right);
        FinCompanyActivity companies = (FinCompanyActivity) AppDriver.waitForNext(detail, 5000);
        companies.findViewById(R.id.left_menu).performClick();
        CompanySearchActivity search = (CompanySearchActivity) AppDriver.waitForNext(companies, 5000);
        search.findViewById(R.id.left_menu).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        gate.findViewById(R.id.button_right).performClick();
        assertTrue(AppDriver.waitForNext(search, 5000) instanceof VipActivity);
    }
}
