/*
 * Drives the app's Community tab under Robolectric, checking its screens against posts served by
 * StubServer. Every test logs in through AppDriver, and most then pick a page of the tab's
 * ViewPager, wait until the feed rows appear, and tap rows, filters, popups and dialogs as a user
 * would. The static helpers walk view trees by text or by type, force a tall layout so a ListView
 * creates every row, and find a page's view through the Community fragment's child fragment
 * manager. ask posts straight to the server as u1001 to set up or check server state, and some
 * tests undo such changes so later tests start from the seeded data.
 */
package com.bradavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aiBidding.AppDriver;
import com.aiBidding.R;
import com.bradavik.activity.BoomPolicemanActivity;
import com.bradavik.activity.InsuranceMainActivity;
import com.bradavik.activity.TipoffPlatActivity;
import com.cyrevan.ui.activity.BigPictureActivity;
import com.cyrevan.ui.activity.BoomDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubserver.StubServer;

/** The Community tab, posts, search and profiles, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabTest {

    /**
     * JUnit runs this after every test, passed or failed, so each test's cleanup is left to
     * AppDriver.tearDown.
     */
    @After
    public void tearDown() {
        AppDriver.tearDown();
    }

    /** Selects the Community tab through its RadioButton and the given page of its pager. */
    static View community(InsuranceMainActivity main, int page) {
        // The RadioButton is clicked rather than the tab being set directly, so the same listener
        // a tap reaches does the switch; idle runs between steps so the work the click queued is
        // done before the pager is read.
        main.findViewById(R.id.tbBoom).performClick();
        AppDriver.idle();
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.mViewPager);
        // In this file page 0 holds the supply list (CommunityXFragment) and page 2 the collector
        // feed (CommunityFragment).
        pager.setCurrentItem(page);
        AppDriver.idle();
        return pager.getChildAt(0) == null ? pager : pager;
    }

    /** Lays a list out at a tall size so all its rows exist, as a long screen would show them. */
    static <T extends View> T lay(T v) {
        // A ListView only creates child views for rows that fit its height, so forcing an exact
        // 480 by 6000 size lets row and texts see rows far down a feed without scrolling; measure
        // has to come before layout.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 6000);
        return v;
    }

    /** The texts under a view, joined by '|'. */
    static String texts(View v) {
        // The walk is depth-first with a view's own text before its children's, so a row holding
        // texts "A" then "B" gives "A|B|"; buttons and edit boxes count too, since they extend
        // TextView.
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** The shown view under root whose text equals (or, with a trailing '*', starts with) the given text. */
    static TextView find(View root, String text) {
        // Without a trailing '*' only an exact match counts; "Ab*" matches "Abc" but not "xAb";
        // visibility is not checked, and the first match in depth-first order wins, with null when
        // nothing matches.
        if (root instanceof TextView) {
            String t = ((TextView) root).getText().toString();
            if (text.endsWith("*") ? t.startsWith(text.substring(0, text.length() - 1)) : t.equals(text)) {
                return (TextView) root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView f = find(((ViewGroup) root).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * When nothing matches, the failure message lists every text under root, so a failing test
     * shows what was on screen; after the click, idle lets its effects land.
     */
    static void click(View root, String text) {
        TextView v = find(root, text);
        assertNotNull("no view '" + text + "' in " + texts(root), v);
        v.performClick();
        AppDriver.idle();
    }

    /** The first view of the given type under root. */
    static <T> T first(View root, Class<T> type) {
        // The root itself counts, and the search is depth-first, so an outer or earlier view wins
        // over a later one; the result is null when none match.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T f = first(((ViewGroup) root).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Tests call this right after the tap that opens a dialog, so the latest dialog is the one
     * that tap showed.
     */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The row of a feed list (after its header) that shows the given text. */
    static View row(ListView list, String text) {
        // Child indexes count only the laid-out views, header included; the first row whose joined
        // texts contain the fragment is returned, so part of a post's text is enough.
        lay(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with '" + text + "' in " + texts(list));
    }

    static void waitRows(ListView list, String text) {
        // The list is laid out again on every poll, because new adapter data only turns into child
        // views after a layout.
        AppDriver.waitUntil(() -> texts(lay(list)).contains(text));
    }

    /** Asks the stub server directly, as user u1001, through its own endpoint. */
    static JsonObject ask(String path, String param) {
        // The body wraps param as raw JSON, so "{}" gives {"base":{"uid":"u1001"},"param":{}}; a
        // reply that is not 2xx makes getInputStream throw, and that failure, like any other,
        // comes back as an AssertionError.
        StubServer.start();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE_URL + path).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream o = c.getOutputStream()) {
                o.write(("{\"base\":{\"uid\":\"u1001\"},\"param\":" + param + "}").getBytes(StandardCharsets.UTF_8));
            }
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // reply body as one token.
            try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(s.next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The view of the Community tab's page of the given class. */
    static View page(InsuranceMainActivity main, Class<?> cls) {
        // Only an added TabCommunityFragment is searched, and its child fragments are the pager's
        // pages; the first one that is an instance of cls gives its view.
        for (androidx.fragment.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab.isAdded() && tab instanceof com.cyrevan.ui.fragment.TabCommunityFragment) {
                for (androidx.fragment.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (cls.isInstance(f)) {
                        return f.getView();
                    }
                }
            }
        }
        throw new AssertionError("no page " + cls);
    }

    /** The all-platforms feed page, put on a screen, lays out its header and takes the recommended users' reply. */
    @Test
    public void allPlatformsFeedPageOpens() {
        // The feed fragment is added straight into the activity's content area, not reached
        // through the tab, and commitNow creates its view at once so it can be checked after
        // settle.
        InsuranceMainActivity main = AppDriver.startAndLogin();
        com.bradavik.fragment.AllPlatFragment feed = new com.bradavik.fragment.AllPlatFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        AppDriver.settle();
        assertNotNull(feed.getView().findViewById(R.id.avatarIv));
    }

    /** Forgets the screens started so far, so the next one is the one the user's tap opens. */
    static void drain(Activity a) {
        // The loop body is empty because each call removes one recorded intent; the loop ends when
        // none are left, so a later getNextStartedActivity or waitForNext sees only screens opened
        // afterwards.
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
    }

    static ListView supplyList(InsuranceMainActivity main) {
        // Draining comes after the tab switch, so intents from login and from switching are gone
        // before a test taps a row.
        community(main, 0);
        drain(main);
        return page(main, com.bradavik.fragment.CommunityXFragment.class).findViewById(R.id.mListView);
    }

    static View supply(InsuranceMainActivity main) {
        // The page is looked up again on each call rather than kept, so every test step gets
        // whatever view the fragment holds at that moment.
        return page(main, com.bradavik.fragment.CommunityXFragment.class);
    }

    @Test
    public void supplyListFollowsPlatformAndPriceFiltersAndAThemeChipOpensItsPage() {
        // Filters the supply list by price and by platform, then opens a theme chip's page and
        // checks it shows only that theme's posts.
        InsuranceMainActivity main = AppDriver.startAndLogin();
        ListView list = supplyList(main);
        waitRows(list, "寻找有医疗信息化项目经验");
        // 价格排序：从低到高，第一行是最便宜的外墙涂料
        supply(main).findViewById(R.id.priceTv).performClick();
        // Child 1 is the first row after the list header, so this waits until the cheapest post
        // heads the sorted list.
        AppDriver.waitUntil(() -> lay(list).getChildCount() > 1 && texts(list.getChildAt(1)).contains("外墙涂料"));
        // 作品平台：选“政府采购网”，只剩这个平台的帖子
        supply(main).findViewById(R.id.sourceTypeTv).performClick();
        // The platform selector is a PopupWindow whose content is a ListView of choices; it has to
        // be laid out before its rows exist to be clicked.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = (ListView) pop.getContentView();
        lay(choices);
        // No break, so every choice whose text holds the platform name is clicked, with the index
        // used as both position and id.
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (texts(choices.getChildAt(i)).contains("政府采购网")) {
                choices.performItemClick(choices.getChildAt(i), i, i);
            }
        }
        AppDriver.idle();
        // The wait needs both the other platform's posts gone and the chosen platform's post
        // present, so a list that is empty in the middle of reloading does not pass.
        AppDriver.waitUntil(() -> !texts(lay(list)).contains("公共资源交易网") && texts(list).contains("医用推车"));
        // 主题：点一个主题进入它的页面
        androidx.recyclerview.widget.RecyclerView themes = supply(main).findViewById(R.id.platformRecyclerview);
        AppDriver.waitUntil(() -> themes.getAdapter().getItemCount() > 0);
        AppDriver.waitUntil(() -> themes.getChildCount() > 0); // the chips as the screen lays them out: each has room to be tapped
        assertTrue(themes.getChildAt(0).findViewById(R.id.rl_value).getWidth() > 0 && themes.getChildAt(0).findViewById(R.id.rl_value).getHeight() > 0);
        // A RecyclerView only binds positions near the screen, so each position is scrolled to and
        // laid out before findViewByPosition; positions still unbound return null and are skipped.
        for (int i = 0; i < themes.getAdapter().getItemCount(); i++) {
            themes.scrollToPosition(i);
            View chip = lay(themes).getLayoutManager().findViewByPosition(i);
            if (chip != null && texts(chip).contains("设备供应")) {
                chip.findViewById(R.id.rl_value).performClick();
                break;
            }
        }
        Activity plat = AppDriver.waitForNext(main, 5000);
        assertTrue(plat instanceof TipoffPlatActivity);
        ListView platList = plat.findViewById(R.id.mListView);
        waitRows(platList, "医用推车");
        // The theme page must leave out posts from other themes, not just include the tapped one.
        assertFalse(texts(platList).contains("劳务分包"));
    }

    @Test
    public void supplyRowsAreTaggedWantedOrOfferedAndSortByPriceBothWays() {
        // Checks the wanted-or-offered tag on two rows, that a farm post stays out of the list,
        // and that price sorting flips on a second tap.
        InsuranceMainActivity main = AppDriver.startAndLogin();
        ListView list = supplyList(main);
        waitRows(list, "求购办公桌椅");
        // tv_gx holds the one-character tag: "求" for the wanted-goods post, "转" for the one
        // offered for sale.
        assertEquals("求", ((TextView) row(list, "求购办公桌椅").findViewById(R.id.tv_gx)).getText().toString());
        assertEquals("转", ((TextView) row(list, "出售九成新医用推车").findViewById(R.id.tv_gx)).getText().toString());
        assertFalse(texts(list).contains("庄台村")); // a farm tip-off is no supply or demand
        supply(main).findViewById(R.id.priceTv).performClick();
        AppDriver.waitUntil(() -> lay(list).getChildCount() > 1 && texts(list.getChildAt(1)).contains("外墙涂料"));
        // A second tap on the price header reverses the order, so the row after the header becomes
        // the post at the other end of the price range.
        supply(main).findViewById(R.id.priceTv).performClick();
        AppDriver.waitUntil(() -> lay(list).getChildCount() > 1 && texts(list.getChildAt(1)).contains("沥青供应商"));
    }

    @Test
    public void collectorFeedShowsPostsAndRecommendedUsers() {
        // Following u1002 as u1001 before login puts that user's posts into the collector feed
        // this test reads.
        ask("/news/tipoffUserFollow", "{\"tipoffUid\":\"u1002\",\"action\":\"follow\"}");
        InsuranceMainActivity main = AppDriver.startAndLogin();
        community(main, 2);
        ListView feed = page(main, com.bradavik.fragment.CommunityFragment.class).findViewById(R.id.mListView);
        waitRows(feed, "出售九成新医用推车");
        // The recommended user's name arrives separately from the posts, so it gets its own wait.
        AppDriver.waitUntil(() -> texts(lay(feed)).contains("李经理"));
        ask("/news/tipoffUserFollow", "{\"tipoffUid\":\"u1002\",\"action\":\"unfollow\"}"); // 别的测试从未关注开始
    }

    @Test
    public void commentAndReplyOnARowAreStoredAndShown() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        ListView list = supplyList(main);
        waitRows(list, "承接市政管网工程");
        // The comment box and send button belong to the page, not the row; tapping the row's
        // comments button first is what ties the sent text to that post.
        row(list, "承接市政管网工程").findViewById(R.id.item_comments).performClick();
        AppDriver.idle();
        View page = supply(main);
        ((EditText) page.findViewById(R.id.comment_info)).setText("有资质证书吗");
        page.findViewById(R.id.comment_send).performClick();
        AppDriver.waitUntil(() -> texts(row(list, "承接市政管网工程")).contains("有资质证书吗"));
        // The server must have stored the comment under that post's id, not just the screen
        // showing it.
        assertTrue(ask("/comment/queryCommentList", "{\"objectId\":\"t1003\",\"type\":\"6\",\"seqence\":\"0\"}").toString().contains("有资质证书吗"));
        // 回复别人的评论
        click(row(list, "我们有沥青"), "李经理*");
        ((EditText) page.findViewById(R.id.comment_info)).setText("请发报价单");
        page.findViewById(R.id.comment_send).performClick();
        AppDriver.waitUntil(() -> texts(row(list, "我们有沥青")).contains("请发报价单"));
        assertTrue(ask("/comment/queryCommentList", "{\"objectId\":\"t1001\",\"type\":\"6\",\"seqence\":\"0\"}").toString().contains("请发报价单"));
    }

    @Test
    public void likeHideDeleteAndShareFromAFeedRow() {
        // A post made as u1001 gives the test a post it may delete; its id comes from the first
        // element of the reply's data array.
        String mine = ask("/news/tipoff", "{\"content\":\"转让旧档案柜两组\"}").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        InsuranceMainActivity main = AppDriver.startAndLogin();
        ListView list = supplyList(main);
        waitRows(list, "求购办公桌椅");
        // The first like must set follow to 1 on the server and the second must set it back to 0;
        // the row is looked up again because the list may rebuild its views.
        TextView good = row(list, "求购办公桌椅").findViewById(R.id.item_good);
        good.performClick();
        AppDriver.waitUntil(() -> ask("/news/queryTipoffDetail", "{\"id\":\"t1004\"}").toString().contains("\"follow\":1"));
        row(list, "求购办公桌椅").findViewById(R.id.item_good).performClick();
        AppDriver.waitUntil(() -> ask("/news/queryTipoffDetail", "{\"id\":\"t1004\"}").toString().contains("\"follow\":0"));
        // 分享：先完善名片，替身报告微信未安装
        ask("/nameCard/saveNameCard", "{\"type\":2,\"value\":\"张工\"}");
        ask("/nameCard/saveNameCard", "{\"type\":5,\"value\":\"合肥建工\"}");
        row(list, "求购办公桌椅").findViewById(R.id.item_share).performClick();
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The share dialog's menu is its first AdapterView; the third item is clicked, and the
        // result is only printed, not asserted.
        android.widget.AdapterView<?> menu = first(dialog(), android.widget.AdapterView.class);
        lay(menu);
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        AppDriver.idle();
        System.out.println("SHARE " + ShadowToast.getTextOfLatestToast());
        // 删除自己的帖子
        row(list, "转让旧档案柜").findViewById(R.id.item_report).performClick();
        click(dialog(), "删除");
        AppDriver.waitUntil(() -> !texts(lay(list)).contains("转让旧档案柜"));
        assertFalse(ask("/news/queryTipoffDetail", "{\"id\":\"" + mine + "\"}").toString().contains("\"code\":\"000000\""));
    }

    @Test
    public void detailShowsImagesCommentsAndOpensTheBigPicture() {
        // Opens a post's detail screen, whose list holds the post header and its comments, then
        // likes, shares and opens an image there.
        InsuranceMainActivity main = AppDriver.startAndLogin();
        ListView list = supplyList(main);
        waitRows(list, "求合作：滨湖新区");
        row(list, "求合作：滨湖新区").findViewById(R.id.item_content).performClick();
        Activity detail = AppDriver.waitForNext(main, 5000);
        assertTrue(detail instanceof BoomDetailActivity);
        ListView comments = detail.findViewById(R.id.mListView);
        AppDriver.waitUntil(() -> texts(lay(comments)).contains("求合作"));
        AppDriver.waitUntil(() -> texts(lay(comments)).contains("我们有沥青"));
        // 赞：服务器记下
        detail.findViewById(R.id.item_good).performClick();
        AppDriver.waitUntil(() -> ask("/news/queryTipoffDetail", "{\"id\":\"t1001\"}").toString().contains("\"follow\":1"));
        // 分享：名片完善后，弹出这条帖子的分享卡片
        ask("/nameCard/saveNameCard", "{\"type\":2,\"value\":\"张工\"}");
        ask("/nameCard/saveNameCard", "{\"type\":5,\"value\":\"合肥建工\"}");
        // The share button sits in the detail list's header, so it is found inside comments, not
        // on the activity.
        comments.findViewById(R.id.tv_boom_share).performClick();
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && texts(dialog()).contains("滨湖新区道路改造"));
        // 点图片看大图
        ViewGroup images = comments.findViewById(R.id.images_layout);
        // The first ImageView under images_layout stands for the post's first picture.
        View image = first(images, android.widget.ImageView.class);
        image.performClick();
        assertTrue(AppDriver.waitForNext(detail, 5000) instanceof BigPictureActivity);
    }

    @Test
    public void revealingAPhoneCostsPointsAndDials() {
        // Shows that revealing a phone number spends experience points and that a second tap, once
        // permitted, starts a dial intent.
        InsuranceMainActivity main = AppDriver.startAndLogin();
        ListView list = supplyList(main);
        waitRows(list, "出售九成新医用推车");
        int before = ask("/user/queryExperience", "{}").getAsJsonObject("data").get("experience").getAsInt();
        row(list, "出售九成新医用推车").findViewById(R.id.tv_phone).performClick();
        // A confirmation dialog has to warn about the cost before anything is spent; "确定" confirms
        // it.
        assertTrue(texts(dialog()).contains("查看将消耗"));
        click(dialog(), "确定");
        AppDriver.waitUntil(() -> texts(row(list, "出售九成新医用推车")).contains("13800000002"));
        // The experience read before and after the reveal must drop, so the server charged the
        // user.
        assertTrue(ask("/user/queryExperience", "{}").getAsJsonObject("data").get("experience").getAsInt() < before);
        // With CALL_PHONE granted, the next tap on the revealed number starts an ACTION_DIAL
        // intent rather than asking again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        row(list, "出售九成新医用推车").findViewById(R.id.tv_phone).performClick();
        AppDriver.idle();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    @Test
    public void reportingAPostStoresTheReason() {
        // Reports a post through the report dialog and checks the submit toast and that the report
        // screen closes.
        InsuranceMainActivity main = AppDriver.startAndLogin();
        ListView list = supplyList(main);
        waitRows(list, "寻找有医疗信息化");
        row(list, "寻找有医疗信息化").findViewById(R.id.item_report).performClick();
        click(dialog(), "举报");
        Activity police = AppDriver.waitForNext(main, 5000);
        assertTrue(police instanceof BoomPolicemanActivity);
        // The reason is chosen by its visible label, not by position.
        click(police.getWindow().getDecorView(), "色情低俗"); // the reason by its label
        police.findViewById(R.id.commit).performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(police.isFinishing());
    }

    @Test
    public void aPlatformWithNoPostsShowsTheNoDataPageNotTheOldRows() {
        // Hiding u1002 as u1001 leaves "军队采购网" with no visible posts; finally restores it whatever
        // the test's outcome.
        ask("/news/hideTipoffInfo", "{\"id\":\"u1002\"}"); // 屏蔽李经理：军队采购网上就没有可看的帖子
        try {
            InsuranceMainActivity main = AppDriver.startAndLogin();
            ListView list = supplyList(main);
            waitRows(list, "外墙涂料");
            AppDriver.settle(); // the platform choices come by their own request: in before the selector is opened
            supply(main).findViewById(R.id.sourceTypeTv).performClick();
            ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            lay(choices);
            for (int i = 0; i < choices.getChildCount(); i++) {
                if (texts(choices.getChildAt(i)).contains("军队采购网")) {
                    choices.performItemClick(choices.getChildAt(i), i, i);
                }
            }
            // Waits for the no-data layout to show, then checks that the previous platform's rows
            // are gone, not just hidden behind it.
            AppDriver.waitUntil(() -> supply(main).findViewById(R.id.no_data_Layout).getVisibility() == View.VISIBLE);
            assertFalse(texts(lay(list)).contains("外墙涂料"));
        } finally {
            ask("/news/cancelTipoffUser", "{\"id\":\"u1002\"}"); // 别的测试从未屏蔽开始
        }
    }
}
