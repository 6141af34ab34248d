/*
 * Exercises the Discover tab, the message centre and push notifications under Robolectric. Tests
 * log in through AppDriver, switch shell tabs by clicking their RadioButtons, find the visible tab
 * fragment, and wait on adapter counts or laid-out children filled from StubServer replies. post
 * sends JSON to the server as any uid, so follows, collections and monitoring subscriptions made
 * by other users exist before the UI reads them. openPush mimics tapping a JPush notification by
 * broadcast and follows the intents the receiver and the main shell start. Routing is checked
 * through started intents, and server state by querying again.
 */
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

import android.content.Intent;
import android.widget.ListView;

import com.bradavik.activity.FindMoreActivity;
import com.bradavik.activity.FindSerachActivity;
import com.bradavik.activity.HowCollectActivity;
import com.bradavik.activity.NewsActivity;
import com.bradavik.activity.InsNewsDetailsActivity;
import com.bradavik.activity.UserInfoActivity;
import com.cyrevan.bean.MessageEntity;
import com.cyrevan.ui.activity.MonitorDailyActivity;
import com.cyrevan.ui.custom.MonitorDailyDialog;
import com.cyrevan.ui.activity.PushContentActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Discover, the message centre and push. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverAndMessagesTest {

    /**
     * After every test, passed or failed, cleanup is left to AppDriver.tearDown.
     */
    @After
    public void tearDown() {
        AppDriver.tearDown();
    }

    /** Selects a tab of the main shell through its RadioButton, as a tap does. */
    static void tab(InsuranceMainActivity main, int id) {
        // A click on the RadioButton runs the same listener a tap does; idle then lets the
        // fragment switch finish before the caller looks for the shown tab.
        main.findViewById(id).performClick();
        AppDriver.idle();
    }

    /** The tab fragment the shell shows now. */
    static Fragment shown(InsuranceMainActivity main) {
        // Hidden tab fragments report isVisible false, so the first visible one in the manager's
        // list is taken as the current tab; with none, the test fails.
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

    /** Posts to the backend stand-in as the app does, for user uid; returns the answer's text. */
    static String post(String path, String uid, String param) {
        // Same request body as CommunityTabTest.ask, but for any uid; writing to the output stream
        // turns HttpURLConnection's default GET into a POST. The raw reply text is returned, and a
        // non-2xx reply throws IOException, which becomes an AssertionError.
        stubserver.StubServer.start();
        try {
            HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
            con.setDoOutput(true);
            try (OutputStream out = con.getOutputStream()) {
                out.write(("{\"base\":{\"uid\":\"" + uid + "\"},\"param\":" + param + "}").getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = con.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets pending requests answer when there is nothing on screen to wait for. */
    static void settle() {
        // Polls through waitUntil until one second of wall-clock time has passed; it suits results
        // like an empty list, where no change on screen shows the request has finished.
        long end = System.currentTimeMillis() + 1000;
        AppDriver.waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The name of the row the list has laid out on the screen for that platform. */
    static View drawnRow(RecyclerView list, String platform) {
        // Only rows the list has laid out are searched, and the name TextView itself is returned,
        // as the touch target; null tells waitUntil to try again.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (platform.equals(name.getText().toString())) {
                return name;
            }
        }
        return null;
    }

    static int rows(RecyclerView list) {
        // Zero while no adapter is attached, so waits can start polling before the screen has set
        // one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void moreShowsAllHotOrAllCollectedPlatforms() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        // Collecting find6 first means the collected-platforms screen opened later has at least
        // one row.
        post("/user/collectNews", "u1001", "{\"newsId\":\"find6\"}");
        tab(main, R.id.btn_to);
        View find = shown(main).getView();
        find.findViewById(R.id.more_hot).performClick();
        FindMoreActivity hot = (FindMoreActivity) AppDriver.waitForNext(main, 5000);
        RecyclerView hotList = hot.findViewById(R.id.recycle_view);
        waitUntil(() -> rows(hotList) == 6);
        assertEquals("热门APP", ((TextView) hot.findViewById(R.id.tv_title)).getText().toString());
        // A one-element array lets the lambda store the found view, since a lambda can only
        // capture effectively final locals.
        View[] name = new View[1];
        waitUntil(() -> (name[0] = drawnRow(hotList, "安徽省政府采购网")) != null);
        AppDriver.touch(hot, name[0]); // a touch on the first row's name, where it stands on the screen
        java.util.ArrayList<View> ask = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains the given string, ignoring case,
        // so the notice may hold more text around the app's name.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ask, "您将进入第三方APP“安徽省政府采购网”", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && !ask.isEmpty()); // the third-party app's notice
        // find is still the Discover tab's view from the main shell, so the second "more" button
        // is tapped there.
        find.findViewById(R.id.more_collection).performClick();
        FindMoreActivity mine = (FindMoreActivity) AppDriver.waitForNext(main, 5000);
        RecyclerView mineList = mine.findViewById(R.id.recycle_view);
        waitUntil(() -> rows(mineList) > 0);
        assertEquals("我的收藏", ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void searchFindsPlatformsByNameAndKeepsTheListEmptyWithoutMatch() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        tab(main, R.id.btn_to);
        shown(main).getView().findViewById(R.id.search_find).performClick();
        FindSerachActivity search = (FindSerachActivity) AppDriver.waitForNext(main, 5000);
        TextView box = search.findViewById(R.id.search_info);
        RecyclerView list = search.findViewById(R.id.recycle_view);
        // A search with no match is tried first; nothing on screen changes, so settle waits out
        // the request before the count is checked.
        box.setText("没有这个平台");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(0, rows(list));
        box.setText("政府采购");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> rows(list) == 3);
        // A no-match search right after one with three matches must empty the list, not leave the
        // old rows.
        box.setText("没有这个平台"); // a search without match after one with matches clears them
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> rows(list) == 0);
    }

    @Test
    public void howToCollectShowsTheGuideSteps() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        tab(main, R.id.btn_to);
        shown(main).getView().findViewById(R.id.find_collection).performClick();
        HowCollectActivity how = (HowCollectActivity) AppDriver.waitForNext(main, 5000);
        waitUntil(() -> rows(how.findViewById(R.id.recycle_view)) == 3);
    }

    /** Index of the message row with this id in the list the user sees. */
    static int row(ListView list, String id) {
        // Adapter items are searched, not child views, so rows off screen count too; the result is
        // -1 when no item has that id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (id.equals(((MessageEntity) list.getAdapter().getItem(i)).getId())) {
                return i;
            }
        }
        return -1;
    }

    static boolean unreadTag(ListView list, int i) {
        // A fresh row view is built with a null convertView, so tag_view reflects the adapter's
        // data without a layout; a visible tag marks the message unread.
        return list.getAdapter().getView(i, null, list).findViewById(R.id.tag_view).getVisibility() == View.VISIBLE;
    }

    @Test
    public void messageCentreMarksOneAndAllReadAndTheBadgeFollows() {
        // another user follows: a new unread message for the seed user
        post("/news/tipoffUserFollow", "u1002", "{\"tipoffUid\":\"u1001\",\"action\":\"unfollow\"}");
        post("/news/tipoffUserFollow", "u1002", "{\"tipoffUid\":\"u1001\"}");
        InsuranceMainActivity main = AppDriver.startAndLogin();
        tab(main, R.id.tbNews); // choosing a tab asks for the unread count again
        // InsuranceMainActivity.tips is the static unread badge; it has to show once the tab
        // switch asks for the count again.
        waitUntil(() -> InsuranceMainActivity.tips.getVisibility() == View.VISIBLE);
        ListView list = shown(main).getView().findViewById(R.id.mListView);
        waitUntil(() -> row(list, "pm2") >= 0);
        // The new message is expected at the top of the list, unread.
        assertTrue(unreadTag(list, 0));
        int pm2 = row(list, "pm2");
        list.performItemClick(list.getAdapter().getView(pm2, null, list), pm2, pm2);
        assertTrue(AppDriver.waitForNext(main, 5000) instanceof PushContentActivity);
        // Opening pm2 must clear its unread tag, and the read-all button must then clear the top
        // row's tag and hide the badge.
        waitUntil(() -> !unreadTag(list, row(list, "pm2")));
        shown(main).getView().findViewById(R.id.btn_read_all).performClick();
        waitUntil(() -> !unreadTag(list, 0) && InsuranceMainActivity.tips.getVisibility() != View.VISIBLE);
    }

    @Test
    public void aFollowNoticeOpensTheFollowersProfile() {
        // Same unfollow-then-follow order as above, now as u1003, so a fresh follow notice exists.
        post("/news/tipoffUserFollow", "u1003", "{\"tipoffUid\":\"u1001\",\"action\":\"unfollow\"}");
        post("/news/tipoffUserFollow", "u1003", "{\"tipoffUid\":\"u1001\"}");
        InsuranceMainActivity main = AppDriver.startAndLogin();
        tab(main, R.id.tbNews);
        ListView list = shown(main).getView().findViewById(R.id.mListView);
        int[] at = {-1};
        waitUntil(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                MessageEntity m = (MessageEntity) list.getAdapter().getItem(i);
                // Every pass over the list keeps the last index whose message equals the notice,
                // so with duplicates the later one wins.
                at[0] = m.getMessage().equals("王总 关注了您") ? i : at[0];
            }
            return at[0] >= 0;
        });
        list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
        Activity profile = AppDriver.waitForNext(main, 5000);
        assertTrue(profile instanceof UserInfoActivity);
        // The profile opened must be the follower's, passed in the tipoffUid extra.
        assertEquals("u1003", profile.getIntent().getStringExtra("tipoffUid"));
    }

    /** JPush opens a notification: the receiver gets the intent, the shell routes it. */
    static Intent openPush(String extra) {
        // Clears the application's record of screens started so far, so the only intents read
        // afterwards are those the broadcast causes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the login started before
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory("com.aiBidding").setPackage("com.aiBidding").putExtra("cn.jpush.android.EXTRA", extra));
        AppDriver.idle();
        // The receiver has to start the main shell first; AppDriver.open builds it from that
        // intent so it can route the push.
        Intent shell = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InsuranceMainActivity.class.getName(), shell.getComponent().getClassName());
        Activity main = AppDriver.open(shell);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Further starts of the shell itself are skipped; the first other screen is returned, or
        // null when the push opens no screen.
        while (next != null && next.getComponent().getClassName().equals(InsuranceMainActivity.class.getName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void openingAPushShowsItsContentAndMarksItClicked() {
        AppDriver.startAndLogin();
        // A type 201 push for pm2 opens PushContentActivity with that message's text.
        Intent next = openPush("{\"message\":\"201\",\"ID\":\"pm2\",\"messageId\":\"pm2\"}");
        PushContentActivity content = (PushContentActivity) AppDriver.open(next);
        waitUntil(() -> ((TextView) content.findViewById(R.id.tv_content)).getText().toString().equals("积分兑换会员活动本周开始"));
        // The server must then list pm2 as type 201 with a readResult of 1 somewhere after pm2 in
        // the reply; (?s) lets the pattern cross line breaks.
        waitUntil(() -> post("/nameCard/queryMessageList", "u1001", "{}").contains("\"id\":\"pm2\",\"type\":201")
                && post("/nameCard/queryMessageList", "u1001", "{}").matches("(?s).*\"pm2\".*?\"readResult\":1.*"));
    }

    @Test
    public void pushesRouteByType() {
        AppDriver.startAndLogin();
        // Type 1 opens news details with newsID passed as newsDetail, type 101 a profile with ID
        // passed as tipoffUid, and type 151 the message centre.
        Intent news = openPush("{\"message\":\"1\",\"newsID\":\"n1014\",\"messageId\":\"pm1\"}");
        assertEquals(InsNewsDetailsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("n1014", news.getStringExtra("newsDetail"));
        Intent profile = openPush("{\"message\":\"101\",\"ID\":\"u1002\",\"messageId\":\"pm4\"}");
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u1002", profile.getStringExtra("tipoffUid"));
        Intent centre = openPush("{\"message\":\"151\",\"messageId\":\"pm4\"}");
        assertEquals(NewsActivity.class.getName(), centre.getComponent().getClassName());
    }

    @Test
    public void monitoringDailyReportOpensFromPushAndFromTheMessage() {
        // Subscribing a monitoring keyword as u1001 gives the daily report rows to show.
        post("/user/customNews", "u1001", "{\"customTitle\":\"监控-课桌椅\",\"keyPhases\":[\"课桌椅\"],\"channelId\":[]}");
        InsuranceMainActivity main = AppDriver.startAndLogin();
        // A type 206 push starts no new screen (openPush returns null); it shows a
        // MonitorDailyDialog instead, which must lay out at least two rows.
        assertEquals(null, openPush("{\"message\":\"206\",\"messageId\":\"pm3\"}"));
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MonitorDailyDialog && d.isShowing()
                && ((RecyclerView) d.findViewById(R.id.recycle_view)).getChildCount() >= 2)); // rows laid out on the screen
        tab(main, R.id.tbNews);
        ListView list = shown(main).getView().findViewById(R.id.mListView);
        waitUntil(() -> row(list, "pm3") >= 0);
        int pm3 = row(list, "pm3");
        // The same report opens as a full screen from its message pm3 in the message centre.
        list.performItemClick(list.getAdapter().getView(pm3, null, list), pm3, pm3);
        MonitorDailyActivity daily = (MonitorDailyActivity) AppDriver.waitForNext(main, 5000);
        waitUntil(() -> ((RecyclerView) daily.findViewById(R.id.recycle_view)).getChildCount() > 0);
    }

    @Test
    public void myCollectionsEmptyOnRefreshAfterTheLastOneIsCancelled() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        // Every existing collection is cancelled first, so after collecting find6 the list holds
        // exactly one row.
        for (com.google.gson.JsonElement n : com.google.gson.JsonParser.parseString(post("/user/queryMyCollectionList", "u1001", "{}"))
                .getAsJsonObject().getAsJsonArray("data")) {
            post("/user/cancelCollect", "u1001", "{\"newsId\":\"" + n.getAsJsonObject().get("id").getAsString() + "\"}");
        }
        post("/user/collectNews", "u1001", "{\"newsId\":\"find6\"}");
        tab(main, R.id.btn_to);
        shown(main).getView().findViewById(R.id.more_collection).performClick();
        FindMoreActivity mine = (FindMoreActivity) AppDriver.waitForNext(main, 5000);
        RecyclerView list = mine.findViewById(R.id.recycle_view);
        waitUntil(() -> rows(list) == 1);
        post("/user/cancelCollect", "u1001", "{\"newsId\":\"find6\"}");
        // After the last collection is cancelled, refresh must empty the list rather than keep the
        // old row.
        mine.refresh();
        waitUntil(() -> rows(list) == 0);
    }
}
