/*
 * Robolectric tests that drive the older news and local-life screens the way their callers start
 * them, against the stub server. Each test opens screens through OlderDriver.open with the intent
 * the caller would build, polls with waitUntil until the views or the server show the expected
 * text, and reads what the server holds through post to the app's own endpoints. The stub server's
 * data and the signed-in user_id in the shared preferences are shared state: tests that change
 * channels sign up a fresh user, and tests that publish delete their post afterwards. Where the
 * shell's tabs or cached channels matter, splash runs before MainActivity opens, and login runs
 * before any screen that needs a user.
 */
package com.cyrevan;

import static com.cyrevan.OlderDriver.clickRow;
import static com.cyrevan.OlderDriver.next;
import static com.cyrevan.OlderDriver.open;
import static com.cyrevan.OlderDriver.post;
import static com.cyrevan.OlderDriver.shows;
import static com.cyrevan.OlderDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.util.LSharePreference;
import com.aiBidding.AppDriver;
import com.aiBidding.R;
import com.cyrevan.ui.activity.ChannelActivity;
import com.cyrevan.bean.CouponListBean;
import com.cyrevan.ui.activity.BigPictureActivity;
import com.cyrevan.ui.activity.LocationTypeActivity;
import com.cyrevan.ui.activity.LoginActivity;
import com.cyrevan.ui.activity.MachineActivity;
import com.cyrevan.ui.activity.MachineSendActivity;
import com.cyrevan.ui.activity.MainActivity;
import com.cyrevan.ui.activity.NewsDetailActivity;
import com.cyrevan.ui.activity.RecruitmentActivity;
import com.cyrevan.ui.activity.SubjectActivity;
import com.cyrevan.ui.activity.TechnologyActivity;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.ui.activity.BeautifulDetailActivity;
import com.cyrevan.ui.activity.BoomActivity;
import com.cyrevan.ui.activity.BoomDetailActivity;
import com.cyrevan.ui.activity.ChooseCityActivity;
import com.cyrevan.ui.activity.FunnyDetailActivity;
import com.cyrevan.ui.activity.JokeDetailActivity;
import com.cyrevan.ui.activity.SearchActivity;
import com.cyrevan.ui.activity.WebViewActivity;
import com.cyrevan.ui.fragment.MachineFabunonghuoFragment;
import com.cyrevan.ui.fragment.MachineWoshijishouFragment;
import com.cyrevan.ui.fragment.MachineXiiujiqiFragment;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.ui.fragment.MachineFragment;
import com.cyrevan.ui.adapter.TabFragmentPagerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

