/*
 * Drives the app under Robolectric against a local server to check the article detail screen, the
 * tag article list with its filter screen, and company tracking with and without VIP. The static
 * helpers do several jobs. They open an article the way a push notification does, read server
 * state through post, find the front dialog of a given type, reduce a list to its data rows and
 * register fresh accounts. CommunityPostsTest reuses article, and this class reuses that class's
 * pick. Tests that need a user without VIP, or with VIP, register one rather than use the default
 * login.
 */
package com.bradavik;

import static com.aiBidding.AppDriver.waitUntil;
import static com.bradavik.DiscoverAndMessagesTest.openPush;
import static com.bradavik.DiscoverAndMessagesTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.LBase.util.LSharePreference;
import com.aiBidding.AppDriver;
import com.aiBidding.R;
import com.bradavik.activity.DisWebActivity;
import com.bradavik.activity.InsNewsDetailsActivity;
import com.bradavik.activity.InsuranceMainActivity;
import com.bradavik.activity.MarkListActivity;
import com.bradavik.activity.ScreenActivity;
import com.bradavik.activity.VipActivity;
import com.bradavik.activity.WebActivity;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.ui.custom.MyDialog;
import com.cyrevan.ui.custom.MyDialog1;
import com.cyrevan.ui.custom.PromptDialog;
import com.finance.activity.CompanyInfoActivity;
import com.finance.activity.CompanySearchActivity;
import com.finance.activity.FinCompanyActivity;
import com.finance.activity.NewsListActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The article detail, articles by tag with filters, and company tracking. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesAndCompaniesTest {

    /**
     * Runs after each test, so each test starts from whatever state AppDriver.tearDown leaves
     * behind.
     */
    @After
    public void tearDown() {
        AppDriver.tearDown();
    }

    /** Opens an article as a push does, for the user logged in now. */
    static InsNewsDetailsActivity detail(String id) {
        // Wraps the id in a push payload with message "203" and opens the intent that openPush
        // builds. No login happens here: article logs in first, and tests that register their own
        // user log in before calling this.
        InsNewsDetailsActivity detail = (InsNewsDetailsActivity) AppDriver.open(
                openPush("{\"message\":\"203\",\"newsDetail\":\"" + id + "\",\"messageId\":\"pm1\"}"));
        // until the detail arrives the title is empty
        waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_newstitle)).length() > 0);
        // Returns only once the title has text, so callers can read the title, tags and buttons
        // without waiting again.
        return detail;
    }

    static InsNewsDetailsActivity article(String id) {
        // Logs in the default account through startAndLogin, then opens the detail as that user.
        AppDriver.startAndLogin();
        return detail(id);
    }

    static boolean collected(String id) {
        // Queries the server directly as u1001 and matches the literal "\"data\":true" in the raw
        // reply, so false or any other reply shape reads as not collected.
        return post("/user/isCollected", "u1001", "{\"newsId\":\"" + id + "\"}").contains("\"data\":true");
    }

    /** The dialog of this type shown last and still showing. */
    static <T extends Dialog> T front(Class<T> type) {
        // Scans from the end of the shown-dialogs list, so the most recently shown match wins.
        // Dismissed dialogs are skipped. If nothing matches, the test fails with the type's simple
        // name.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i)) && all.get(i).isShowing()) {
                return type.cast(all.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    /** The data rows of a list (its header and footer views left out). */
    static List<Object> items(ListView list) {
        List<Object> out = new ArrayList<>();
        // The adapter null check sits in the loop condition, so a list without an adapter yet
        // gives an empty result instead of throwing. Positions whose getItem is null are dropped;
        // for example, one header and three data rows give three items.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) {
                out.add(list.getAdapter().getItem(i));
            }
        }
        return out;
    }

    /** Registers a new account through the server's own endpoints, invited by {@code invite}. */
    static JsonObject register(String invite) {
        // Takes a fresh phone number from AppDriver and asks the server to send it a code. It then
        // reads back the code AppDriver holds for that phone and registers with the fixed password
        // value and the invite. An empty invite registers without an inviter.
        String phone = AppDriver.newPhone();
        post("/user/queryValidCode", "", "{\"phone\":\"" + phone + "\",\"type\":\"ijk123ijk\"}");
        String code = AppDriver.smsCode(phone);
        String reply = post("/user/regisiter", "", "{\"phone\":\"" + phone + "\",\"pwd\":\"e10adc3949ba59abbe56e057f20f883e\","
                + "\"validCode\":\"" + code + "\",\"code\":\"" + invite + "\"}");
        // Returns the reply's "data" object; callers read mobile, userId and inviteCode from it.
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void articleDetailCollectsUncollectsOpensItsTags() {
        // Collection is toggled twice from whatever state the server holds, so the test passes
        // from either starting state and ends where it began.
        InsNewsDetailsActivity detail = article("n1001");
        assertTrue(((TextView) detail.findViewById(R.id.tv_newstitle)).getText().toString().endsWith("合肥市滨湖新区道路改造工程施工招标公告"));
        // The expected toasts flip with the starting state. If the article was not collected, the
        // first click must show "收藏成功" and the second "取消成功".
        boolean was = collected("n1001");
        detail.findViewById(R.id.ivCollection).performClick();
        waitUntil(() -> (was ? "取消成功" : "收藏成功").equals(AppDriver.toast()));
        assertEquals(!was, collected("n1001"));
        detail.findViewById(R.id.ivCollection).performClick();
        waitUntil(() -> (was ? "收藏成功" : "取消成功").equals(AppDriver.toast()));
        assertEquals(was, collected("n1001"));
        HListView tags = detail.findViewById(R.id.hListView);
        // Waits until the first tag cell has two children before clicking position 0. The list it
        // opens must carry "招标公告" in its "lable" extra.
        waitUntil(() -> ((ViewGroup) tags.getChildAt(0)).getChildCount() == 2);
        tags.performItemClick(null, 0, 0);
        Activity list = AppDriver.waitForNext(detail, 5000);
        assertTrue(list instanceof NewsListActivity);
        assertEquals("招标公告", list.getIntent().getStringExtra("lable"));
    }

    @Test
    public void articleDetailFollowsItsSourceSharesOpensOriginalPdfAndRecommendations() {
        InsNewsDetailsActivity detail = article("n1001");
        TextView care = detail.findViewById(R.id.tv_care);
        care.performClick();
        // Subscribing is checked on the button text and on the server's newsFollowCnt of 1. It is
        // then undone, so the button is back at "+ 订阅".
        waitUntil(() -> "已订阅".contentEquals(care.getText()));
        assertTrue(post("/news/queryDetailNew", "u1001", "{\"id\":\"n1001\"}").contains("\"newsFollowCnt\":1"));
        care.performClick();
        waitUntil(() -> "+ 订阅".contentEquals(care.getText()));

        detail.findViewById(R.id.btnShare).performClick();
        // The latest dialog is the share sheet just shown; only the not-installed toast of the
        // chat share is checked.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) share.findViewById(R.id.tv_newstitle)).getText().toString().endsWith("合肥市滨湖新区道路改造工程施工招标公告"));
        share.findViewById(R.id.rlyt_share2wx).performClick();
        waitUntil(() -> "你还没有安装微信".equals(AppDriver.toast()));

        detail.findViewById(R.id.access).performClick();
        DisWebActivity page = (DisWebActivity) AppDriver.waitForNext(detail, 5000);
        assertEquals("http://127.0.0.1:18080/pages/n1001.html", shadowOf((WebView) page.findViewById(R.id.wb_details)).getLastLoadedUrl());
        detail.findViewById(R.id.tvLook).performClick();
        // Each screen is found as the next one started from the detail, so the PDF screen is
        // looked up from detail, not from the web page.
        assertTrue(AppDriver.waitForNext(detail, 5000) instanceof WebActivity);
        waitUntil(() -> "error".equals(AppDriver.toast())); // the PDF arrives; its native renderer can't load here

        ListView recommended = detail.findViewById(R.id.noScrollListView);
        waitUntil(() -> recommended.getAdapter() != null && recommended.getAdapter().getCount() > 0);
        // The first recommended article is kept before the click. The same detail screen must then
        // show that title, and no new activity is awaited.
        NewsEntity next = (NewsEntity) recommended.getAdapter().getItem(0);
        recommended.performItemClick(null, 0, 0);
        waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_newstitle)).getText().toString().endsWith(next.getTitle()));
    }

    @Test
    public void articlesByKeywordNarrowWithTheScreenFilters() {
        AppDriver.startAndLogin();
        NewsListActivity list = (NewsListActivity) AppDriver.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewsListActivity.class)
                .putExtra("lable", "合肥市"));
        ListView rows = list.findViewById(R.id.mListView);
        // Waits for more than two rows before counting. The filtered list must be non-empty and
        // strictly shorter than this count, and every row must carry the picked status.
        waitUntil(() -> items(rows).size() > 2);
        int all = items(rows).size();
        list.findViewById(R.id.img_open).performClick();
        ScreenActivity screen = (ScreenActivity) AppDriver.waitForNext(list, 5000);
        android.widget.GridView status = screen.findViewById(R.id.treeGridView);
        // The status grid needs all four entries before position 1 is clicked.
        waitUntil(() -> status.getAdapter() != null && status.getAdapter().getCount() == 4);
        status.performItemClick(null, 1, 1); // 中标公告
        screen.findViewById(R.id.tv_sure).performClick();
        waitUntil(() -> items(rows).size() > 0 && items(rows).size() < all);
        for (Object n : items(rows)) {
            assertEquals("中标公告", ((NewsEntity) n).getArticlestatus());
        }
    }

    @Test
    public void articleRowsShowTheDayTheyWerePublished() {
        AppDriver.startAndLogin();
        NewsListActivity list = (NewsListActivity) AppDriver.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewsListActivity.class)
                .putExtra("lable", "芜湖市"));
        ListView rows = list.findViewById(R.id.mListView);
        // Waits for article n1005 among the data rows. It then walks every adapter position; the
        // instanceof test skips header positions. The matching row is inflated fresh with getView
        // to read its date text.
        waitUntil(() -> items(rows).stream().anyMatch(n -> "n1005".equals(((NewsEntity) n).getId())));
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof NewsEntity && "n1005".equals(((NewsEntity) rows.getAdapter().getItem(i)).getId())) {
                TextView day = rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_time);
                assertEquals("发布时间：2024-05-05", day.getText().toString());
            }
        }
    }

    /** From an article, the tracking dialog's "前往追踪列表" opens the tracked companies. */
    static FinCompanyActivity trackingList(InsNewsDetailsActivity detail) {
        // Clicks the trace button, then the right button of the front MyDialog. It returns the
        // next started screen, cast to FinCompanyActivity, so any other screen fails with a
        // ClassCastException.
        detail.findViewById(R.id.btnTrace).performClick();
        front(MyDialog.class).findViewById(R.id.button_right).performClick();
        return (FinCompanyActivity) AppDriver.waitForNext(detail, 5000);
    }

    @Test
    public void addingATrackedCompanyWithoutVipOpensVip() {
        // A fresh account registered without an invite is not VIP. Adding from the search screen
        // then goes through MyDialog1's right button to VipActivity.
        JsonObject user = register("");
        HomeFeedsTest.login(user.get("mobile").getAsString());
        FinCompanyActivity companies = trackingList(detail("n1001"));
        companies.findViewById(R.id.left_menu).performClick();
        CompanySearchActivity search = (CompanySearchActivity) AppDriver.waitForNext(companies, 5000);
        search.findViewById(R.id.left_menu).performClick();
        front(MyDialog1.class).findViewById(R.id.button_right).performClick();
        assertTrue(AppDriver.waitForNext(search, 5000) instanceof VipActivity);
    }

    /** A new user earns 400 points by inviting friends, logs in and redeems them for VIP in VipActivity; returns the user's id. */
    static String becomeVip() {
        JsonObject me = register("");
        String uid = me.get("userId").getAsString();
        // Registers invited accounts with the new user's invite code until HomeFeedsTest.points
        // reports at least 400. How many that takes depends on the points the server grants per
        // invite.
        while (HomeFeedsTest.points(uid) < 400) {
            register(me.get("inviteCode").getAsString());
        }
        InsuranceMainActivity main = HomeFeedsTest.login(me.get("mobile").getAsString());
        VipActivity vip = HomeFeedsTest.openVip(main);
        vip.findViewById(R.id.btn_vip).performClick();
        // Confirms the PromptDialog by its "确定" text, then waits for the stored is_associator
        // value to become "1".
        HomeTabTest.clickText(front(PromptDialog.class).getWindow().getDecorView(), "确定");
        waitUntil(() -> "1".equals(LSharePreference.getInstance(vip).getString("is_associator")));
        // Returns the id so callers can query the server as this user.
        return uid;
    }

    @Test
    public void vipSearchesAddsOpensAndRemovesATrackedCompany() {
        String uid = becomeVip();
        // Opens article n1003 as the VIP user that becomeVip has just logged in.
        InsNewsDetailsActivity detail = detail("n1003");
        FinCompanyActivity companies = trackingList(detail);
        companies.findViewById(R.id.left_menu).performClick();
        CompanySearchActivity search = (CompanySearchActivity) AppDriver.waitForNext(companies, 5000);
        AppDriver.type(search, R.id.search_info, "合肥建工");
        ListView found = search.findViewById(R.id.mListView);
        // The search must give exactly one item, the full company name. items compares raw adapter
        // items, which here are Strings.
        waitUntil(() -> items(found).equals(List.of("合肥建工集团有限公司")));
        // getHeaderViewsCount is the adapter position of the first data row. That row is inflated
        // with getView so its add button can be clicked.
        int row = found.getHeaderViewsCount();
        found.getAdapter().getView(row, null, found).findViewById(R.id.btn_layout).performClick();
        search.findViewById(R.id.left_menu).performClick();
        waitUntil(search::isFinishing);
        // Closing search must leave the company in the server's tracking list for uid.
        assertTrue(post("/news/getTrackingCompanies", uid, "{\"page\":0}").contains("合肥建工集团有限公司"));

        // Reopens the tracking screen from the same detail screen, through the same dialog path.
        ListView tracked = trackingList(detail).findViewById(R.id.mListView);
        waitUntil(() -> items(tracked).size() == 1);
        View company = tracked.getAdapter().getView(tracked.getHeaderViewsCount(), null, tracked);
        company.findViewById(R.id.item_layout).performClick();
        // The company info screen is looked up as the next one started from the activity that
        // hosts the tracked list.
        CompanyInfoActivity info = (CompanyInfoActivity) AppDriver.waitForNext((Activity) tracked.getContext(), 5000);
        // Expects the count text "共2条中标信息更新", and then exactly two rows in the win list.
        waitUntil(() -> ((TextView) info.findViewById(R.id.bid_count)).getText().toString().equals("共2条中标信息更新"));
        info.findViewById(R.id.bid_layout).performClick();
        MarkListActivity won = (MarkListActivity) AppDriver.waitForNext(info, 5000);
        ListView wins = won.findViewById(R.id.mListView);
        waitUntil(() -> items(wins).size() == 2);

        // The remove icon is clicked on the row view obtained earlier. Once "确定" is confirmed, the
        // list must empty and the server must no longer mention the company.
        company.findViewById(R.id.imgLeft).performClick();
        HomeTabTest.clickText(front(PromptDialog.class).getWindow().getDecorView(), "确定");
        waitUntil(() -> items(tracked).isEmpty());
        assertTrue(!post("/news/getTrackingCompanies", uid, "{\"page\":0}").contains("合肥建工"));
    }

    /** Reset in the filter screen drops the picked channels too: the list then shows the status picked after it. */
    @Test
    public void resettingTheScreenFiltersDropsThePickedChannels() {
        AppDriver.startAndLogin();
        // Opens the same "合肥市" list that articlesByKeywordNarrowWithTheScreenFilters uses.
        AppDriver.startToMain(); // the splash caches the logged-in user's channels, which the filter screen lists
        NewsListActivity list = (NewsListActivity) AppDriver.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewsListActivity.class)
                .putExtra("lable", "合肥市"));
        ListView rows = list.findViewById(R.id.mListView);
        waitUntil(() -> items(rows).size() > 2);
        list.findViewById(R.id.img_open).performClick();
        ScreenActivity screen = (ScreenActivity) AppDriver.waitForNext(list, 5000);
        // Picks a channel in each of the first two grids, and Reset comes after them. Only the
        // status picked after Reset may then narrow the list, and every row must carry it.
        CommunityPostsTest.pick(screen.findViewById(R.id.oneGridView), "招标公告");
        CommunityPostsTest.pick(screen.findViewById(R.id.twoGridView), "工程");
        screen.findViewById(R.id.tv_reset).performClick();
        CommunityPostsTest.pick(screen.findViewById(R.id.treeGridView), "中标公告");
        screen.findViewById(R.id.tv_sure).performClick();
        waitUntil(() -> !items(rows).isEmpty() && items(rows).stream().allMatch(n -> "中标公告".equals(((NewsEntity) n).getArticlestatus())));
    }
}
