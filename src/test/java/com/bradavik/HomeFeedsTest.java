/*
 * Robolectric tests drive the Home tab's exchange, collector and flash sub-tabs and the VIP and
 * task screens through AppDriver, then check the stub server's stored state by posting to it
 * directly with HomeTabTest.post. Each test starts the app, waits on a condition with
 * AppDriver.waitUntil instead of a fixed delay, acts through clicks, synthetic drags and dialogs,
 * and asserts on both the views and the server's replies. The helpers find a sub-tab's fragment
 * view, fake a finger drag, open the VIP screen and then the task screen behind it, and read
 * points or a name card from the server. Server data outlives each test, so tests that depend on a
 * starting state set it up first.
 */
package com.bradavik;

import static com.bradavik.HomeTabTest.clickText;
import static com.bradavik.HomeTabTest.drawableId;
import static com.bradavik.HomeTabTest.post;
import static com.bradavik.HomeTabTest.rowCount;
import static com.bradavik.HomeTabTest.texts;
import static com.bradavik.HomeTabTest.textsOf;
import static com.bradavik.HomeTabTest.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.AppDriver;
import com.aiBidding.R;
import com.bradavik.activity.InsNewsDetailsActivity;
import com.bradavik.activity.InsTaskActivity;
import com.bradavik.activity.InsuranceMainActivity;
import com.bradavik.activity.NewFlashActivity;
import com.bradavik.activity.VipActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The Home tab: the flash and exchange feeds, collectors, VIP and tasks; and their rules. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest {

    @After
    public void tearDown() {
        AppDriver.tearDown();
    }

    /**
     * The titles expected at the top of the first page and at the bottom after the second page;
     * both tests below rely on the stub feed's order.
     */
    private static final String NEWEST = "铜陵市道路照明改造工程中标候选人公示";
    private static final String OLDEST = "合肥地铁8号线一期工程施工总承包开标";

    /** The flash tab pages by its cursor; pull to refresh goes back to the newest; "more" opens the feed. */
    @Test
    public void flashFeedLoadsOlderAndRefreshesToNewest() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        View tab = subTab(main, 2);
        RecyclerView rows = tab.findViewById(R.id.list_view);
        // rowCount lays the list out on every poll, so the wait sees rows bound from the first
        // page of 10.
        AppDriver.waitUntil(() -> rowCount(rows) == 10);
        assertEquals(NEWEST, textsOf(rows, R.id.tv_title).get(0));

        // Scroll to the last row and lay out before the upward drag, so the refresh layout treats
        // it as load-more at the bottom.
        rows.scrollToPosition(9);
        rowCount(rows);
        pull(tab.findViewById(R.id.smart_refresh_layout), -1);
        // The adapter count is checked rather than laid-out rows: 10 from the first page plus 2
        // more makes 12.
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 12);
        rows.scrollToPosition(11);
        // rowCount lays the list out 6000 px tall, so the row at the end of this list is item 11,
        // the oldest.
        List<String> shown = textsOf(rows, R.id.tv_title);
        assertEquals(OLDEST, shown.get(shown.size() - 1));

        rows.scrollToPosition(0);
        rowCount(rows);
        // A downward drag at the top refreshes; the count going back to 10 shows the refresh
        // replaces the list with page one instead of adding to it.
        pull(tab.findViewById(R.id.smart_refresh_layout), 1);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals(NEWEST, textsOf(rows, R.id.tv_title).get(0));

        main.findViewById(R.id.iv_kx_more).performClick();
        NewFlashActivity more = (NewFlashActivity) AppDriver.waitForNext(main, 5000);
        ListView list = more.findViewById(R.id.list_view);
        AppDriver.waitUntil(() -> list.getCount() == 10);
        // Row 0 is bound straight from the adapter, so the check does not depend on the ListView
        // having laid out children.
        assertEquals(NEWEST, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());
    }

    /** The exchange feed, commenting inline on a row. */
    @Test
    public void exchangeCommentIsStoredAndShownOnTheRow() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        RecyclerView rows = subTab(main, 0).findViewById(R.id.list_view);
        AppDriver.waitUntil(() -> rowCount(rows) > 0);
        View row = rows.getChildAt(0);
        TextView count = row.findViewById(R.id.item_comments);
        // The count before tapping, to prove the send raises it by exactly one.
        int before = Integer.parseInt(count.getText().toString());
        count.performClick();
        AppDriver.idle();
        // The comment box is a PopupWindow, fetched as the latest one the application shadow
        // recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.content_edittext)).setText("求购同款，请联系");
        popup.getContentView().findViewById(R.id.send_button).performClick();
        // The success toast marks the reply as handled; the row's comment area and count are read
        // only after it.
        AppDriver.waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(row.findViewById(R.id.dynamic_item_comment_ly)).toString().contains("求购同款，请联系"));
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        // The first row on screen is taken to be the first item of page 1 of type 4; its tipoffId
        // is the object the comment must be stored under.
        String first = JsonParser.parseString(post("/news/queryNeedsList_ver1", uid(main), "{\"type\":4,\"pageNo\":1,\"pageSize\":10}"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("tipoffList").get(0).getAsJsonObject().get("tipoffId").getAsString();
        assertTrue(post("/comment/queryCommentList", uid(main), "{\"objectId\":\"" + first + "\",\"commentType\":\"1\"}").contains("求购同款，请联系"));
    }

    /** Following a recommended collector and unfollowing again. */
    @Test
    public void followingACollectorIsStoredAndShown() {
        // the seed user 张工 may still follow 李经理, the first collector, from another class (CommunityTabTest#collectorFeedShowsPostsAndRecommendedUsers)
        stubserver.StubServer.start();
        // Server follow state outlives tests, so the user is unfollowed first to start every run
        // from the unfollowed state; the server is started before login because post needs it.
        post("/news/tipoffUserFollow", "u1001", "{\"tipoffUid\":\"u1002\",\"action\":\"unfollow\"}");
        InsuranceMainActivity main = AppDriver.startAndLogin();
        RecyclerView rows = subTab(main, 1).findViewById(R.id.recycle_view);
        AppDriver.waitUntil(() -> rowCount(rows) > 0);
        ImageButton care = rows.getChildAt(0).findViewById(R.id.ib_care);
        String name = ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString();
        care.performClick();
        AppDriver.waitUntil(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
        // The follow may rebuild the list, so the first row's button is fetched again when rows
        // exist; otherwise the old reference is kept.
        ImageButton now = rowCount(rows) > 0 ? rows.getChildAt(0).findViewById(R.id.ib_care) : care;
        assertEquals(R.drawable.icon_followed, drawableId(now));
        // followCnt in the card the user sees goes to 1 after following and back to 0 after
        // unfollowing.
        assertEquals(1, card(uid(main), name).get("followCnt").getAsInt());

        now.performClick();
        AppDriver.waitUntil(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
        rowCount(rows);
        assertEquals(R.drawable.icon_no_follow, drawableId(rows.getChildAt(0).findViewById(R.id.ib_care)));
        assertEquals(0, card(uid(main), name).get("followCnt").getAsInt());
    }

    /** A user earns 400 points by inviting friends and redeems them for VIP; the balance and expiry date follow the server. */
    @Test
    public void redeemingSpends400PointsAndMakesTheUserVip() {
        // A new user is registered with no inviter, then more users are registered with its invite
        // code until the server reports at least 400 points; the loop does not assume how many
        // points each invite earns.
        JsonObject me = ArticlesAndCompaniesTest.register("");
        while (points(me.get("userId").getAsString()) < 400) {
            ArticlesAndCompaniesTest.register(me.get("inviteCode").getAsString());
        }
        InsuranceMainActivity main = login(me.get("mobile").getAsString());
        VipActivity vip = openVip(main);
        TextView points = vip.findViewById(R.id.tv_integral);
        // the screen first shows the stored points; wait for the server's (the login task may have added some)
        AppDriver.waitUntil(() -> points.getText().toString().equals(JsonParser.parseString(post("/user/queryExperience", uid(vip), "{}"))
                .getAsJsonObject().getAsJsonObject("data").get("experience").getAsString()));
        // The server's figure, once shown, is the base: redeeming must leave exactly 400 fewer.
        int before = Integer.parseInt(points.getText().toString());
        vip.findViewById(R.id.btn_vip).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppDriver.waitUntil(() -> String.valueOf(before - 400).equals(points.getText().toString()));
        // After redeeming, the server marks the user as a member, and the screen shows the
        // server's expiry value followed by a fixed suffix.
        JsonObject held = JsonParser.parseString(post("/user/queryExperience", uid(vip), "{}")).getAsJsonObject().getAsJsonObject("data");
        assertEquals(1, held.get("isAssociator").getAsInt());
        assertEquals(held.get("associator").getAsString() + "到期，兑换后有效期将顺延",
                ((TextView) vip.findViewById(R.id.tv_vip_time)).getText().toString());
    }

    /** The task list and points; reading an article elsewhere raises them. */
    @Test
    public void taskScreenShowsPointsThatReadingRaises() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        InsTaskActivity tasks = openTasks(main);
        TextView points = tasks.findViewById(R.id.tv_integral);
        ListView list = tasks.findViewById(R.id.list_day);
        // Both the points and the task list must be filled before the points are parsed.
        AppDriver.waitUntil(() -> points.getText().length() > 0 && list.getAdapter().getCount() > 0);
        int before = Integer.parseInt(points.getText().toString());

        // the message centre opens an article this way (NewsActivity)
        Intent read = new Intent(main, InsNewsDetailsActivity.class).putExtra("newsDetail", "n1001");
        AppDriver.open(read);
        // The server's points rise first; a freshly opened task screen must then show exactly 2
        // more than before.
        AppDriver.waitUntil(() -> points(uid(main)) > before);
        TextView again = openTasks(main).findViewById(R.id.tv_integral);
        AppDriver.waitUntil(() -> String.valueOf(before + 2).equals(again.getText().toString()));
    }

    /* ---------------- rules the jobs rest on ---------------- */

    /** Redeeming with too few points: the server refuses and its message shows; nothing is spent. */
    @Test
    public void redeemingWithTooFewPointsShowsTheServersMessage() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        // The shared test user is expected to hold fewer than 400 points; with 150 the toast must
        // read 积分不足，还差250积分, and the server's points must stay 150.
        int before = points(uid(main));
        VipActivity vip = openVip(main);
        vip.findViewById(R.id.btn_vip).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppDriver.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("积分不足"));
        assertEquals("积分不足，还差" + (400 - before) + "积分", ShadowToast.getTextOfLatestToast());
        assertEquals(before, points(uid(main)));
    }

    /* ---------------- helpers ---------------- */

    /** The root view of the Home tab's sub-tab (0 exchange, 1 collectors, 2 flashes). */
    static View subTab(InsuranceMainActivity main, int index) {
        // The wait accepts either the list read here or a fresh one reaching 3, so it still ends
        // if the first list does not show fragments added later.
        List<Fragment> tabs = HomeTabTest.home(main).getChildFragmentManager().getFragments();
        AppDriver.waitUntil(() -> tabs.size() == 3 || HomeTabTest.home(main).getChildFragmentManager().getFragments().size() == 3);
        for (Fragment f : HomeTabTest.home(main).getChildFragmentManager().getFragments()) {
            // The index selects one class from the array, and classes are compared exactly, so a
            // subclass of a listed fragment does not match.
            if (f.getClass() == new Class<?>[] {com.bradavik.fragment.ExchangeFragment.class,
                    com.finance.fragment.TibetanFriendsFragment.class, com.bradavik.fragment.NewFlashFragment.class}[index]) {
                return f.getView();
            }
        }
        throw new AssertionError("no sub-tab " + index);
    }

    /** A finger drag on a refresh layout: down (1) pulls to refresh, up (-1) loads more. */
    static void pull(View layout, int direction) {
        // The drag covers 300 dp scaled by screen density; at density 1 with direction -1 the
        // finger goes from y 600 up to y 300.
        float y = 600, dy = direction * 300 * layout.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Ten moves 10 ms apart, each a tenth further; at i = 5 with the numbers above, y is 450.
        // The release comes at 120 ms, at the end point.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    static InsuranceMainActivity login(String phone) {
        // Starts the app to its main screen and logs in on its panel with the given phone and the
        // shared test password.
        return AppDriver.loginOnPanel(AppDriver.startToMain(), phone, AppDriver.PASSWORD);
    }

    static VipActivity openVip(InsuranceMainActivity main) {
        // The VIP screen opens from a button on the main screen; waitForNext returns the activity
        // started next, within 5000 ms.
        main.findViewById(R.id.btn_open_vip).performClick();
        return (VipActivity) AppDriver.waitForNext(main, 5000);
    }

    static InsTaskActivity openTasks(InsuranceMainActivity main) {
        VipActivity vip = openVip(main);
        // The task screen is reached only from the VIP screen, so opening it leaves both screens
        // on the stack.
        vip.findViewById(R.id.tv_checks).performClick();
        return (InsTaskActivity) AppDriver.waitForNext(vip, 5000);
    }

    static int points(String uid) {
        // Reads the user's experience value from the server as an int; a reply without data or
        // experience makes this throw.
        return JsonParser.parseString(post("/user/queryExperience", uid, "{}")).getAsJsonObject()
                .getAsJsonObject("data").get("experience").getAsInt();
    }

    /** The recommended name card of the named collector, as the given user sees it. */
    static JsonObject card(String uid, String name) {
        // Only the first 50 recommended cards are searched, so the collector must be among them.
        String reply = post("/nameCard/queryRecommendNameCardList", uid, "{\"pageNo\":1,\"pageSize\":50}");
        for (com.google.gson.JsonElement e : JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("data")) {
            JsonObject o = e.getAsJsonObject();
            // The name may sit in any of three fields; a missing field counts as an empty string.
            if (name.equals(o.has("nickname") ? o.get("nickname").getAsString() : "")
                    || name.equals(o.has("userName") ? o.get("userName").getAsString() : "")
                    || name.equals(o.has("name") ? o.get("name").getAsString() : "")) {
                return o;
            }
        }
        // The raw reply goes into the failure message to show what the server returned.
        throw new AssertionError("no card for " + name + ": " + reply);
    }
}
