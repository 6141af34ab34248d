/*
 * Drives community features under Robolectric against the stub server: publishing a supply post
 * with a date and a photo, search, the tag list filters, following a profile, the older personal
 * centre, and form edge cases. next stores the intent a screen started in last[0] and opens it.
 * back replays the opened screen's result into its starter through that stored intent, so back
 * must follow the next call that opened that screen. sheet and pick click rows by their visible
 * text after laying them out with CommunityTabTest.lay. Some tests that add a post or a follow
 * remove it again at their end.
 */
package com.bradavik;

import static com.bradavik.CommunityTabTest.ask;
import static com.bradavik.CommunityTabTest.lay;
import static com.bradavik.CommunityTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.AppDriver;
import com.aiBidding.R;
import com.bradavik.activity.InsSerachActivity;
import com.bradavik.activity.InsuranceMainActivity;
import com.cyrevan.ui.activity.PublishActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.StubServer;
import java.io.FileOutputStream;

/** Publishing, search, filters, profiles and the older personal centre, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostsTest {

    @After
    public void tearDown() {
        // Shares AppDriver's cleanup with the other test classes.
        AppDriver.tearDown();
    }

    /** The screen the activity starts next, with the intent it started, for handing a result back. */
    static Intent[] last = new Intent[1];

    /**
     * last is a shared one-element array because the lambda in next cannot assign a local. It
     * keeps only the latest started intent, and each next call overwrites it.
     */
    static Activity next(Activity from) {
        // Polls until Robolectric reports a started activity. getNextStartedActivity removes it
        // from the queue, so a repeated call waits for a newer one.
        AppDriver.waitUntil(() -> (last[0] = shadowOf(from).getNextStartedActivity()) != null);
        return AppDriver.open(last[0]);
    }

    /** Hands the result the opened screen finished with back to the screen that started it. */
    static void back(Activity from, Activity opened) {
        // The opened screen must already be finishing. Its result code and intent go to from as
        // the answer to last[0], and idle lets the result handlers run.
        assertTrue(opened.isFinishing());
        shadowOf(from).receiveResult(last[0], shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        AppDriver.idle();
    }

    /** Clicks the row of the bottom sheet in front that shows the given text. */
    static void sheet(String text) {
        // Waits for a showing dialog and lays out its RecyclerView so rows exist. It clicks the
        // layout view of the first row whose texts contain the text, or fails and lists every text
        // it saw.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        lay(items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (texts(items.getChildAt(i)).contains(text)) {
                items.getChildAt(i).findViewById(R.id.layout).performClick();
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no '" + text + "' in " + texts(items));
    }

    @Test
    public void publishAPostWithAPhotoShowsItInTheFeed() throws Exception {
        // Writes a 120000-byte file of zeros named desk.jpg into the public Pictures folder, so
        // the photo selector has a file of that name to list.
        File pic = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "desk.jpg");
        pic.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(pic)) {
            o.write(new byte[120_000]);
        }
        // Camera and location permissions are granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        InsuranceMainActivity main = AppDriver.startAndLogin();
        main.findViewById(R.id.tbBoom).performClick();
        AppDriver.idle();
        CommunityTabTest.drain(main);
        main.findViewById(R.id.home_release).performClick();
        PublishActivity publish = (PublishActivity) next(main);
        AppDriver.settle(); // its lists (types, platforms, channels) come by separate requests: all in before they are picked
        // Keeps clicking the type field until a sheet is showing, since the click does nothing
        // visible until the screen can answer it.
        AppDriver.waitUntil(() -> { publish.findViewById(R.id.typeTv).performClick(); return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); });
        sheet("设备供应");
        publish.findViewById(R.id.platFormTv).performClick();
        sheet("政府采购网");
        AppDriver.type(publish, R.id.titleEdit, "出售二手投影仪");
        AppDriver.type(publish, R.id.contentEdit, "九成新，带幕布");
        AppDriver.type(publish, R.id.priceEdit, "800");
        publish.findViewById(R.id.timeTv).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker year = CommunityTabTest.first(picker.getWindow().getDecorView(), NumberPicker.class);
        // Raises the first wheel of the date picker by one from its current value, then confirms
        // with the positive button.
        year.setValue(year.getValue() + 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // 选照片：选图替身列出相册里的图片
        RecyclerView photos = publish.findViewById(R.id.addPhotoRecyclerView);
        // The first child of the laid-out photo list holds the add button, which opens the
        // selector.
        lay(photos).getChildAt(0).findViewById(R.id.addIv).performClick();
        Activity selector = next(publish);
        ListView images = CommunityTabTest.first(selector.getWindow().getDecorView(), ListView.class);
        AppDriver.waitUntil(() -> texts(lay(images)).contains("desk.jpg"));
        // Clicks the row at position 1 with its child view, then "完成*" in the selector.
        images.performItemClick(images.getChildAt(1), 1, 1);
        CommunityTabTest.click(selector.getWindow().getDecorView(), "完成*");
        // Passes the selector's result back to the publish screen.
        back(publish, selector);
        publish.findViewById(R.id.publishTv).performClick();
        AppDriver.waitUntil(publish::isFinishing);
        // The server list must hold the title and an "/images/" path, so the photo reached the
        // server with the post.
        String list = ask("/news/queryNeedsList_ver1", "{}").toString();
        assertTrue(list, list.contains("出售二手投影仪") && list.contains("/images/"));
        ListView feed = CommunityTabTest.supplyList(main);
        CommunityTabTest.waitRows(feed, "出售二手投影仪");
        // 收尾：删掉这条帖子，别的测试看到的“我发布的”不变
        for (com.google.gson.JsonElement t : ask("/news/queryNeedsList_ver1", "{}").getAsJsonObject("data").getAsJsonArray("tipoffList")) {
            if (t.toString().contains("出售二手投影仪")) {
                ask("/common/delRecord", "{\"type\":\"1\",\"id\":\"" + t.getAsJsonObject().get("tipoffId").getAsString() + "\"}");
            }
        }
    }

    @Test
    public void searchShowsHotWordsHistoryAndTitleAndContentResults() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        main.findViewById(R.id.tbBoom).performClick();
        AppDriver.idle();
        CommunityTabTest.drain(main);
        main.findViewById(R.id.search_input).performClick();
        InsSerachActivity search = (InsSerachActivity) next(main);
        ListView hot = search.findViewById(R.id.listView1);
        AppDriver.waitUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
        EditText box = search.findViewById(R.id.search_info);
        // The enter key is sent to the focused box to start the search.
        box.setText("改造"); // t1001 的标题里有，t1005 只在内容里有
        shadowOf(search).setCurrentFocus(box); // 用户点进输入框（Robolectric 记下焦点的方式）
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        androidx.viewpager.widget.ViewPager pager = search.findViewById(R.id.mViewPager);
        // Waits for both pages. The title page must list "寻沥青供应商" and not "外墙涂料".
        AppDriver.waitUntil(() -> pager.getChildCount() == 2 && texts(lay(pager.getChildAt(0))).contains("寻沥青供应商"));
        assertFalse(texts(pager.getChildAt(0)).contains("外墙涂料"));
        // 内容标签页
        CommunityTabTest.click(search.findViewById(R.id.tab_segment), "内容");
        // Clicking "内容" must switch the pager to page 1, which lists the content match only.
        assertEquals(1, pager.getCurrentItem());
        AppDriver.waitUntil(() -> texts(lay(pager.getChildAt(1))).contains("外墙涂料"));
        assertFalse(texts(lay(pager.getChildAt(1))).contains("寻沥青供应商"));
        search.findViewById(R.id.cancel).performClick();
        // 再次打开：历史里有刚才的词
        main.findViewById(R.id.search_input).performClick();
        InsSerachActivity again = (InsSerachActivity) next(main);
        ListView history = again.findViewById(R.id.listView);
        assertTrue(texts(lay(history)).contains("改造"));
    }

    /** Taps the item of a grid or list that shows exactly the given text. */
    static void pick(android.widget.AbsListView grid, String text) {
        // Waits for an adapter and the text, then clicks the child holding exactly that text. Its
        // position is the first visible position plus the child index, so a scrolled grid still
        // maps to the right item.
        AppDriver.waitUntil(() -> grid.getAdapter() != null && texts(lay(grid)).contains(text));
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (CommunityTabTest.find(grid.getChildAt(i), text) != null) {
                grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, i);
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no '" + text + "' in " + texts(grid));
    }

    @Test
    public void filtersByTimeRegionTypeAndChannelReloadTheList() {
        AppDriver.startAndLogin();
        AppDriver.startToMain(); // 再次打开 App：启动页按登录用户缓存频道
        // Reaches the tag list from article n1001's first tag, then opens its filter screen.
        Activity detail = ArticlesAndCompaniesTest.article("n1001");
        it.sephiroth.android.library.widget.HListView tags = detail.findViewById(R.id.hListView);
        AppDriver.waitUntil(() -> ((android.view.ViewGroup) tags.getChildAt(0)).getChildCount() == 2);
        tags.performItemClick(null, 0, 0);
        Activity list = next(detail);
        ListView rows = list.findViewById(R.id.mListView);
        AppDriver.waitUntil(() -> texts(lay(rows)).contains("蚌埠市政府办公楼"));
        list.findViewById(R.id.img_open).performClick();
        Activity screen = next(list);
        pick(screen.findViewById(R.id.oneGridView), "招标公告");
        pick(screen.findViewById(R.id.twoGridView), "工程");
        // Picks the status after the two channel grids.
        pick(screen.findViewById(R.id.treeGridView), "招标公告");
        screen.findViewById(R.id.tv_begin).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The date wheels are the children of the first NumberPicker's parent. They are set in
        // child order to 2024, 5 and 4.
        android.view.ViewGroup wheels = (android.view.ViewGroup) CommunityTabTest.first(picker.getWindow().getDecorView(), NumberPicker.class).getParent();
        ((NumberPicker) wheels.getChildAt(0)).setValue(2024);
        ((NumberPicker) wheels.getChildAt(1)).setValue(5);
        ((NumberPicker) wheels.getChildAt(2)).setValue(4);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // The region screen picks "安徽省", and then "芜湖" is picked in the filter screen's fourth
        // grid.
        screen.findViewById(R.id.tv_arear).performClick();
        Activity city = next(screen);
        pick(city.findViewById(R.id.mListView), "安徽省");
        pick(screen.findViewById(R.id.fourGridView), "芜湖");
        screen.findViewById(R.id.tv_sure).performClick();
        // Waits until the first row has gone. Then the Wuhu article must be there and the other
        // cities' rows must not.
        AppDriver.waitUntil(() -> !texts(lay(rows)).contains("蚌埠市政府办公楼"));
        assertTrue(texts(rows).contains("芜湖长江大桥引桥维修加固工程招标公告"));
        assertFalse(texts(rows).contains("六安市") || texts(rows).contains("合肥市滨湖"));
    }

    @Test
    public void profileFollowIsStoredAndTheFollowerListShowsIt() {
        // Unfollows u1002 first, so the button starts at "关注" whatever earlier runs left. The last
        // line unfollows again.
        ask("/news/tipoffUserFollow", "{\"tipoffUid\":\"u1002\",\"action\":\"unfollow\"}");
        InsuranceMainActivity main = AppDriver.startAndLogin();
        ListView list = CommunityTabTest.supplyList(main);
        CommunityTabTest.waitRows(list, "出售九成新医用推车");
        CommunityTabTest.row(list, "出售九成新医用推车").findViewById(R.id.user_head).performClick();
        Activity profile = next(main);
        assertTrue(profile instanceof com.bradavik.activity.UserInfoActivity);
        TextView care = profile.findViewById(R.id.tv_care);
        AppDriver.waitUntil(() -> "李经理".contentEquals(((TextView) profile.findViewById(R.id.tv_name)).getText()));
        // Ta的转让 / Ta的求购 两个标签页列出他的帖子
        androidx.viewpager.widget.ViewPager pager = profile.findViewById(R.id.view_pager);
        AppDriver.waitUntil(() -> texts(lay(pager.getChildAt(0))).contains("出售九成新医用推车"));
        pager.requestLayout(); AppDriver.settle(); RecyclerView rows0 = pager.getChildAt(0).findViewById(R.id.mListView);
        assertTrue(rows0.getChildCount() > 0 && rows0.getChildAt(0).getHeight() > 0); // laid out on the screen, not by hand as lay() does, the page draws a row
        CommunityTabTest.click(profile.findViewById(R.id.tab_segment), "Ta的求购");
        AppDriver.waitUntil(() -> texts(lay(pager.getChildAt(1))).contains("求购办公桌椅"));
        assertFalse(texts(pager.getChildAt(1)).contains("出售九成新医用推车"));
        assertEquals("关注", care.getText().toString());
        care.performClick();
        // The follow must first appear in u1002's follower list on the server as u1001. Only then
        // is the button checked for "已关注".
        AppDriver.waitUntil(() -> ask("/news/tipoffUserList", "{\"tipoffUid\":\"u1002\",\"type\":1}").toString().contains("u1001"));
        assertEquals("已关注", care.getText().toString());
        profile.findViewById(R.id.user_fans).performClick();
        Activity fans = next(profile);
        ListView rows = fans.findViewById(R.id.list_view);
        AppDriver.waitUntil(() -> texts(lay(rows)).contains("张工"));
        ask("/news/tipoffUserFollow", "{\"tipoffUid\":\"u1002\",\"action\":\"unfollow\"}");
    }

    /** Turned, the older personal centre is made again by the system and its posts page still lists the user's posts. */
    @Test
    public void turnedOlderPersonalCentreKeepsItsPages() {
        AppDriver.startAndLogin();
        // Built with Robolectric's ActivityController for uid u1002, so the test can drive
        // recreate itself.
        org.robolectric.android.controller.ActivityController<com.cyrevan.ui.activity.PersonalCenterActivity> centre = org.robolectric.Robolectric.buildActivity(
                com.cyrevan.ui.activity.PersonalCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), com.cyrevan.ui.activity.PersonalCenterActivity.class).putExtra("uid", "u1002")).setup();
        AppDriver.waitUntil(() -> texts(lay((View) centre.get().findViewById(R.id.personal_content))).contains("求购办公桌椅"));
        AppDriver.settle();
        // recreate destroys the activity and builds a new one. The same row must then appear again
        // in the new instance's pager.
        centre.recreate();
        AppDriver.waitUntil(() -> texts(lay((View) centre.get().findViewById(R.id.personal_content))).contains("求购办公桌椅"));
        AppDriver.settle();
        // The controller's activity is paused, stopped and destroyed explicitly.
        centre.pause().stop().destroy();
    }

    @Test
    public void olderPersonalCentreListsPostsReportsTheUserAndSendsAPrivateMessage() throws Exception {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        ListView list = CommunityTabTest.supplyList(main);
        CommunityTabTest.waitRows(list, "求购办公桌椅");
        Object boom = null;
        // Takes the BoomEntity whose tipoffId is t1004 from the adapter items. If several match,
        // the last one wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object b = list.getAdapter().getItem(i);
            if (b instanceof com.cyrevan.bean.BoomEntity && "t1004".equals(((com.cyrevan.bean.BoomEntity) b).getTipoffId())) {
                boom = b;
            }
        }
        // 供求页的 SKIP_2_PERSONCENTER 这样打开个人中心（直播外壳里没有发这条消息的地方）
        Activity centre = AppDriver.open(new Intent(main, com.cyrevan.ui.activity.PersonalCenterActivity.class)
                .putExtra("boom", (java.io.Serializable) boom));
        AppDriver.waitUntil(() -> texts(centre.getWindow().getDecorView()).contains("李经理"));
        androidx.viewpager.widget.ViewPager pages = centre.findViewById(R.id.personal_content);
        AppDriver.waitUntil(() -> texts(lay(pages)).contains("求购办公桌椅"));
        // Reads the list field of the fragment at pager position 1 straight from the adapter.
        ListView booms = ((com.cyrevan.ui.fragment.PersonalCenterBoomFragment) ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(1)).mListviewBoom;
        assertEquals(View.VISIBLE, CommunityTabTest.row(booms, "求购办公桌椅").getVisibility()); // a post without comments keeps its row
        centre.findViewById(R.id.title_right).performClick();
        // The menu opens as a popup, and its report_user entry must show "举报成功".
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.report_user).performClick();
        AppDriver.waitUntil(() -> "举报成功".equals(AppDriver.toast()));
        // 爆料标签页：他的爆料这一行显示出来
        assertTrue(CommunityTabTest.row(centre.findViewById(R.id.personal_boom), "求购办公桌椅").isShown());
        // 私信：一段话加一张相册里的照片
        centre.findViewById(R.id.iv_private_msg).performClick();
        Activity msg = next(centre);
        assertTrue(msg instanceof com.cyrevan.ui.activity.PublishTipoffActivity);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // 手机的存储卡在
        msg.findViewById(R.id.imageview_add).performClick();
        CommunityTabTest.click(CommunityTabTest.dialog(), "从相册选择");
        // Writes a 2000-byte file into the cache folder. It hands that path back in a ChooseImgs
        // under "imgs" as the picker's OK result, so the real picker never runs.
        File pic = new File(msg.getCacheDir(), "chairs.jpg");
        try (FileOutputStream o = new FileOutputStream(pic)) {
            o.write(new byte[2_000]);
        }
        shadowOf(msg).receiveResult(shadowOf(msg).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("imgs",
                new com.cyrevan.ui.activity.ChoosePicActivity.ChooseImgs(new java.util.ArrayList<>(java.util.List.of(pic.getPath())))));
        // The nanoTime suffix makes the message unique, so the recipient check cannot match a
        // message from an earlier run.
        String text = "桌椅还有货吗" + System.nanoTime();
        AppDriver.type(msg, R.id.edittext_content, text);
        msg.findViewById(R.id.title_right).performClick();
        AppDriver.waitUntil(msg::isFinishing);
        assertEquals("发送成功", AppDriver.toast());
        // 收信人李经理的「私信我的」列出它，带着照片
        com.finance.Screens.signIn("13800000002");
        androidx.fragment.app.FragmentActivity notices = (androidx.fragment.app.FragmentActivity) AppDriver.open(
                new Intent(msg, com.cyrevan.ui.activity.NotifyCationActivity.class));
        ((androidx.viewpager.widget.ViewPager) notices.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The fragment at index 1 of the manager is taken to be the page just selected.
        View mine = notices.getSupportFragmentManager().getFragments().get(1).getView();
        AppDriver.waitUntil(() -> texts(lay(mine)).contains(text));
        // The server's message list for u1002 must hold an "/images/" path, so the photo was sent
        // too.
        assertTrue(ask("/user/listUserPrivateMessages", "{\"uid\":\"u1002\"}").toString().contains("/images/"));
    }

    @Test
    public void publishFormRefusesAnEmptyTitle() {
        // Only the stub server is started and no one logs in. An empty title must be refused with
        // "请输入标题".
        StubServer.start();
        PublishActivity publish = (PublishActivity) AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class));
        publish.findViewById(R.id.publishTv).performClick();
        assertEquals("请输入标题", AppDriver.toast());
    }

    /** The supply/demand publish screen opens before the community channels are cached (a first launch offline). */
    @Test
    public void publishTipScreenOpensBeforeChannelsAreCached() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        // Empties the cached community channel value. The publish screen must still show its title
        // and stay open.
        com.LBase.util.LSharePreference.getInstance(main).setString("channel_comunity_gx", "");
        Activity publish = AppDriver.open(new Intent(main, com.bradavik.activity.PublishTipActivity.class));
        assertEquals("发布供需", ((TextView) publish.findViewById(R.id.center_title_txt)).getText().toString());
        assertFalse(publish.isFinishing());
    }

    /** A search that finds nothing shows the no-data words, not a blank page. */
    @Test
    public void searchWithoutResultsShowsTheEmptyText() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        main.findViewById(R.id.tbBoom).performClick();
        AppDriver.idle();
        CommunityTabTest.drain(main);
        main.findViewById(R.id.search_input).performClick();
        InsSerachActivity search = (InsSerachActivity) next(main);
        EditText box = search.findViewById(R.id.search_info);
        // A word with no results must leave the first page's empty view visible, showing "暂无数据".
        box.setText("没有这个词");
        shadowOf(search).setCurrentFocus(box);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        androidx.viewpager.widget.ViewPager pager = search.findViewById(R.id.mViewPager);
        AppDriver.waitUntil(() -> pager.getChildCount() == 2
                && pager.getChildAt(0).findViewById(R.id.tv_enpty).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_enpty)).getText().toString());
    }
}
