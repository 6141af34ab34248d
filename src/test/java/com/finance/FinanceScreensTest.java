package com.finance;

import static com.finance.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.aiBidding.AppDriver;
import com.aiBidding.R;
import com.finance.activity.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The finance-news screens, each started as its caller starts it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FinanceScreensTest {

    @After
    public void tearDown() {
        AppDriver.tearDown();
    }

    /** Finance home: the 金融 list, the channel tabs, the promoted-actions menu; signed out it asks to log in. */
    @Test
    public void financeHomeShowsNewsAndMenuLeadsToLogin() throws Exception {
        signIn("");
        TabNewsActivity home = open(TabNewsActivity.class);
        until("head news on screen", () -> onScreen(home.getWindow().getDecorView(), "央行下调存款准备金率"));
        home.findViewById(R.id.ll_jinrong).performClick();
        until("金融 page listed", () -> shows(home, "多家银行下调大额存单利率"));
        home.findViewById(R.id.ceshiMeun).performClick();
        View menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_Meun);
        assertNotNull(menu);
        ((android.view.ViewGroup) menu).getChildAt(5).performClick(); // 频道管理: items stack in front of each other, the third of eight is child 5
        Activity login = next(home);
        assertTrue(login instanceof FinLoginActivity);
        ((EditText) login.findViewById(R.id.number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        until("logged in", login::isFinishing);
    }

    /** Stocks: search a stock, follow it on its page (news and information lists), it is then listed as chosen, with its news. */
    @Test
    public void stockSearchedFollowedAndListed() throws Exception {
        signIn("13800000002");
        FinChooseActiity choose = open(FinChooseActiity.class);
        choose.findViewById(R.id.left_menu).performClick();
        Activity search = next(choose);
        until("all stocks", () -> shows(search, "万科A"));
        ((EditText) search.findViewById(R.id.search_info)).setText("60");
        ((EditText) search.findViewById(R.id.search_info)).setText("600"); // typed quickly: the reply to "60" comes after "600" cleared the list
        AppDriver.settle();
        assertEquals(0, rowsShowing(search.findViewById(R.id.mListView), "中国建筑"));
        assertEquals(1, rowsShowing(search.findViewById(R.id.mListView), "招商银行"));
        ((EditText) search.findViewById(R.id.search_info)).setText("招商");
        until("search hit", () -> shows(search, "招商银行") && !shows(search, "万科A"));
        tapRow(search.findViewById(R.id.mListView), "招商银行");
        Activity stock = next(search);
        until("price and news", () -> shows(stock, "35.20") && shows(stock, "一季度净利润"));
        android.widget.ListView news = null;
        for (androidx.fragment.app.Fragment f : ((SrachContentActivity) stock).getSupportFragmentManager().getFragments()) {
            news = f instanceof com.finance.fragment.XinWenFragment ? f.getView().findViewById(R.id.mListView) : news;
        }
        pullDown(news);
        AppDriver.settle();
        assertEquals(1, rowsShowing(news, "一季度净利润")); // a refresh lists it once
        news.getAdapter().getView(news.getAdapter().getCount() - 1, null, null).performClick(); // a tap on the list's load-more footer
        AppDriver.settle();
        assertEquals(1, rowsShowing(news, "一季度净利润")); // and so does a load more
        stock.findViewById(R.id.ll_xinxi).performClick();
        until("information list", () -> shows(stock, "年度股东大会"));
        stock.findViewById(R.id.left_menu).performClick();
        until("followed", () -> "添加成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        MoreGeguActivity chosen = open(MoreGeguActivity.class);
        until("chosen stock listed", () -> shows(chosen, "招商银行"));
        FinChooseActiity mine = open(FinChooseActiity.class);
        until("chosen stock with its news", () -> shows(mine, "招商银行") && shows(mine, "一季度净利润"));
    }

    /** Recommended stocks: the Shanghai and Shenzhen top lists, best gainer first. */
    @Test
    public void recommendedShowsTopLists() throws Exception {
        signIn("13800000001");
        RecommendedActivity top = open(RecommendedActivity.class);
        until("top lists", () -> shows(top, "万科A") && shows(top, "招商银行"));
    }

    /** Media accounts: follow one in the full list; my accounts then list it, once after a refresh too; its page opens from there. */
    @Test
    public void mediaAccountFollowedAndOpened() throws Exception {
        signIn("13800000002");
        FinStartActivity mine = open(FinStartActivity.class);
        mine.findViewById(R.id.left_menu).performClick();
        Activity all = next(mine);
        until("accounts of the first type", () -> shows(all, "基建观察"));
        tapInRow(all.findViewById(R.id.lv_start), "基建观察", R.id.noAttention);
        until("followed", () -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).contains("关注"));
        FinStartActivity again = open(FinStartActivity.class);
        until("my account listed", () -> shows(again, "基建观察"));
        AppDriver.settle();
        assertEquals(1, rowsShowing(again.findViewById(R.id.mListView), "基建观察")); // listed once on opening
        pullDown(again.findViewById(R.id.mListView));
        AppDriver.settle();
        assertEquals(1, rowsShowing(again.findViewById(R.id.mListView), "基建观察")); // a refresh with nothing new adds nothing
        tapRow(again.findViewById(R.id.mListView), "基建观察");
        Activity info = next(again);
        assertTrue(info instanceof StartInfoActivity);
        until("account articles", () -> shows(info, "专项债发行提速"));
        pullDown(info.findViewById(R.id.mListView)); // the recommended list
        AppDriver.settle();
        assertEquals(1, rowsShowing(info.findViewById(R.id.mListView), "一季度基建投资增速回升")); // a refresh lists it once
        android.widget.ListAdapter recommended = ((android.widget.ListView) info.findViewById(R.id.mListView)).getAdapter();
        recommended.getView(recommended.getCount() - 1, null, null).performClick(); // a tap on the list's load-more footer
        AppDriver.settle();
        assertEquals(1, rowsShowing(info.findViewById(R.id.mListView), "一季度基建投资增速回升")); // and so does a load more
        tapRow(info, "专项债发行提速");
        Activity article = next(info);
        assertTrue(article instanceof FinStartDetailActivity);

        // a down-vote of the article sent by its page leaves the praise count as it was
        android.widget.TextView praised = article.findViewById(R.id.action_zan_count);
        String count = praised.getText().toString();
        Object page = shadowOf((android.webkit.WebView) article.findViewById(R.id.wb_details)).getJavascriptInterface("CyreVan");
        java.lang.reflect.Method praise = page.getClass().getDeclaredMethod("praise", String.class, String.class, String.class);
        praise.setAccessible(true);
        praise.invoke(page, ((com.finance.finbean.GeNewsBean) article.getIntent().getSerializableExtra("news")).getId(), "0", "1");
        AppDriver.settle();
        assertEquals(count, praised.getText().toString());
    }

    /** My media accounts after a refresh: the account whose delete is confirmed leaves the list, though another row's delete is tapped before the reply. */
    @Test
    public void unsubscribedAccountLeavesMyAccounts() throws Exception {
        signIn("13800000003");
        for (String media : new String[] {"wm2", "wm3"}) {
            com.bradavik.HomeTabTest.post("/weMedia/followWeMedia", "u1003", "{\"weMediaId\":\"" + media + "\",\"action\":\"follow\"}");
        }
        FinStartActivity mine = open(FinStartActivity.class);
        android.widget.ListView list = mine.findViewById(R.id.mListView);
        until("my accounts", () -> shows(mine, "市政工程圈") && shows(mine, "医械采购"));
        pullDown(list);
        AppDriver.settle();
        tapInRow(list, "市政工程圈", R.id.btn_del);
        java.util.ArrayList<View> sure = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(sure, "确定", View.FIND_VIEWS_WITH_TEXT);
        sure.get(sure.size() - 1).performClick(); // 确定 (the title above it asks 确定删除…), its reply not yet in
        tapInRow(list, "医械采购", R.id.btn_del);
        AppDriver.settle();
        assertEquals(0, rowsShowing(list, "市政工程圈"));
        assertEquals(1, rowsShowing(list, "医械采购"));
    }

    /** A finger drags the list down from its top and lets go. */
    private static void pullDown(View list) {
        for (int y = 0; y <= 600; y += 100) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, y == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE, 50, 50 + y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 50, 650, 0));
    }

    /** Media search: the full list's own box (Enter) lists each class with its matches; the search opened from there lists each search's own matches only. */
    @Test
    public void mediaSearchListsEachSearchsOwnMatches() throws Exception {
        signIn("13800000001");
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as a finger taps: no view keeps the focus
        FinStartActivity mine = open(FinStartActivity.class);
        mine.findViewById(R.id.left_menu).performClick();
        Activity all = next(mine);
        ((EditText) all.findViewById(R.id.search)).setText("基建");
        all.findViewById(R.id.search).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        assertTrue(all.findViewById(R.id.searchLayout).isShown());
        until("its matches by class", () -> shows(all, "基建观察") && !shows(all, "市政工程圈"));
        tapRow(all.findViewById(R.id.lv_class1), "医疗");
        assertTrue(all.findViewById(R.id.rl_empty1).isShown()); // a class without a match
        all.findViewById(R.id.left_menu).performClick();
        Activity search = next(all);
        assertTrue(search instanceof SerachStartActivity);
        ((EditText) search.findViewById(R.id.search_info)).setText("基建");
        search.findViewById(R.id.tvSerach).performClick();
        until("first search", () -> shows(search, "基建观察"));
        ((EditText) search.findViewById(R.id.search_info)).setText("医械");
        search.findViewById(R.id.tvSerach).performClick();
        until("second search alone", () -> shows(search, "医械采购") && !shows(search, "基建观察"));
    }

    /** Article comments: an empty one is refused; the posted one is stored on the server and listed. */
    @Test
    public void articleCommentPostedAndListed() throws Exception {
        signIn("13800000001");
        Activity article = accountArticle("专项债发行提速");
        article.findViewById(R.id.action_comments).performClick();
        Activity comments = next(article);
        assertTrue(comments instanceof FinCommentsDetailActivity);
        until("nothing yet", () -> shows(comments, "抢个沙发"));
        comments.findViewById(R.id.comment_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.comment_info)).setText("专项债利好基建");
        comments.findViewById(R.id.comment_send).performClick();
        EditText input = comments.findViewById(R.id.comment_info);
        until("sent and listed", () -> input.length() == 0 && shows(comments, "专项债利好基建"));
    }

    /** Sharing a media article hands its link to the share stand-in (no WeChat here); 我转发的 then lists the article. */
    @Test
    public void sharedArticleIsListedInMyRetweets() throws Exception {
        signIn("13800000003");
        Activity article = accountArticle("专项债发行提速");
        article.findViewById(R.id.action_share).performClick();
        until("not installed", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("没有安装"));
        AppDriver.settle(); // the share's report, sent alongside and not awaited by the toast, is stored
        FpersonalCenterActivity me = open(FpersonalCenterActivity.class);
        me.findViewById(R.id.myRetwee).performClick();
        Activity mine = next(me);
        assertTrue(mine instanceof MyRetweedActivity);
        until("my retweet", () -> shows(mine, "专项债发行提速"));
    }

    /** My comments: a comment opens its article, the article's thread lists it, and a reply joins the thread. */
    @Test
    public void myCommentOpensItsArticleThreadAndReplies() throws Exception {
        signIn("13800000002");
        MyCommentActivity mine = open(MyCommentActivity.class);
        until("my comment", () -> shows(mine, "恭喜中标"));
        tapRow(mine.findViewById(R.id.mListView), "恭喜中标");
        Activity article = next(mine);
        assertTrue(article instanceof MyCommDetailActivity);
        article.findViewById(R.id.action_comments).performClick();
        Activity thread = next(article);
        assertTrue(thread instanceof MyCommentComActivity);
        until("the article's thread", () -> shows(thread, "恭喜中标"));
        assertEquals(1, rowsShowing(thread.findViewById(R.id.mListView), "恭喜中标")); // nobody praised it: not a hot one too
        ((EditText) thread.findViewById(R.id.comment_info)).setText("同喜同喜");
        thread.findViewById(R.id.comment_send).performClick();
        EditText input = thread.findViewById(R.id.comment_info);
        until("reply listed", () -> input.length() == 0 && shows(thread, "同喜同喜") && shows(thread, "恭喜中标"));
        pullDown(mine.findViewById(R.id.mListView));
        until("my reply listed too", () -> shows(mine, "同喜同喜"));
        assertEquals(1, rowsShowing(mine.findViewById(R.id.mListView), "恭喜中标")); // a refresh lists the first page again
    }

    /** Night mode set with 设置 → 夜间模式 on my comment's article: it, the article reopened and an article's comments are dark; switched back, day again. */
    @Test
    public void nightModeDarkensMyCommentArticleAndArticleComments() throws Exception {
        signIn("13800000002");
        MyCommentActivity mine = open(MyCommentActivity.class);
        until("my comment", () -> shows(mine, "恭喜中标"));
        tapRow(mine.findViewById(R.id.mListView), "恭喜中标");
        Activity article = next(mine);
        article.findViewById(R.id.ib_show_setting).performClick();
        View mode = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ssv_night_mode_switch);
        int night = article.getResources().getColor(R.color.corlor_app_bg_night);
        try {
            AppDriver.tap(mode);
            assertEquals(night, background(article.findViewById(R.id.news_detail_main)));
            tapRow(mine.findViewById(R.id.mListView), "恭喜中标");
            assertEquals(night, background(next(mine).findViewById(R.id.news_detail_main)));
            Activity other = accountArticle("专项债发行提速");
            other.findViewById(R.id.action_comments).performClick();
            assertEquals(night, background(next(other).findViewById(R.id.llyt_root)));
            AppDriver.tap(mode);
            assertEquals(article.getResources().getColor(R.color.corlor_app_bg), background(article.findViewById(R.id.news_detail_main)));
        } finally {
            com.LBase.util.ObserverManager.getInstance().changeMode(false); // the mode lives in a singleton: later tests start in day mode
        }
    }

    private static int background(View v) {
        return ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor();
    }

    /** My praises: an account's article praised on its page is listed among what the user praised. */
    @Test
    public void praisedAccountArticleListedInMyPraises() throws Exception {
        signIn("13800000003");
        Activity article = accountArticle("基建投资增速回升");
        article.findViewById(R.id.action_dianzan).performClick();
        until("praised", () -> "1".contentEquals(((android.widget.TextView) article.findViewById(R.id.action_zan_count)).getText()));
        MyPraiseActivity mine = open(MyPraiseActivity.class);
        until("listed", () -> shows(mine, "一季度基建投资增速回升"));
    }

    /** Login and register refuse a wrong password and a wrong SMS code with the server's message. */
    @Test
    public void loginAndRegisterRefuseWrongPasswordAndCode() throws Exception {
        signIn("");
        FinLoginActivity login = open(FinLoginActivity.class);
        ((EditText) login.findViewById(R.id.number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.login_btn).performClick();
        until("refused", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        FinResightActivity reg = open(FinResightActivity.class);
        String phone = com.aiBidding.AppDriver.newPhone();
        ((EditText) reg.findViewById(R.id.edittext_phonenumber)).setText(phone);
        reg.findViewById(R.id.button_get_authcode).performClick();
        until("code sent", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
        String code = com.aiBidding.AppDriver.smsCode(phone);
        ((EditText) reg.findViewById(R.id.edittext_authcode)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) reg.findViewById(R.id.edittext_password)).setText("abc123");
        reg.findViewById(R.id.button_register).performClick();
        until("refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
    }

    /** Intelligence radar: the user's scores and the recommended news. */
    @Test
    public void intelligenceShowsRadarAndNews() throws Exception {
        signIn("13800000001");
        IntelligenceActivity radar = open(IntelligenceActivity.class);
        until("recommended news on screen", () -> onScreen(radar.getWindow().getDecorView(), "课桌椅采购项目"));
    }

    /** Personal centre: my comments lists what the user wrote; signed out it asks to log in. */
    @Test
    public void personalCentreListsMyComments() throws Exception {
        signIn("");
        FpersonalCenterActivity me = open(FpersonalCenterActivity.class);
        me.findViewById(R.id.myComment).performClick();
        assertTrue(next(me) instanceof FinLoginActivity);
        signIn("13800000002");
        me.findViewById(R.id.myComment).performClick();
        Activity comments = next(me);
        assertTrue(comments instanceof MyCommentActivity);
        until("my comment", () -> shows(comments, "恭喜中标"));
        me.findViewById(R.id.myprasi).performClick();
        assertTrue(next(me) instanceof MyPraiseActivity);
    }

    /** Personal centre: 关于我们 opens the about page. */
    @Test
    public void personalCentreOpensAboutUs() throws Exception {
        signIn("");
        FpersonalCenterActivity me = open(FpersonalCenterActivity.class);
        me.findViewById(R.id.rl_about).performClick();
        Activity about = next(me);
        assertTrue(about instanceof FinAboutusActivity && shows(about, "当前版本号"));
    }

    /** Channels: a channel moved from the other grid into mine is saved on the server when editing ends. */
    @Test
    public void newsChannelsEditedAndSaved() throws Exception {
        signIn("13800000001");
        NewsChannelActivity ch = open(NewsChannelActivity.class);
        until("other channels", () -> shows(ch, "行业资讯"));
        android.widget.GridView other = ch.findViewById(R.id.otherGridView);
        for (int i = 0; i < other.getChildCount(); i++) { // the laid-out cell, as a finger taps it
            if (find(other.getChildAt(i), "行业资讯") != null) {
                other.performItemClick(other.getChildAt(i), other.getFirstVisiblePosition() + i, i);
            }
        }
        until("moved", () -> find(ch.findViewById(R.id.userGridView), "行业资讯") != null && find(ch.findViewById(R.id.otherGridView), "行业资讯") == null);
        ch.findViewById(R.id.my_category_tip_text).performClick();
        ch.findViewById(R.id.my_category_tip_text).performClick();
        until("saved", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("保存成功"));
        assertTrue(mine("u1001").contains("\"channelId\":\"6\""));
    }

    /** The user's subscribed channels as the server holds them. */
    private static String mine(String uid) throws Exception {
        java.net.HttpURLConnection h = (java.net.HttpURLConnection) new java.net.URL(stubserver.StubServer.BASE_URL + "/channel/getChannelsByUser").openConnection();
        h.setDoOutput(true);
        h.getOutputStream().write(("{\"base\":{\"uid\":\"" + uid + "\"}}").getBytes("UTF-8"));
        String all = new String(h.getInputStream().readAllBytes(), "UTF-8");
        return all.substring(0, all.indexOf("noSubscribed"));
    }

    /** The comment list's back arrow hands the new comment count back to the article, as the back key does. */
    @Test
    public void backArrowAfterCommentingUpdatesTheArticlesCount() throws Exception {
        signIn("13800000003");
        Activity article = accountArticle("基建投资增速回升");
        android.widget.TextView count = article.findViewById(R.id.action_comment_count);
        int before = Integer.parseInt(count.getText().toString());
        article.findViewById(R.id.action_comments).performClick();
        Activity comments = next(article);
        until("nothing yet", () -> shows(comments, "抢个沙发")); // the list has come, as a user sees it before writing
        ((EditText) comments.findViewById(R.id.comment_info)).setText("基建回暖看得见");
        comments.findViewById(R.id.comment_send).performClick();
        EditText input = comments.findViewById(R.id.comment_info);
        until("sent and listed", () -> input.length() == 0 && shows(comments, "基建回暖看得见"));
        comments.findViewById(R.id.fBack).performClick();
        shadowOf(article).receiveResult(comments.getIntent(), shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        until("count updated", () -> String.valueOf(before + 1).contentEquals(count.getText()));
    }

    /** The article with this title, opened from the account 基建观察's list as FinStartActivity opens the account. */
    static Activity accountArticle(String title) throws Exception {
        StartInfoActivity info = open(StartInfoActivity.class, new android.content.Intent()
                .putExtra("startName", "基建观察").putExtra("startImage", "").putExtra("startInt", "").putExtra("startFollow", "0")
                .putExtra("startHost", "jjgc").putExtra("mediaId", "wm1"));
        until("account articles", () -> shows(info, title));
        tapRow(info, title);
        return next(info);
    }
}