/** The older news and local-life shell (com.cyrevan MainActivity and what it opens). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderNewsShellTest {

    /**
     * JUnit runs this after every test, whether it passed or failed, so AppDriver.tearDown closes
     * each test here.
     */
    @After
    public void tearDown() {
        AppDriver.tearDown();
    }

    @Test
    public void newsTabListsTheChannelAndOpensAnArticle() {
        // The launcher path runs first (consent dialog, permissions, channel cache), so the shell
        // opens with the channels the splash stored.
        OlderDriver.splash();
        MainActivity main = open(MainActivity.class, new Intent());
        ListView list = main.findViewById(R.id.mListView);
        // lists asks the adapter for every row, scrolled off or not, so this passes as soon as the
        // article's row can be built, before any layout.
        waitUntil(() -> OlderDriver.lists(list, "合肥市教育局中小学课桌椅采购项目招标公告"));
        // findFirst().getAsInt() would throw on no match, but the wait above has already seen a
        // row with the title; clickRow lays the list out at 720 by up to 4000 pixels and clicks
        // that position.
        clickRow(list, java.util.stream.IntStream.range(0, list.getAdapter().getCount()) // the article's row: what earlier tests published may come first
                .filter(i -> OlderDriver.holds(list.getAdapter().getView(i, null, list), "合肥市教育局中小学课桌椅采购项目招标公告")).findFirst().getAsInt());
        // Only the intent the click started is read; the detail screen itself is never built here.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void subjectVoteIsStored() {
        // No splash or login: the topic screen loads from the intent's newsId alone.
        Intent intent = new Intent().putExtra("newsId", "sj1"); // as c.NewsFragment opens a topic
        SubjectActivity subject = open(SubjectActivity.class, intent);
        ListView lv = subject.findViewById(R.id.lv_news);
        waitUntil(() -> OlderDriver.lists(lv, "今年的小麦收购价您满意吗"));
        View vote = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv); // the survey footer
        ((RadioButton) vote.findViewWithTag("a2")).setChecked(true);
        // The footer view came from getView with no convertView, so it is a detached copy; the
        // test keeps that same instance and watches its own text change below.
        vote.findViewById(R.id.btn_vote).performClick();
        waitUntil(() -> OlderDriver.holds(vote, "您已投票，感谢参与"));
        // The check is an exact substring of the server's JSON, so the field order and the lack of
        // spaces in the reply must match it; count 2 is what the stub holds for the 不满意 answer
        // after this vote.
        assertTrue(post("/news/querySubjectNews", "", "{\"newsId\":\"sj1\"}").contains("\"answerContent\":\"不满意\",\"answerNum\":2"));
    }

    @Test
    public void channelManagerStoresTheSubscriptionAndTheTabsFollow() {
        OlderDriver.splash();
        // Signs in as PHONE through the older login page; the later channel queries read the user
        // u1001.
        OlderDriver.login();
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.more_column).performClick();
        Activity channels = next(main);
        AdapterView<?> other = channels.findViewById(R.id.otherGridView);
        // clickRow waits until the other-channels grid has a row at position 0, lays it out and
        // clicks it, moving that channel into my channels.
        clickRow(other, 0); // 政策法规
        waitUntil(() -> OlderDriver.lists(channels.findViewById(R.id.userGridView), "政策法规"));
        channels.onBackPressed();
        // The channel screen sets result code 1000 on back, the code the shell expects below.
        assertEquals(1000, shadowOf(channels).getResultCode());
        // Only the text before the first "left" key is searched: for a reply like
        // {"data":{"...":[政策法规,...],"left":[...]}} part [0] holds just the subscribed list, so a
        // channel still in the unsubscribed part does not count. With no "left" key at all, part
        // [0] is the whole reply.
        waitUntil(() -> post("/channel/queryAllChannelList", "u1001", "{}").split("\"left\"")[0].contains("政策法规"));
        // Robolectric does not hand results back by itself; this pairs the channel screen's result
        // intent with the intent the shell started for a result, as the system would on return.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 1000, shadowOf(channels).getResultIntent());
        waitUntil(() -> shows(main.findViewById(R.id.tabs), "政策法规"));
        // The new tab must exist before turnTo, which only switches to a title it can find.
        turnTo(main, "政策法规");
        waitUntil(() -> shows(main, "政府采购货物和服务招标投标管理办法解读"));
    }

    @Test
    public void channelAddedByNameIsCreatedAndItsTabListsMatchingNews() {
        OlderDriver.splash();
        // A fresh user, so the channel created below belongs to nobody the other tests sign in as.
        OlderDriver.freshUser();
        String uid = LSharePreference.getInstance(RuntimeEnvironment.getApplication()).getString("user_id", "");
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.more_column).performClick();
        Activity channels = next(main);
        channels.findViewById(R.id.div_channel).performClick();
        // The add-by-name form is a PopupWindow, not an activity, so its content view comes from
        // the application's latest popup.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.div_channel_info)).setText("物业");
        pop.findViewById(R.id.div_channel_submit).performClick();
        channels.onBackPressed();
        // The server must have created 物业 and put it in the user's subscribed part before the
        // shell reloads its tabs.
        waitUntil(() -> post("/channel/queryAllChannelList", uid, "{}").split("\"left\"")[0].contains("物业"));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 1000, shadowOf(channels).getResultIntent());
        turnTo(main, "物业");
        ViewPager pages = main.findViewById(R.id.mViewPager); // the pages beside it are kept too
        // Both checks read the page on screen: it must list the 物业 tender and not the 课桌椅 tender,
        // so a neighbouring page's list cannot satisfy the wait.
        waitUntil(() -> pageOnScreen(pages) != null && shows(pageOnScreen(pages), "蚌埠市政府办公楼物业管理服务招标公告")
                && !shows(pageOnScreen(pages), "合肥市教育局中小学课桌椅采购项目招标公告"));
    }

    /** Turns the news pager to the channel with this title. */
    private static void turnTo(MainActivity main, String title) {
        // Every page whose title matches is selected in turn, so with a duplicate title the last
        // one wins; with no match the pager stays where it was.
        ViewPager pages = main.findViewById(R.id.mViewPager);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            // String.valueOf turns a null page title into "null", so a page without a title never
            // matches.
            if (title.equals(String.valueOf(pages.getAdapter().getPageTitle(i)))) {
                pages.setCurrentItem(i);
            }
        }
        // Idling runs the work the page change posted, such as the new page's first load.
        OlderDriver.idle();
    }

    @Test
    public void myChannelTappedIsUnsubscribedAndItsTabGoes() {
        OlderDriver.splash();
        OlderDriver.freshUser();
        String uid = LSharePreference.getInstance(RuntimeEnvironment.getApplication()).getString("user_id", "");
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.more_column).performClick();
        Activity channels = next(main);
        // Tapping a subscribed cell unsubscribes it; position 2 skips the two cells that cannot be
        // removed.
        clickRow(channels.findViewById(R.id.userGridView), 2); // 采购意向; the first two stay
        // Both grids are checked, so the channel must have moved, not merely appeared twice.
        waitUntil(() -> OlderDriver.lists(channels.findViewById(R.id.otherGridView), "采购意向")
                && !OlderDriver.lists(channels.findViewById(R.id.userGridView), "采购意向"));
        channels.onBackPressed();
        // Absent from the subscribed part means the server dropped the subscription; 采购意向 may
        // still be in the "left" part.
        waitUntil(() -> !post("/channel/queryAllChannelList", uid, "{}").split("\"left\"")[0].contains("采购意向"));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 1000, shadowOf(channels).getResultIntent());
        // 中标公告 must still show, so an empty or unbuilt tab strip cannot pass the first half of the
        // check.
        waitUntil(() -> !shows(main.findViewById(R.id.tabs), "采购意向") && shows(main.findViewById(R.id.tabs), "中标公告"));
    }

    @Test
    public void secondLevelChannelsListTheirOwnNews() {
        OlderDriver.splash();
        OlderDriver.freshUser(); // the channel change below is this user's own
        MainActivity main = open(MainActivity.class, new Intent());
        ViewPager pages = main.findViewById(R.id.mViewPager);
        // A one-element array lets the lambda below hand out the page it found, since a lambda can
        // only write to captured objects, not to locals.
        View[] bids = new View[1]; // 招标公告's page: its own list, then 工程/货物/服务
        // Each poll looks the position up again, because the tabs are rebuilt when the channel
        // lists arrive; with no adapter yet it uses page 0 and fails the check.
        waitUntil(() -> {
            TabFragmentPagerAdapter tabs = (TabFragmentPagerAdapter) pages.getAdapter();
            int page = tabs == null ? 0 : tabs.getPositionByTitle("招标公告");
            pages.setCurrentItem(page);
            OlderDriver.idle();
            bids[0] = tabs == null ? null : tabs.getItem(page).getView();
            return bids[0] != null && shows(bids[0].findViewById(R.id.tabs), "工程") && shows(bids[0].findViewById(R.id.tabs), "货物");
        });
        View subTabs = bids[0].findViewById(R.id.tabs);
        // clickText idles after the click, so the sub-pager has switched to 服务 before its current
        // item is read.
        OlderDriver.clickText(subTabs, "服务");
        ViewPager subPages = bids[0].findViewById(R.id.mViewPager);
        // The list is taken from the fragment of the sub-pager's current item, which is the 服务
        // page after the click.
        AdapterView<?> list = ((TabFragmentPagerAdapter) subPages.getAdapter()).getItem(subPages.getCurrentItem()).getView().findViewById(R.id.mListView);
        waitUntil(() -> OlderDriver.lists(list, "蚌埠市政府办公楼物业管理服务招标公告"));
        // The 课桌椅 tender is a 货物 item, so its absence shows the 服务 list holds only its own
        // second-level news.
        assertTrue(!OlderDriver.lists(list, "合肥市教育局中小学课桌椅采购项目招标公告"));
        bids[0].findViewById(R.id.more_column).performClick(); // the page's own 更多: its result goes to the shell's tabs
        // The started intent is read from the shell, not from the page, since the page's fragment
        // starts the channel screen through its activity.
        Activity channels = next(main);
        assertTrue(channels instanceof ChannelActivity);
        clickRow(channels.findViewById(R.id.otherGridView), 0); // 政策法规
        waitUntil(() -> OlderDriver.lists(channels.findViewById(R.id.userGridView), "政策法规"));
        channels.onBackPressed();
        // Same result code 1000 as the shell's own 更多 button, so the shell's tabs must show the
        // new channel.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 1000, shadowOf(channels).getResultIntent());
        waitUntil(() -> shows(main.findViewById(R.id.tabs), "政策法规"));
    }

    @Test
    public void shellPollsTheNoticeCountUntilItCloses() {
        StubServer.start();
        // Pollers left over from earlier tests in this JVM are noted first, so only a thread this
        // shell starts counts.
        java.util.Set<Thread> before = pollers();
        // Built through a controller instead of open, so the test can drive pause, stop and
        // destroy itself.
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName())).setup();
        java.util.Set<Thread> started = new java.util.HashSet<>();
        // Each poll gathers the current pollers and removes the old ones; the wait ends once this
        // shell's poll thread has appeared.
        waitUntil(() -> {
            started.addAll(pollers());
            started.removeAll(before);
            return !started.isEmpty();
        });
        // Destroying the shell must end its poll, not leave the thread running after the screen is
        // gone.
        shell.pause().stop().destroy();
        // Only one of the new threads is watched, the first the set yields; the wait fails after
        // 10 s if it stays alive.
        waitUntil(() -> !started.iterator().next().isAlive());
    }

    /** The threads running MainActivity.MyThread, the badge's poll of the unread notice count. */
    private static java.util.Set<Thread> pollers() {
        // A thread counts while any frame of its current stack belongs to MyThread, so it counts
        // only while inside that class's code.
        java.util.Set<Thread> out = new java.util.HashSet<>();
        Thread.getAllStackTraces().forEach((t, stack) -> {
            for (StackTraceElement e : stack) {
                // Class.getName gives the nested form Outer$MyThread, the same form stack frames
                // carry, so the names compare directly.
                if (e.getClassName().equals(MainActivity.MyThread.class.getName())) {
                    out.add(t);
                }
            }
        });
        return out;
    }

    @Test
    public void farmNeedIsPublishedAndThenListed() {
        OlderDriver.login();
        MainActivity main = open(MainActivity.class, new Intent()); // locates the user
        // The shell stores the location under location_valat; the job list's distances need it, so
        // this waits for it before the machine screen opens.
        waitUntil(() -> !LSharePreference.getInstance(main).getString("location_valat", "").isEmpty());
        MachineActivity machines = open(MachineActivity.class, new Intent()); // as TabFindFragment opens it
        // 14010 is the machineType of the 找活干 page, which jobsPage looks up.
        View jobs = jobsPage(machines); // 找活干
        waitUntil(() -> OlderDriver.lists(jobs.findViewById(R.id.mListView), "李家农场"));
        waitUntil(() -> shows(jobs.findViewById(R.id.mListView), "李家农场")); // the row is drawn in the list, not only held by its adapter
        assertTrue(OlderDriver.lists(jobs.findViewById(R.id.mListView), "距离：901.6km")); // from the test position in Beijing
        // The send button of the job page opens MachineSendActivity, read below as the next
        // started activity.
        jobs.findViewById(R.id.btn_send).performClick();
        MachineSendActivity send = (MachineSendActivity) next(machines);
        // The loop keeps the last MachineFabunonghuoFragment's view; if none exists form stays
        // null and the next setText throws.
        View form = null; // 发布农活
        for (Fragment f : send.getSupportFragmentManager().getFragments()) {
            form = f instanceof MachineFabunonghuoFragment ? f.getView() : form;
        }
        ((EditText) form.findViewById(R.id.et_name)).setText("张家庄园");
        ((EditText) form.findViewById(R.id.et_mobile)).setText("13900001234");
        ((EditText) form.findViewById(R.id.et_area)).setText("80");
        form.findViewById(R.id.tv_crop).performClick();
        // The crop chooser is a dialog; its list must be showing before row 0 can be clicked.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.listView), 0); // 小麦
        form.findViewById(R.id.tv_machine).performClick();
        // No null check here because the crop dialog above already exists; the wait is for the
        // machine dialog to be the latest and showing.
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.listView), 0); // 联合收割机
        form.findViewById(R.id.btn_send).performClick();
        // The form finishes its activity once the server accepts the post.
        waitUntil(send::isFinishing);
        // A new MachineActivity loads its lists again, so the new post must come from the server,
        // not from the old screen.
        MachineActivity again = open(MachineActivity.class, new Intent());
        View list = jobsPage(again).findViewById(R.id.mListView);
        waitUntil(() -> OlderDriver.lists((AdapterView<?>) list, "张家庄园"));
    }

    /** Turned, the machine screen is made again by the system and its pages keep their own lists. */
    @Test
    public void turnedMachineScreenKeepsItsPages() {
        OlderDriver.login();
        MainActivity main = open(MainActivity.class, new Intent()); // locates the user
        waitUntil(() -> !LSharePreference.getInstance(main).getString("location_valat", "").isEmpty());
        ActivityController<MachineActivity> machines = Robolectric.buildActivity(MachineActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), MachineActivity.class.getName())).setup();
        // Lets the first load settle before the screen is rebuilt, so the rebuilt screen does not
        // simply inherit a request still in flight.
        AppDriver.settle();
        // recreate destroys the activity and builds a new one from its saved state, as a rotation
        // does; machines.get() returns the new instance afterwards.
        machines.recreate();
        // The page is looked up again in the new activity's fragment manager, since the old
        // fragments went with the old activity.
        View jobs = jobsPage(machines.get());
        waitUntil(() -> OlderDriver.lists(jobs.findViewById(R.id.mListView), "李家农场"));
        AppDriver.settle();
        // Closes the screen so its work does not continue into the next test.
        machines.pause().stop().destroy();
    }

    private static View jobsPage(MachineActivity machines) {
        for (Fragment f : machines.getSupportFragmentManager().getFragments()) {
            // The page is found by its machineType field, not by its place in the pager, so the
            // order of the fragments does not matter.
            if (f instanceof MachineFragment && ((MachineFragment) f).machineType == 14010) {
                return f.getView();
            }
        }
        throw new AssertionError("no jobs page");
    }

    @Test
    public void baikeCategoryOpensItsListAndAnEntry() {
        TechnologyActivity tech = open(TechnologyActivity.class, new Intent());
        ((ViewPager) tech.findViewById(R.id.viewPager)).setCurrentItem(1);
        // get(1) takes the second fragment in the manager's list, so this depends on the manager
        // listing the pages in pager order.
        View baike = tech.getSupportFragmentManager().getFragments().get(1).getView(); // 品牌农资
        AdapterView<?> children = baike.findViewById(R.id.gv_child_class);
        waitUntil(() -> OlderDriver.lists(children, "小麦病害"));
        // Row 0 of the category grid is the 小麦病害 entry awaited above.
        clickRow(children, 0);
        Activity list = next(tech);
        AdapterView<?> rows = list.findViewById(R.id.mListView);
        waitUntil(() -> OlderDriver.lists(rows, "小麦赤霉病的识别与防治"));
        // The first data row sits after the list's header views, so its position is the header
        // count.
        clickRow(rows, ((ListView) rows).getHeaderViewsCount());
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        android.widget.TextView intro = list.findViewById(R.id.tv_company_info); // a long intro ends in 「[详情]」
        android.text.Spanned text = (android.text.Spanned) intro.getText();
        // The first clickable span in the intro is the 「[详情]」 link; with no span the index throws.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(intro);
        Activity brand = next(list);
        assertTrue(brand instanceof com.cyrevan.ui.activity.BrandDetailInfoActivity);
        assertTrue(shows(brand, "抽穗扬花期"));
    }

    @Test
    public void recruitmentOpensACompany() {
        Activity jobs = open(RecruitmentActivity.class, new Intent()); // as TabLocationFragment opens it
        AdapterView<?> companies = jobs.findViewById(R.id.lv_recruitment_right);
        waitUntil(() -> OlderDriver.lists(companies, "合肥绿野农业科技有限公司"));
        // Row 0 is the company awaited above; its click starts the company page read as next.
        clickRow(companies, 0);
        Activity company = next(jobs);
        waitUntil(() -> shows(company, "专注现代农业技术服务"));
    }

    @Test
    public void couponCategoryListsItsCoupons() {
        Intent intent = new Intent().putExtra("title", "优惠券").putExtra("type", "coupon"); // as TabLocationFragment builds it
        Activity coupons = open(LocationTypeActivity.class, intent);
        AdapterView<?> cates = coupons.findViewById(R.id.lv_coupon_left);
        waitUntil(() -> OlderDriver.lists(cates, "餐饮"));
        // Row 1 is the category after 餐饮; the right-hand list then reloads with that category's
        // coupons.
        clickRow(cates, 1);
        AdapterView<?> list = coupons.findViewById(R.id.lv_coupon_tight);
        // The list must be shown and hold exactly one coupon with this title, so a list still
        // holding the previous category fails.
        waitUntil(() -> list.isShown() && list.getAdapter().getCount() == 1
                && "农家乐8折".equals(((CouponListBean.Coupon) list.getAdapter().getItem(0)).getTitle()));
        clickRow(list, 0); // opens the coupon's picture
        assertEquals(BigPictureActivity.class.getName(), shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publishingAsksAGuestToLogInAndTheServerRefusesOne() {
        // No login here: the guest path must send the user to the login page.
        MachineActivity machines = open(MachineActivity.class, new Intent());
        jobsPage(machines).findViewById(R.id.btn_send).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(machines).getNextStartedActivity().getComponent().getClassName());
        // The server refuses a guest (empty uid) on its own, apart from the app's check.
        assertTrue(post("/machinery/insertJob", "", "{\"name\":\"x\",\"mobile\":\"13900001234\",\"typeId\":\"mt1\"}").contains("请先登录"));
        // A signed-in user without a typeId is refused for the missing machine class, so the
        // server checks the fields too.
        assertTrue(post("/machinery/insertJob", "u1001", "{\"name\":\"x\",\"mobile\":\"13900001234\"}").contains("农机分类不能为空"));
    }

    @Test
    public void choosingACityReloadsTheWeatherChannel() {
        OlderDriver.splash();
        MainActivity main = open(MainActivity.class, new Intent());
        // weatherChannel turns to 招标公告 and returns the list whose header holds the weather and the
        // change-city button.
        ListView list = weatherChannel(main);
        waitUntil(() -> OlderDriver.lists(list, "合肥市教育局中小学课桌椅采购项目招标公告") && shows(main, "多云"));
        // The 芜湖 tender must be absent before the city changes, so its later presence comes from
        // the reload.
        assertTrue(!OlderDriver.lists(list, "芜湖长江大桥引桥维修加固工程招标公告"));
        shownChangeCity(list).performClick();
        Activity city = next(main);
        ((EditText) city.findViewById(R.id.et_search_city)).setText("wuhu");
        // Row 0 of the search results is the city that matched the typed 拼音; picking it finishes
        // the screen.
        clickRow(city.findViewById(R.id.lv_search_city), 0);
        assertTrue(city.isFinishing());
        // The list, the weather and the current-city label must all change to the picked city.
        waitUntil(() -> OlderDriver.lists(list, "芜湖长江大桥引桥维修加固工程招标公告") && shows(main, "小雨") && shows(main, "当前城市：芜湖"));
        // A second change, from a city chosen here rather than the first one, must reload as well.
        shownChangeCity(list).performClick();
        Activity again = next(main);
        ((EditText) again.findViewById(R.id.et_search_city)).setText("bengbu");
        clickRow(again.findViewById(R.id.lv_search_city), 0);
        waitUntil(() -> shows(main, "晴") && shows(main, "当前城市：蚌埠"));
    }

    /** Turns to 招标公告, the channel of type 1 whose list has the weather header, and returns its list. */
    private static ListView weatherChannel(MainActivity main) {
        ViewPager pages = main.findViewById(R.id.mViewPager);
        View[] found = new View[1];
        waitUntil(() -> { // the tabs are rebuilt once the channel lists arrive
            // The loop stops once a button is found; while the pager has no adapter it does
            // nothing and the poll repeats.
            for (int i = 0; found[0] == null && pages.getAdapter() != null && i < pages.getAdapter().getCount(); i++) {
                if ("招标公告".equals(String.valueOf(pages.getAdapter().getPageTitle(i)))) {
                    pages.setCurrentItem(i);
                    OlderDriver.idle();
                    // The whole window is searched, because the button sits in the list header of
                    // whichever page is shown.
                    found[0] = shownChangeCity(main.getWindow().getDecorView());
                }
            }
            return found[0] != null;
        });
        View v = found[0];
        // Climbs the parents from the button to the ListView that holds its header; the button
        // must sit inside a ListView.
        while (!(v instanceof ListView)) {
            v = (View) v.getParent();
        }
        return (ListView) v;
    }

    private static View shownChangeCity(View v) {
        // isShown also needs every ancestor visible and the view attached, so buttons in hidden
        // views are skipped; the first shown one in depth-first order is returned.
        if (v.getId() == R.id.btChangeCity && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = shownChangeCity(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void weatherHeaderOpensTheWeatherPage() {
        OlderDriver.splash();
        MainActivity main = open(MainActivity.class, new Intent());
        ListView list = weatherChannel(main);
        waitUntil(() -> shows(list, "多云"));
        // rlyt_weather_bg is the weather header's background; its click opens the weather page.
        list.findViewById(R.id.rlyt_weather_bg).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page is a WebViewActivity told by its title extra which page it is.
        assertEquals("天气", page.getStringExtra("title"));
    }

    @Test
    public void searchListsMatchesAndOpensOne() {
        SearchActivity search = open(SearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.search_info)).setText("引桥");
        search.findViewById(R.id.search_btn).performClick();
        ListView list = search.findViewById(R.id.mListView);
        // The list must be shown as well, since the search screen can hold results while the list
        // is still hidden.
        waitUntil(() -> OlderDriver.lists(list, "芜湖长江大桥引桥维修加固工程中标公告") && list.isShown());
        assertTrue(!OlderDriver.lists(list, "合肥市教育局"));
        // The first data row, after the headers, is the single 引桥 match.
        clickRow(list, list.getHeaderViewsCount());
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        ((EditText) search.findViewById(R.id.search_info)).setText("采购"); // 14 matches: a page of 10, then 4
        search.findViewById(R.id.search_btn).performClick();
        // Headers and footers are taken off the count, so 10 is the number of article rows on the
        // first page.
        waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick(); // the 「load more」 footer
        waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 14);
        // Distinct ids, so 14 means the second page added four new articles rather than repeating
        // the first ones.
        java.util.Set<Object> ids = new java.util.HashSet<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            ids.add(((NewsEntity) list.getAdapter().getItem(i)).getId());
        }
        assertEquals(14, ids.size());
    }

    @Test
    public void tipOffListOpensADetailThatTakesALikeAndAComment() {
        OlderDriver.login();
        BoomActivity booms = open(BoomActivity.class, new Intent()); // as a local service of type 1 opens it
        ListView list = booms.findViewById(R.id.mListView);
        // More rows than headers and footers means at least one post row has loaded.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        clickRow(list, list.getHeaderViewsCount());
        Activity detail = next(booms);
        assertTrue(detail instanceof BoomDetailActivity);
        // The post's id comes from the intent extra the list put in, so the server queries below
        // ask about the same post.
        String id = ((com.cyrevan.bean.BoomEntity) detail.getIntent().getSerializableExtra("boom")).getTipoffId();
        detail.findViewById(R.id.item_good).performClick();
        AppDriver.settle(); // the like shows before its reply, and the comment's reply can come first: the like itself must be in
        ((EditText) detail.findViewById(R.id.comment_info)).setText("爆料属实");
        detail.findViewById(R.id.comment_send).performClick();
        // The comment must be stored on the server under this post, with comment type 1.
        waitUntil(() -> post("/comment/queryCommentList", "u1001", "{\"objectId\":\"" + id + "\",\"commentType\":\"1\"}").contains("爆料属实"));
        // The detail reply for this user carries "follow":1 after the tap on item_good.
        assertTrue(post("/news/queryTipoffDetail", "u1001", "{\"id\":\"" + id + "\"}").contains("\"follow\":1"));
    }

    @Test
    public void driverIsPublishedAndThenListed() {
        // Page 0 is the 找机手 page, machineType 14008, where the driver form is published from.
        View form = sendForm(MachineWoshijishouFragment.class, 0);
        ((EditText) form.findViewById(R.id.et_name)).setText("孙师傅");
        ((EditText) form.findViewById(R.id.et_mobile)).setText("13900005678");
        ((EditText) form.findViewById(R.id.et_version)).setText("雷沃谷神");
        ((EditText) form.findViewById(R.id.et_number)).setText("2");
        ((EditText) form.findViewById(R.id.et_priceLeft)).setText("60");
        ((EditText) form.findViewById(R.id.et_priceRight)).setText("80");
        // Row 0 is picked in each of the four choosers in turn; pick waits for each dialog to
        // close before the next opens.
        for (int id : new int[] {R.id.tv_crop, R.id.tv_machine, R.id.tv_horse, R.id.tv_dc}) {
            pick(form, id);
        }
        form.findViewById(R.id.btn_send).performClick();
        // The form's context is checked to be an Activity before the cast, so a wrapped context
        // does not throw inside the wait.
        waitUntil(() -> form.getContext() instanceof Activity && ((Activity) form.getContext()).isFinishing());
        // The new driver is listed on the page of type 14008, the page the form was opened from.
        View list = machinePage(open(MachineActivity.class, new Intent()), 14008).findViewById(R.id.mListView);
        waitUntil(() -> OlderDriver.lists((AdapterView<?>) list, "孙师傅"));
    }

    @Test
    public void repairStationIsPublishedAndThenListed() {
        // Page 2 opens the repair form; sendForm gives it type 14008 + 2 * 2 = 14012, the page
        // read again below.
        View form = sendForm(MachineXiiujiqiFragment.class, 2);
        ((EditText) form.findViewById(R.id.et_name)).setText("城东农机修理部");
        ((EditText) form.findViewById(R.id.et_manager)).setText("赵师傅");
        ((EditText) form.findViewById(R.id.et_mobile)).setText("13900004321");
        pick(form, R.id.tv_machine);
        // The brands chooser takes several choices: a row is picked, then tv_sure confirms the
        // choice.
        form.findViewById(R.id.fl_brands).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.listView), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        form.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> ((Activity) form.getContext()).isFinishing());
        View list = machinePage(open(MachineActivity.class, new Intent()), 14012).findViewById(R.id.mListView);
        waitUntil(() -> OlderDriver.lists((AdapterView<?>) list, "城东农机修理部"));
    }

    /** Logs in, locates the user, and opens the publish page of MachineSendActivity as MachineFragment does. */
    private static View sendForm(Class<? extends Fragment> type, int page) {
        // Signs in and waits for the shell to store the location, as the publish forms need both.
        OlderDriver.login();
        MainActivity main = open(MainActivity.class, new Intent());
        waitUntil(() -> !LSharePreference.getInstance(main).getString("location_valat", "").isEmpty());
        MachineActivity machines = open(MachineActivity.class, new Intent());
        ((ViewPager) machines.findViewById(R.id.viewPager)).setCurrentItem(page);
        // Page p has machineType 14008 + 2 * p: page 0 gives 14008, page 1 gives 14010 (the jobs
        // page), page 2 gives 14012.
        machinePage(machines, 14008 + 2 * page).findViewById(R.id.btn_send).performClick();
        MachineSendActivity send = (MachineSendActivity) next(machines);
        // The send screen holds several form fragments; the one of the asked type is returned, or
        // the search fails with its name.
        for (Fragment f : send.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no form " + type.getSimpleName());
    }

    private static void pick(View form, int id) {
        form.findViewById(id).performClick();
        // Waits for the chooser dialog; the null check covers a test where no dialog has been
        // shown yet.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.listView), 0);
        // Waiting for the dialog to close keeps the next pick from seeing this one as still
        // showing.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static View machinePage(MachineActivity machines, int type) {
        for (Fragment f : machines.getSupportFragmentManager().getFragments()) {
            // The same lookup as jobsPage, for any machineType.
            if (f instanceof MachineFragment && ((MachineFragment) f).machineType == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    @Test
    public void jokeAndFunnyDetailsTakeALikeAndAComment() {
        OlderDriver.login();
        // Both detail screens run the same steps; the class's simple name serves as the item id,
        // so the two likes are kept apart.
        for (Class<? extends Activity> cls : new Class[] {JokeDetailActivity.class, FunnyDetailActivity.class}) {
            String id = cls.getSimpleName();
            // The item starts with 4 likes, so a like should make the screen show 5.
            NewsEntity news = JsonUtils.fromJson("{\"id\":\"" + id + "\",\"content\":\"老农进城\",\"praiseCnt\":4}", NewsEntity.class);
            Activity detail = open(cls, new Intent().putExtra("news", news)); // as a joke or picture list opens it
            detail.findViewById(R.id.item_good).performClick();
            // shows matches by substring, so any shown text holding the digit 5 passes.
            waitUntil(() -> shows(detail, "5"));
            AppDriver.settle(); // the count shows before the like's reply: the like itself must be in
            ((EditText) detail.findViewById(R.id.comment_info)).setText("笑死了");
            detail.findViewById(R.id.comment_send).performClick();
            waitUntil(() -> OlderDriver.lists(detail.findViewById(R.id.mListView), "笑死了"));
            // The like type is 3 for JokeDetailActivity and 7 for FunnyDetailActivity; the server
            // answers a second like of the same item with 您已经赞过了.
            assertTrue(post("/comment/praiseOrTramp", "u1001", "{\"objectId\":\"" + id + "\",\"type\":" + (id.startsWith("Joke") ? 3 : 7) + ",\"actionType\":0}").contains("您已经赞过了"));
        }
    }

    @Test
    public void beautyDetailTakesALikeAndOpensItsComments() {
        OlderDriver.login();
        NewsEntity news = JsonUtils.fromJson("{\"id\":\"bt1\",\"praiseCnt\":12}", NewsEntity.class);
        BeautifulDetailActivity detail = open(BeautifulDetailActivity.class, new Intent().putExtra("news", news));
        detail.findViewById(R.id.ib_beautigul_good).performClick();
        // Type 4 is the beauty item's like; the wait ends when the server answers the repeat with
        // 您已经赞过了.
        waitUntil(() -> post("/comment/praiseOrTramp", "u1001", "{\"objectId\":\"bt1\",\"type\":4,\"actionType\":0}").contains("您已经赞过了"));
        detail.findViewById(R.id.ll_beautiful_comment).performClick();
        // The comment area opens a comment screen, started from the detail.
        Activity comments = next(detail);
        ((EditText) comments.findViewById(R.id.comment_info)).setText("拍得真好");
        comments.findViewById(R.id.comment_send).performClick();
        waitUntil(() -> post("/comment/queryCommentList", "u1001", "{\"objectId\":\"bt1\",\"commentType\":\"1\"}").contains("拍得真好"));
    }

    @Test
    public void technologyAndMachineTabsShowTheirLists() {
        MainActivity main = open(MainActivity.class, new Intent());
        // tbBoom is the tab that shows the technology fragment, read next.
        main.findViewById(R.id.tbBoom).performClick();
        View tech = tab(main, com.cyrevan.ui.fragment.TabTechnologyFragment.class);
        AdapterView<?> tipOffs = tech.findViewById(R.id.mListView); // 爆料, the first class 工程 chosen
        waitUntil(() -> shows(tipOffs, "工程") && OlderDriver.lists(tipOffs, "庄台村小麦田发现条锈病"));
        // A post of another class must be missing, so the list holds only the first class.
        assertTrue(!OlderDriver.lists(tipOffs, "出售九成新医用推车"));
        ((ViewPager) tech.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitUntil(() -> OlderDriver.lists(tech.findViewById(R.id.gv_child_class), "小麦病害")); // 品牌农资
        main.findViewById(R.id.tbMachine).performClick();
        View machines = tab(main, com.cyrevan.ui.fragment.TabMachineFragment.class);
        // The machine tab must show its 找机手 title and have the 联合收割机 row in its adapter.
        waitUntil(() -> shows(machines, "找机手") && OlderDriver.lists(machines.findViewById(R.id.mListView), "联合收割机"));
        ListView rows = machines.findViewById(R.id.mListView);
        waitUntil(() -> rows.getChildCount() > rows.getHeaderViewsCount() && rows.getChildAt(rows.getHeaderViewsCount()).getHeight() > 0); // a row is drawn on the screen
    }

    /** 写爆料：选作物种类、写内容，发出后服务器存下，爆料列表在这个种类下列出它 */
    @Test
    public void tipOffIsPublishedAndListedUnderItsCropType() {
        OlderDriver.login();
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.tbBoom).performClick();
        View tech = tab(main, com.cyrevan.ui.fragment.TabTechnologyFragment.class);
        AdapterView<?> tipOffs = tech.findViewById(R.id.mListView);
        // The class bar must show 设备 before publishing, so the list can later be filtered by it.
        waitUntil(() -> shows(tipOffs, "设备"));
        tech.findViewById(R.id.btPublish).performClick();
        // The publish screen is read from the shell, which the fragment starts it through.
        Activity publish = next(main);
        publish.findViewById(R.id.tv_crops_type).performClick();
        // Item 1 of the chooser's AlertDialog is the crop type 设备.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // 设备
        // The nanoTime suffix makes the text unique, so the list check and the cleanup match only
        // this run's post.
        String text = "村东玉米地发现草地贪夜蛾" + System.nanoTime();
        ((EditText) publish.findViewById(R.id.edittext_content)).setText(text);
        publish.findViewById(R.id.title_right).performClick();
        waitUntil(publish::isFinishing);
        // The list on the tab refreshes and holds the new post once the publish screen closes.
        waitUntil(() -> OlderDriver.lists(tipOffs, text));
        // 收尾：删掉这条爆料，别的测试看到的列表不变
        for (com.google.gson.JsonElement t : com.google.gson.JsonParser.parseString(post("/news/queryTipoffList", "u1001", "{\"channelId\":\"k2\"}"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("tipoffList")) {
            // Every post with this text in channel k2 is deleted with delRecord type 1.
            if (t.toString().contains(text)) {
                post("/common/delRecord", "u1001", "{\"type\":\"1\",\"id\":\"" + t.getAsJsonObject().get("tipoffId").getAsString() + "\"}");
            }
        }
    }

    /** 写爆料：农技页点了打开发布页（没登录先去登录）；农机页同一布局，不显示它 */
    @Test
    public void writeTipOffOpensTheComposerOnTechnologyOnly() {
        TechnologyActivity tech = open(TechnologyActivity.class, new Intent());
        tech.findViewById(R.id.iv_write_boom).performClick();
        // A guest's tap goes to the login page first.
        assertEquals(LoginActivity.class.getName(), shadowOf(tech).getNextStartedActivity().getComponent().getClassName());
        OlderDriver.login();
        // After login the same screen's button opens the composer.
        tech.findViewById(R.id.iv_write_boom).performClick();
        assertEquals(com.cyrevan.ui.activity.PublishTipoffActivity.class.getName(), shadowOf(tech).getNextStartedActivity().getComponent().getClassName());
        // MachineActivity uses the same layout, so the button exists there but must not be shown.
        assertTrue(!open(MachineActivity.class, new Intent()).findViewById(R.id.iv_write_boom).isShown());
    }

    /** The tab bar is on the screen, and the 发现 tab's grid lays out and opens the machines. */
    @Test
    public void tabBarIsOnScreenAndDiscoverOpensMachines() {
        MainActivity main = open(MainActivity.class, new Intent());
        View find = main.findViewById(R.id.tbFind);
        int[] at = new int[2];
        // Reads where the tab sits in the window; its bottom must lie within the decor view, so
        // the bar is not pushed off the screen.
        find.getLocationInWindow(at);
        assertTrue(find.getHeight() > 0 && at[1] + find.getHeight() <= main.getWindow().getDecorView().getHeight());
        find.performClick();
        AdapterView<?> grid = tab(main, com.cyrevan.ui.fragment.TabFindFragment.class).findViewById(R.id.gv_gridview);
        // The grid must have laid out cells before one can be clicked.
        waitUntil(() -> grid.getChildCount() > 0);
        // Cell 0 at position 0 with id 0 is the 农机 entry.
        grid.performItemClick(grid.getChildAt(0), 0, 0); // 农机
        assertEquals(MachineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A channel dragged before another in my channels stays subscribed, in its new place. */
    @Test
    public void channelDraggedInMyChannelsStaysSubscribed() {
        OlderDriver.splash();
        OlderDriver.freshUser();
        String uid = LSharePreference.getInstance(RuntimeEnvironment.getApplication()).getString("user_id", "");
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.more_column).performClick();
        // The grid of my channels on the channel screen that the 更多 button opened.
        AdapterView<?> mine = next(main).findViewById(R.id.userGridView);
        // More than two cells, so both 采购意向 and 中标公告 are laid out to be touched.
        waitUntil(() -> mine.getChildCount() > 2);
        // The finger goes down at the centre of the 采购意向 cell.
        touch(mine, MotionEvent.ACTION_DOWN, "采购意向");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the finger rests: the long press lifts the channel
        // The finger moves to the centre of 中标公告 and lifts there, dropping the lifted channel in
        // that place.
        touch(mine, MotionEvent.ACTION_MOVE, "中标公告");
        touch(mine, MotionEvent.ACTION_UP, "中标公告");
        ((Activity) mine.getContext()).onBackPressed();
        waitUntil(() -> {
            String held = post("/channel/queryAllChannelList", uid, "{}").split("\"left\"")[0];
            // indexOf gives -1 for a missing name, so contains is checked first: for a held part
            // like [采购意向, 中标公告], 0 < 1 passes, while a missing 采购意向 fails at once.
            return held.contains("采购意向") && held.indexOf("采购意向") < held.indexOf("中标公告");
        });
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 1000, shadowOf((Activity) mine.getContext()).getResultIntent());
        ViewPager pages = main.findViewById(R.id.mViewPager); // each moved tab shows its own channel's page
        for (String[] tab : new String[][] {{"采购意向", "信息化建设采购意向"}, {"中标公告", "引桥维修加固工程中标公告"}}) {
            // No smooth scroll, so the pager jumps straight to the page and pageOnScreen can find
            // it.
            pages.setCurrentItem(((TabFragmentPagerAdapter) pages.getAdapter()).getPositionByTitle(tab[0]), false);
            // Each moved tab must show its own channel's list, not the list of the tab that held
            // its place.
            waitUntil(() -> pageOnScreen(pages) != null && OlderDriver.lists(pageOnScreen(pages).findViewById(R.id.mListView), tab[1]));
        }
    }

    /** The page the pager shows on the screen now. */
    private static View pageOnScreen(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            // The shown page's left edge equals the pager's scrollX: with pages 1080 wide, item 2
            // sits at 2160 when scrollX is 2160; width 0 leaves out pages not yet laid out.
            if (pages.getChildAt(i).getLeft() == pages.getScrollX() && pages.getChildAt(i).getWidth() > 0) {
                return pages.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger event at the centre of the grid cell that shows the text. */
    private static void touch(AdapterView<?> grid, int action, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (OlderDriver.holds(cell, text)) {
                // Cell edges are relative to the grid, so the centre (left + right) / 2, (top +
                // bottom) / 2 is in the grid's own coordinates, as dispatchTouchEvent expects.
                grid.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                        (cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f, 0));
                // Idling lets the grid act on the event before the next one.
                OlderDriver.idle();
                return;
            }
        }
        throw new AssertionError("no cell shows " + text);
    }

    private static View tab(MainActivity main, Class<? extends Fragment> cls) {
        // Idles first, so the fragment transaction a tab click started has committed before the
        // fragments are listed.
        OlderDriver.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    /** Choosing a city: a tap on the list's header (located and hot cities) outside its buttons leaves the screen open. */
    @Test
    public void tappingTheCityListHeaderKeepsTheScreenOpen() {
        OlderDriver.splash();
        MainActivity main = open(MainActivity.class, new Intent());
        ListView list = weatherChannel(main);
        shownChangeCity(list).performClick();
        Activity city = next(main);
        // Position 0 is the header with located and hot cities; a click there outside its buttons
        // must not finish the screen.
        clickRow(city.findViewById(R.id.lv_city), 0);
        assertTrue(!city.isFinishing());
    }

    @Test
    public void aNewSearchAfterPagingListsOnlyTheNewTerm() {
        SearchActivity search = open(SearchActivity.class, new Intent());
        ListView list = search.findViewById(R.id.mListView);
        ((EditText) search.findViewById(R.id.search_info)).setText("采购"); // 14 matches: a page of 10, then 4
        search.findViewById(R.id.search_btn).performClick();
        waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick(); // the 「load more」 footer
        waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 14);
        ((EditText) search.findViewById(R.id.search_info)).setText("引桥");
        search.findViewById(R.id.search_btn).performClick();
        AppDriver.settle(); // the 引桥 articles are among the 采购 ones too: their reply itself must be in
        waitUntil(() -> OlderDriver.lists(list, "芜湖长江大桥引桥维修加固工程中标公告"));
        // None of the 采购 results may remain after the 引桥 search.
        assertTrue(!OlderDriver.lists(list, "合肥市教育局中小学课桌椅采购项目招标公告"));
    }

    @Test
    public void recruitmentKeepsItsCompaniesWhenTheThemeChanges() {
        Activity jobs = open(RecruitmentActivity.class, new Intent());
        AdapterView<?> companies = jobs.findViewById(R.id.lv_recruitment_right);
        waitUntil(() -> OlderDriver.lists(companies, "合肥绿野农业科技有限公司"));
        try {
            // Night mode is switched on and observers notified, so the screen redraws for the new
            // theme.
            com.LBase.util.ObserverManager.getInstance().changeMode(true);
            com.LBase.util.ObserverManager.getInstance().notifyNightModeChanged();
            OlderDriver.idle();
            // The companies loaded before the change must still be listed.
            assertTrue(OlderDriver.lists(companies, "合肥绿野农业科技有限公司"));
        } finally {
            com.LBase.util.ObserverManager.getInstance().changeMode(false); // the mode lives in a singleton: later tests start in day mode
        }
    }

    @Test
    public void aCompanyWithoutAJobListOpensWithNoJobs() {
        com.cyrevan.bean.RecruitmentBean.RDetail detail = JsonUtils.fromJson( // a company the server sends without "jobs"
                "{\"recruitId\":\"r9\",\"userId\":\"u1002\",\"companyName\":\"巢湖渔业合作社\",\"introduction\":\"水产养殖服务\",\"updateTime\":\"2024-05-03\"}",
                com.cyrevan.bean.RecruitmentBean.RDetail.class);
        Activity company = open(com.cyrevan.ui.activity.RecruitCompanyDetailActivity.class, // as RecruitmentActivity opens it
                new Intent().putExtra("detail", detail).putExtra("employHost", StubServer.BASE_URL + "/pages/"));
        assertTrue(shows(company, "巢湖渔业合作社"));
        // With no jobs field the job count shows 0.
        assertEquals("0", ((android.widget.TextView) company.findViewById(R.id.tv_job_num)).getText().toString());
    }

    @Test
    public void changingTheCropClearsTheDriversMachineType() {
        View form = sendForm(MachineWoshijishouFragment.class, 0);
        // Row 0 in each chooser: 小麦 first, then a machine that goes with it.
        pick(form, R.id.tv_crop); // 小麦
        pick(form, R.id.tv_machine); // 联合收割机, a wheat machine
        form.findViewById(R.id.tv_crop).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Row 1 is 水稻; the machine picked for 小麦 must be cleared once the crop changes.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.listView), 1); // 水稻
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(form, "水稻"));
        assertTrue(!shows(form, "联合收割机"));
    }

    /** A channel with one header row (政策法规): back from its first article, the row keeps its title. */
    @Test
    public void backFromTheFirstArticleOfAOneHeaderChannelKeepsTheList() {
        OlderDriver.splash();
        OlderDriver.freshUser();
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.more_column).performClick();
        Activity channels = next(main);
        clickRow(channels.findViewById(R.id.otherGridView), 0); // 政策法规
        waitUntil(() -> OlderDriver.lists(channels.findViewById(R.id.userGridView), "政策法规"));
        channels.onBackPressed();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 1000, shadowOf(channels).getResultIntent());
        waitUntil(() -> shows(main.findViewById(R.id.tabs), "政策法规"));
        turnTo(main, "政策法规");
        TabFragmentPagerAdapter tabs = (TabFragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.mViewPager)).getAdapter();
        // The list comes from the 政策法规 page's fragment, found by its title.
        ListView list = tabs.getItem(tabs.getPositionByTitle("政策法规")).getView().findViewById(R.id.mListView);
        waitUntil(() -> OlderDriver.lists(list, "政府采购货物和服务招标投标管理办法解读"));
        // The channel has one header row, so position 1 is the first article.
        assertEquals(1, list.getHeaderViewsCount());
        clickRow(list, 1); // the first article
        // The detail is started for a result, so the shell gets a result back when it closes.
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        NewsDetailActivity detail = open(NewsDetailActivity.class, opened);
        detail.onBackPressed();
        // The detail's result is handed back as RESULT_OK, as the system would on return.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        OlderDriver.idle();
        // The child index of position 1 is 1 minus the first visible position: with 0 visible
        // first it is child 1, which must still show the article's title.
        assertTrue(OlderDriver.holds(list.getChildAt(1 - list.getFirstVisiblePosition()), "政府采购货物和服务招标投标管理办法解读"));
    }
}
