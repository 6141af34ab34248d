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
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.util.LSharePreference;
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
import com.cyrevan.ui.fragment.MachineFabunonghuoFragment;
import com.cyrevan.ui.fragment.MachineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Issue 14: the older news and local-life shell (com.cyrevan MainActivity and what it opens). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderNewsShellTest {

    @Test
    public void newsTabListsTheChannelAndOpensAnArticle() {
        OlderDriver.splash();
        MainActivity main = open(MainActivity.class, new Intent());
        ListView list = main.findViewById(R.id.mListView);
        waitUntil(() -> OlderDriver.lists(list, "合肥市教育局中小学课桌椅采购项目招标公告"));
        clickRow(list, list.getHeaderViewsCount());
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void subjectVoteIsStored() {
        Intent intent = new Intent().putExtra("newsId", "sj1"); // as c.NewsFragment opens a topic
        SubjectActivity subject = open(SubjectActivity.class, intent);
        ListView lv = subject.findViewById(R.id.lv_news);
        waitUntil(() -> OlderDriver.lists(lv, "今年的小麦收购价您满意吗"));
        View vote = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv); // the survey footer
        ((RadioButton) vote.findViewWithTag("a2")).setChecked(true);
        vote.findViewById(R.id.btn_vote).performClick();
        waitUntil(() -> OlderDriver.holds(vote, "您已投票，感谢参与"));
        assertTrue(post("/news/querySubjectNews", "", "{\"newsId\":\"sj1\"}").contains("\"answerContent\":\"不满意\",\"answerNum\":2"));
    }

    @Test
    public void channelManagerStoresTheSubscriptionAndTheTabsFollow() {
        OlderDriver.splash();
        OlderDriver.login();
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.more_column).performClick();
        Activity channels = next(main);
        AdapterView<?> other = channels.findViewById(R.id.otherGridView);
        clickRow(other, 0); // 政策法规
        waitUntil(() -> OlderDriver.lists(channels.findViewById(R.id.userGridView), "政策法规"));
        channels.onBackPressed();
        assertEquals(1000, shadowOf(channels).getResultCode());
        waitUntil(() -> post("/channel/queryAllChannelList", "u1001", "{}").split("\"left\"")[0].contains("政策法规"));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 1000, shadowOf(channels).getResultIntent());
        waitUntil(() -> shows(main.findViewById(R.id.tabs), "政策法规"));
    }

    @Test
    public void farmNeedIsPublishedAndThenListed() {
        OlderDriver.login();
        MainActivity main = open(MainActivity.class, new Intent()); // locates the user
        waitUntil(() -> !LSharePreference.getInstance(main).getString("location_valat", "").isEmpty());
        MachineActivity machines = open(MachineActivity.class, new Intent()); // as TabFindFragment opens it
        View jobs = jobsPage(machines); // 找活干
        waitUntil(() -> OlderDriver.lists(jobs.findViewById(R.id.mListView), "李家农场"));
        jobs.findViewById(R.id.btn_send).performClick();
        MachineSendActivity send = (MachineSendActivity) next(machines);
        View form = null; // 发布农活
        for (Fragment f : send.getSupportFragmentManager().getFragments()) {
            form = f instanceof MachineFabunonghuoFragment ? f.getView() : form;
        }
        ((EditText) form.findViewById(R.id.et_name)).setText("张家庄园");
        ((EditText) form.findViewById(R.id.et_mobile)).setText("13900001234");
        ((EditText) form.findViewById(R.id.et_area)).setText("80");
        form.findViewById(R.id.tv_crop).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.listView), 0); // 小麦
        form.findViewById(R.id.tv_machine).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.listView), 0); // 联合收割机
        form.findViewById(R.id.btn_send).performClick();
        waitUntil(send::isFinishing);
        MachineActivity again = open(MachineActivity.class, new Intent());
        View list = jobsPage(again).findViewById(R.id.mListView);
        waitUntil(() -> OlderDriver.lists((AdapterView<?>) list, "张家庄园"));
    }

    private static View jobsPage(MachineActivity machines) {
        for (Fragment f : machines.getSupportFragmentManager().getFragments()) {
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
        View baike = tech.getSupportFragmentManager().getFragments().get(1).getView(); // 品牌农资
        AdapterView<?> children = baike.findViewById(R.id.gv_child_class);
        waitUntil(() -> OlderDriver.lists(children, "小麦病害"));
        clickRow(children, 0);
        Activity list = next(tech);
        AdapterView<?> rows = list.findViewById(R.id.mListView);
        waitUntil(() -> OlderDriver.lists(rows, "小麦赤霉病的识别与防治"));
        clickRow(rows, ((ListView) rows).getHeaderViewsCount());
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recruitmentOpensACompany() {
        Activity jobs = open(RecruitmentActivity.class, new Intent()); // as TabLocationFragment opens it
        AdapterView<?> companies = jobs.findViewById(R.id.lv_recruitment_right);
        waitUntil(() -> OlderDriver.lists(companies, "合肥绿野农业科技有限公司"));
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
        clickRow(cates, 1);
        AdapterView<?> list = coupons.findViewById(R.id.lv_coupon_tight);
        waitUntil(() -> list.isShown() && list.getAdapter().getCount() == 1
                && "农家乐8折".equals(((CouponListBean.Coupon) list.getAdapter().getItem(0)).getTitle()));
        clickRow(list, 0); // opens the coupon's picture
        assertEquals(BigPictureActivity.class.getName(), shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publishingAsksAGuestToLogInAndTheServerRefusesOne() {
        MachineActivity machines = open(MachineActivity.class, new Intent());
        jobsPage(machines).findViewById(R.id.btn_send).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(machines).getNextStartedActivity().getComponent().getClassName());
        assertTrue(post("/machinery/insertJob", "", "{\"name\":\"x\",\"mobile\":\"13900001234\",\"typeId\":\"mt1\"}").contains("请先登录"));
        assertTrue(post("/machinery/insertJob", "u1001", "{\"name\":\"x\",\"mobile\":\"13900001234\"}").contains("农机分类不能为空"));
    }

    @Test
    public void machineListsFilterAndASurveyTakesOneVote() {
        String wheat = post("/machinery/listJobs", "", "{\"cropId\":\"c1\",\"machineId\":\"\",\"lastRecordDate\":0}");
        assertTrue(!wheat.contains("李家农场") && post("/machinery/listJobs", "", "{\"cropId\":\"c2\"}").contains("李家农场"));
        assertTrue(post("/news/submitSurvey", "u1002", "{\"id\":\"sv1\",\"aid\":\"a1\"}").contains("000000"));
        assertTrue(post("/news/submitSurvey", "u1002", "{\"id\":\"sv1\",\"aid\":\"a2\"}").contains("您已经投过票了"));
        assertTrue(post("/news/submitSurvey", "u1002", "{\"id\":\"sv1\",\"aid\":\"zz\"}").contains("投票选项不存在"));
    }
}
