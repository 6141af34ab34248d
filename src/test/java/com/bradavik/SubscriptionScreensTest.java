package com.bradavik;

import static com.finance.Screens.*;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.LBase.util.LSharePreference;

import com.aiBidding.AppDriver;
import com.aiBidding.R;
import com.bradavik.activity.*;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.bean.NavigationEntity;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

/** Bidding subscriptions and the earlier dynamics screens, each started as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionScreensTest {

    @After
    public void tearDown() {
        AppDriver.tearDown();
    }

    /** Custom subscription: a non-member's submit is held by the VIP gate (a dialog offering the VIP page; nothing is stored). */
    @Test
    public void customSubscriptionIsVipGated() throws Exception {
        signIn("13800000002");
        AddCustomActivity add = open(AddCustomActivity.class);
        add.findViewById(R.id.tv_sure).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TrackCustomActivity mine = open(TrackCustomActivity.class);
        until("no subscription stored", () -> !shows(mine, "道路"));
    }

    /** Custom subscription: a VIP (refused while the title is empty) adds one with keyword, type, area and channel picked in the choosers; the server holds it and it is listed. */
    @Test
    public void vipAddsCustomSubscription() throws Exception {
        String uid = ArticlesAndCompaniesTest.becomeVip();
        com.aiBidding.AppDriver.startToMain(); // the next launch caches the user's channels (GuideActivity)
        TrackCustomActivity mine = open(TrackCustomActivity.class);
        mine.findViewById(R.id.tv_left).performClick();
        Activity add = next(mine);
        ((EditText) add.findViewById(R.id.edittext_key)).setText("课桌椅");
        add.findViewById(R.id.btn_key).performClick();
        add.findViewById(R.id.tv_sure).performClick(); // a member's form without a title is refused before any request
        assertEquals("请输入关键字订阅标题", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.edittext_title)).setText("学校课桌椅");
        add.findViewById(R.id.rel_type).performClick();
        forResult(add, type -> {
            until("types", () -> shows(type, "招标公告"));
            tapRow(type, "招标公告");
            type.findViewById(R.id.left_menu).performClick();
        });
        add.findViewById(R.id.rel_area).performClick();
        forResult(add, area -> {
            tapRow(area, "安徽");
            area.findViewById(R.id.left_menu).performClick();
        });
        add.findViewById(R.id.btn_more_layout).performClick();
        add.findViewById(R.id.rel_range).performClick();
        forResult(add, channel -> {
            until("channels", () -> shows(channel, "中标公告"));
            tapRow(channel, "中标公告");
            channel.findViewById(R.id.left_menu).performClick();
        });
        add.findViewById(R.id.tv_sure).performClick();
        until("submitted", add::isFinishing);
        String held = serve("/user/queryMyCustomList", uid, "{}");
        assertTrue(held, held.matches("(?s).*学校课桌椅.*\\[\"课桌椅\"].*\\[\"招标公告\"].*\\[\"安徽省\"].*\"id\":\"3\".*"));
        TrackCustomActivity again = open(TrackCustomActivity.class);
        until("listed", () -> shows(again, "学校课桌椅"));
    }

    /** Earlier dynamics: the supply/demand posts are listed. */
    @Test
    public void dynamicListShowsPosts() throws Exception {
        signIn("13800000002");
        DynamicListActivity list = open(DynamicListActivity.class);
        String newest = newest(serve("/news/queryNeedsList_ver1", "u1002", "{}"));
        until("a post row drawn on screen", () -> drawn(list.findViewById(R.id.mListView), newest));
    }

    /** Navigation channel: the 推荐 tab lists news from the path the entry's linkUrl gives. */
    @Test
    public void navigationChannelListsNews() throws Exception {
        signIn("13800000002");
        NavigationEntity nav = new NavigationEntity();
        nav.setName("招投标导航");
        nav.setType(0);
        nav.setLinkUrl("news/queryFilterNewsList");
        NavigationActivity a = open(NavigationActivity.class, new Intent().putExtra("navigation_data", nav));
        until("news listed", () -> shows(a, "课桌椅采购项目"));
    }

    /** Channels: 推荐 (the app's own tab) first, then the subscribed ones; a channel's tab lists its news and its filter opens on it. */
    @Test
    public void classifyShowsRecommendAndChannelNews() throws Exception {
        signIn("13800000002");
        ClassifyActivity a = open(ClassifyActivity.class);
        until("推荐 page", () -> shows(a, "课桌椅采购项目"));
        android.view.ViewGroup tabs = a.findViewById(R.id.column_content_ll);
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            order.append(((TextView) tabs.getChildAt(i)).getText()).append(' ');
        }
        assertEquals("推荐 招标公告 中标公告 采购意向 ", order.toString());
        find(tabs, "招标公告").performClick();
        a.findViewById(R.id.img_open).performClick();
        Activity filter = next(a);
        until("the channel's second level", () -> find(filter.findViewById(R.id.twoGridView), "货物") != null);
        find(a.findViewById(R.id.column_content_ll), "中标公告").performClick();
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.mViewPager);
        until("中标公告 page", () -> pager.getCurrentItem() > 0 && find(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem()).getView(), "道路改造工程中标结果公告") != null);
    }

    /** My subscriptions: a followed media account is listed; its page lists the account's articles. */
    @Test
    public void mySubscriptionOpensMediaArticles() throws Exception {
        signIn("13800000001");
        serve("/weMedia/followWeMedia", "u1001", "{\"weMediaId\":\"wm1\",\"action\":\"follow\"}");
        InsMySubscribeActivity mine = open(InsMySubscribeActivity.class);
        until("followed account listed", () -> shows(mine, "基建观察"));
        tapRow(mine.findViewById(R.id.mListView), "基建观察");
        Activity media = next(mine);
        assertTrue(media instanceof InsMediaActivity);
        until("account articles", () -> shows(media, "专项债发行提速"));
        assertFalse("no empty-state words beside the articles", shows(media, "暂无数据"));
    }

    /** Custom subscriptions: my keyword subscription is listed with its count; it opens its news list. */
    @Test
    public void customSubscriptionListsItsNews() throws Exception {
        signIn("13800000001");
        serve("/user/customNews", "u1001", "{\"customTitle\":\"课桌椅\",\"keyPhases\":[\"课桌椅\"],\"channelId\":[\"2\"],\"region\":[\"全国\"]}");
        TrackCustomActivity mine = open(TrackCustomActivity.class);
        until("my subscription listed", () -> shows(mine, "课桌椅"));
        assertFalse("no empty-state words beside the rows", shows(mine, "暂无"));
        tapInRow(mine.findViewById(R.id.mListView), "课桌椅", R.id.click_layout);
        Activity news = next(mine);
        assertTrue(news instanceof InsCustListActivity);
        until("matching news", () -> shows(news, "中小学课桌椅采购项目") && !shows(news, "道路改造"));
    }

    /** Publish: topic, place and a photo picked, uploaded and posted; the post is then listed. */
    @Test
    public void publishTipWithTopicPlaceAndPhoto() throws Exception {
        signIn(MineTabTest.newPhone());
        String uid = LSharePreference.getInstance(RuntimeEnvironment.getApplication()).getString("user_id");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the splash caches the community channels (GuideActivity, channel_comunity_gx)
        LSharePreference.getInstance(RuntimeEnvironment.getApplication()).setString("channel_comunity_gx", serve("/news/queryTipoffChannel", uid, "{}"));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "tip.jpg"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        DynamicListActivity list = open(DynamicListActivity.class);
        list.findViewById(R.id.btn_fb).performClick();
        Activity pub = next(list);
        pub.findViewById(R.id.topic_layout).performClick();
        forResult(pub, topics -> {
            until("topics", () -> shows(topics, "设备供应"));
            tapRow(topics.findViewById(R.id.grid_view), "设备供应");
        });
        assertEquals("设备供应", ((TextView) pub.findViewById(R.id.tv_topic)).getText().toString());
        pub.findViewById(R.id.ll_tipoff_address).performClick();
        forResult(pub, place -> {
            tapRow(place.findViewById(R.id.province_list_view), "安徽省");
            tapRow(place.findViewById(R.id.city_list_view), "芜湖");
        });
        assertEquals("安徽省芜湖市", ((TextView) pub.findViewById(R.id.textview_address)).getText().toString());
        pub.findViewById(R.id.image_photo).performClick();
        forResult(pub, picker -> {
            until("pictures listed", () -> shows(picker, "tip.jpg"));
            tapRow(picker, "tip.jpg");
            find(picker.getWindow().getDecorView(), "完成").performClick();
        });
        ((EditText) pub.findViewById(R.id.edittext_title)).setText("出售二手挖掘机一台");
        until("phone filled from the profile", () -> ((EditText) pub.findViewById(R.id.et_phone)).getText().length() > 0);
        pub.findViewById(R.id.title_right).performClick();
        until("published", pub::isFinishing);
        DynamicListActivity again = open(DynamicListActivity.class);
        until("post listed", () -> shows(again, "出售二手挖掘机一台"));
        String held = serve("/news/queryNeedsList_ver1", uid, "{\"channelId\":\"c2\"}");
        assertTrue(held.matches("(?s).*出售二手挖掘机一台.*芜湖.*/images/.*"));
        // 收尾：删掉这条帖子，别的测试的列表不变
        for (com.google.gson.JsonElement t : com.google.gson.JsonParser.parseString(held).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("tipoffList")) {
            if (t.toString().contains("出售二手挖掘机一台")) {
                serve("/common/delRecord", uid, "{\"type\":\"1\",\"id\":\"" + t.getAsJsonObject().get("tipoffId").getAsString() + "\"}");
            }
        }
    }

    /** A user's page (the earlier form): name, posts, name card; following them is stored on the server. */
    @Test
    public void userPageShowsPostsAndCardAndFollows() throws Exception {
        signIn("13800000002");
        UserInfoActivity1 page = open(UserInfoActivity1.class, new Intent().putExtra("tipoffUid", "u1001"));
        until("name", () -> shows(page, "张工"));
        String newest = newest(serve("/news/queryUserTipoff", "u1002", "{\"tipoffUid\":\"u1001\"}"));
        until("posts", () -> shows(page, newest));
        androidx.recyclerview.widget.RecyclerView posts = page.findViewById(R.id.mListView);
        posts.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(6000, android.view.View.MeasureSpec.EXACTLY));
        posts.layout(0, 0, 1080, 6000); // all the user's posts on screen
        assertTrue(find(posts, "价格：200元") != null && find(posts, "价格：元") == null);
        find(page.findViewById(R.id.tab_segment), "名片").performClick();
        until("name card", () -> ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.view_pager)).getCurrentItem() == 1 && shows(page, "138****0001"));
        page.findViewById(R.id.tv_care).performClick();
        until("follow answered", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("关注"));
    }

    /** All platforms: the platforms the user collected. */
    @Test
    public void allPlatformsListsCollected() throws Exception {
        signIn("13800000001");
        serve("/user/collectNews", "u1001", "{\"newsId\":\"nav2\"}");
        AllPlatformsActivity all = open(AllPlatformsActivity.class);
        until("collected platform", () -> shows(all, "中国政府采购网"));
    }

    /** City and filter screens: the filter sends the chosen article status; the city picker posts the city; the layout-only screens open. */
    @Test
    public void cityAndFilterScreens() throws Exception {
        signIn("13800000001");
        InScreenActivity filter = open(InScreenActivity.class, new Intent().putExtra("provice", "全国").putExtra("artivr", "全部"));
        until("article statuses", () -> shows(filter, "中标公告"));
        until("statuses drawn in the grid", () -> onScreen(filter.findViewById(R.id.treeGridView), "中标公告"));
        filter.findViewById(R.id.seven_day).performClick();
        filter.findViewById(R.id.three_day).performClick();
        assertFalse(((android.widget.RadioButton) filter.findViewById(R.id.seven_day)).isChecked()); // one time option at a time
        tapRow(filter.findViewById(R.id.treeGridView), "中标公告");
        filter.findViewById(R.id.tv_sure).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(b -> "broadcast_newswlist_serach".equals(b.getAction())).reduce((a, b) -> b).get();
        assertEquals("中标公告", sent.getStringExtra("artivr"));

        Home home = new Home();
        EventBus.getDefault().register(home);
        HLocationActivity place = open(HLocationActivity.class);
        until("provinces", () -> shows(place, "安徽省"));
        tapRow(place.findViewById(R.id.province_list_view), "安徽省");
        tapRow(place.findViewById(R.id.city_list_view), "合肥");
        EventBus.getDefault().unregister(home);
        assertEquals("合肥市", home.city);
        assertTrue(place.isFinishing());
        assertFalse(open(CustomCityActivity.class).isFinishing());
        assertFalse(open(InsClassificationActivity.class).isFinishing());
    }

    /** Stands for the home screen, which takes the picked city from event 30. */
    public static class Home {
        String city;

        @Subscribe
        public void on(EventBusEntity e) {
            city = e.getTag() == 30 ? e.getContent() : city;
        }
    }

    interface Pick {
        void in(Activity child) throws Exception;
    }

    /** The screen {@code from} started for a result: the user works in it, its result goes back to {@code from}. */
    private static void forResult(Activity from, Pick pick) throws Exception {
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        Activity child = open(Class.forName(r.intent.getComponent().getClassName()).asSubclass(Activity.class), r.intent);
        pick.in(child);
        shadowOf(from).receiveResult(r.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The content of the first post in a post list reply. */
    private static String newest(String reply) {
        return com.google.gson.JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("tipoffList")
                .get(0).getAsJsonObject().get("content").getAsString();
    }

    /** Sets server state through the server's own endpoint, as another client would. */
    private static String serve(String path, String uid, String param) throws Exception {
        java.net.HttpURLConnection h = (java.net.HttpURLConnection) new java.net.URL(stubserver.StubServer.BASE_URL + path).openConnection();
        h.setDoOutput(true);
        h.getOutputStream().write(("{\"base\":{\"uid\":\"" + uid + "\"},\"param\":" + param + "}").getBytes("UTF-8"));
        String reply = new String(h.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(reply, reply.contains("000000"));
        return reply;
    }

    /** A row the list has laid out on screen (not just one its adapter could build) shows the text. */
    private static boolean drawn(android.view.ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            if (row.getTop() < list.getHeight() && find(row, text) != null) {
                return true;
            }
        }
        return false;
    }

    /** Custom subscriptions: a confirmed delete removes its own row, though another row's delete was tapped (and cancelled) before the reply came. */
    @Test
    public void deletingASubscriptionRemovesItsOwnRow() throws Exception {
        signIn("13800000001");
        serve("/user/customNews", "u1001", "{\"customTitle\":\"食堂设备\",\"keyPhases\":[\"食堂\"],\"channelId\":[\"2\"],\"region\":[\"全国\"]}");
        serve("/user/customNews", "u1001", "{\"customTitle\":\"道路养护\",\"keyPhases\":[\"养护\"],\"channelId\":[\"2\"],\"region\":[\"全国\"]}");
        TrackCustomActivity mine = open(TrackCustomActivity.class);
        until("both listed", () -> shows(mine, "食堂设备") && shows(mine, "道路养护"));
        android.widget.AdapterView<?> list = mine.findViewById(R.id.mListView);
        tapInRow(list, "食堂设备", R.id.image_del);
        press("确定");
        tapInRow(list, "道路养护", R.id.image_del); // before the reply: the user taps another row's delete, then cancels it
        press("取消");
        until("the deleted row is gone", () -> !shows(mine, "食堂设备"));
        assertTrue(shows(mine, "道路养护"));
    }

    /** Taps the button of the dialog in front, without running the main looper. */
    private static void press(String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !text.equals(((TextView) v).getText().toString()));
        assertFalse("no button " + text, found.isEmpty());
        found.get(0).performClick();
    }
}
