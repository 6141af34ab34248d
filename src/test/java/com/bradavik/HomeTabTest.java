/*
 * Robolectric tests for the Home screen: its banner, grids, ticker and sub-tabs, a platform's
 * introduction screen with collecting, and a third-party platform page with its bottom menu. It
 * also holds the static helpers HomeFeedsTest imports: the stored user id, a raw POST to the stub
 * server, finding HomeFragment, laying out a RecyclerView, gathering texts or views by id, and
 * clicking a view by its text. Each test acts through the UI, waits with AppDriver.waitUntil for a
 * toast or a view to settle, and where a state is stored it asks the server with post to confirm
 * it. AppDriver.tearDown runs after every test.
 */
package com.bradavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.AppDriver;
import com.aiBidding.R;
import com.bradavik.activity.InsuranceMainActivity;
import com.bradavik.activity.PlatWebViewActivity;
import com.bradavik.activity.PlatformIntroductionActivity;
import com.bradavik.fragment.HomeFragment;
import com.cyrevan.ui.activity.CollectListAcitivity;
import com.cyrevan.ui.activity.NewsDetailActivity;
import com.cyrevan.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The Home tab: the home screen, a platform's introduction, a third-party platform page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @After
    public void tearDown() {
        AppDriver.tearDown();
    }

    /** Banner, the two grids, the flash ticker and its dialog, the three sub-tabs. */
    @Test
    public void homeShowsBannerGridsTickerAndSubTabs() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        GridView fixed = main.findViewById(R.id.main_grid_view);
        GridView links = main.findViewById(R.id.home_grid_view);
        View ticker = main.findViewById(R.id.tv_banner);
        // Polls until both grids have laid out children and the ticker's first text is filled in.
        AppDriver.waitUntil(() -> fixed.getChildCount() > 0 && links.getChildCount() > 0 && !texts(ticker).get(0).isEmpty());
        assertEquals("招标", texts(fixed).get(0));
        assertEquals("全国公共资源交易平台", texts(links).get(0));
        // The sub-tab labels must appear in this order.
        assertEquals(List.of("变现", "藏友交流", "快讯"), texts(main.findViewById(R.id.tab_segment)));

        String headline = texts(ticker).get(0);
        ((ViewGroup) ticker).getChildAt(0).performClick();
        Dialog flash = ShadowDialog.getLatestDialog();
        assertTrue(flash.isShowing());
        assertTrue(texts(flash.getWindow().getDecorView()).contains(headline));
        flash.dismiss();

        View banner = main.findViewById(R.id.banner_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Banner pages are found by id anywhere under the banner. getNextStartedActivity returns
        // each started intent in turn: the first page opens news detail, the second opens the web
        // view with a page URL.
        List<View> pages = viewsWithId(banner, R.id.banner_iv);
        pages.get(0).performClick();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        pages.get(1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/pages/vip.html", web.getStringExtra("url"));

        // Position 1 of the link grid opens a list of collected platforms, whose names are checked
        // in order.
        links.performItemClick(links.getChildAt(1), 1, 1);
        CollectListAcitivity list = (CollectListAcitivity) AppDriver.waitForNext(main, 5000);
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        AppDriver.waitUntil(() -> rowCount(rows) > 0);
        assertEquals(List.of("中国招标投标公共服务平台", "安徽省建设工程招标投标信息网"), textsOf(rows, R.id.name));
    }

    /** A platform's introduction with its three tabs; collecting and uncollecting it. */
    @Test
    public void platformIntroductionCollectsAndUncollects() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        GridView fixed = main.findViewById(R.id.main_grid_view);
        AppDriver.waitUntil(() -> fixed.getChildCount() > 0);
        // Position 0 of the fixed grid opens this platform's introduction.
        fixed.performItemClick(fixed.getChildAt(0), 0, 0);
        PlatformIntroductionActivity intro = (PlatformIntroductionActivity) AppDriver.waitForNext(main, 5000);
        assertEquals("招标", ((TextView) intro.findViewById(R.id.name)).getText().toString());
        assertEquals("上链信息：工程招标", ((TextView) intro.findViewById(R.id.upchainTv)).getText().toString());
        String uid = uid(intro);
        // The three tab fragments arrive asynchronously; indexes 0, 1 and 2 are posts, flashes and
        // the product tab.
        AppDriver.waitUntil(() -> intro.getSupportFragmentManager().getFragments().size() == 3);
        List<Fragment> tabs = intro.getSupportFragmentManager().getFragments();
        assertEquals("招标公告", ((TextView) tabs.get(2).getView().findViewById(R.id.tv_production)).getText().toString());
        RecyclerView flashes = tabs.get(1).getView().findViewById(R.id.list_view);
        AppDriver.waitUntil(() -> rowCount(flashes) > 0);
        RecyclerView posts = tabs.get(0).getView().findViewById(R.id.list_view); // 晒单: the posts of this platform
        AppDriver.waitUntil(() -> rowCount(posts) > 0 && texts(posts).stream().anyMatch(t -> t.contains("道路标线涂料")));
        intro.findViewById(R.id.click_enter_official).performClick();
        PlatWebViewActivity site = (PlatWebViewActivity) AppDriver.waitForNext(intro, 5000);
        // The official-site button opens the platform's page in the screen's WebView.
        assertEquals("http://127.0.0.1:18080/pages/fix1.html", shadowOf((WebView) site.findViewById(R.id.service_use_browser_webview)).getLastLoadedUrl());

        AppDriver.settle(); // the screen's own collected-state queries (on create, on resume) are in before the tap
        intro.findViewById(R.id.collection_iv).performClick();
        AppDriver.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The icon flips to collected only after the success toast, and the server must report
        // fix1 as collected.
        assertEquals(R.drawable.icon_collection, drawableId((ImageView) intro.findViewById(R.id.collection_iv)));
        assertTrue(post("/user/isCollected", uid, "{\"newsId\":\"fix1\"}").contains("\"data\":true"));

        // A second tap uncollects, and both the icon and the server must return to uncollected.
        intro.findViewById(R.id.collection_iv).performClick();
        AppDriver.waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_cancel_collection, drawableId((ImageView) intro.findViewById(R.id.collection_iv)));
        assertTrue(post("/user/isCollected", uid, "{\"newsId\":\"fix1\"}").contains("\"data\":false"));
    }

    /** A third-party platform page after its confirmation, and its bottom menu. */
    @Test
    public void platformPageMenuRefreshesCopiesOpensAndCollects() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        GridView links = main.findViewById(R.id.home_grid_view);
        AppDriver.waitUntil(() -> links.getChildCount() > 0);
        links.performItemClick(links.getChildAt(0), 0, 0);
        CollectListAcitivity list = (CollectListAcitivity) AppDriver.waitForNext(main, 5000);
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        AppDriver.waitUntil(() -> rowCount(rows) > 0);
        // Tapping a row first shows a confirmation dialog naming the third-party app; the page
        // opens only after the user confirms.
        rows.getChildAt(0).findViewById(R.id.item_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("您将进入第三方APP“安徽省政府采购网”"));
        clickText(confirm.getWindow().getDecorView(), "我明白了");
        PlatWebViewActivity page = (PlatWebViewActivity) AppDriver.waitForNext(list, 5000);
        String url = "http://127.0.0.1:18080/pages/find1.html";
        assertEquals("安徽省政府采购网", ((TextView) page.findViewById(R.id.titleTv)).getText().toString());
        WebView web = page.findViewById(R.id.service_use_browser_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        long settle = System.currentTimeMillis() + 500; // the page's own collected-state reply lands first
        AppDriver.waitUntil(() -> System.currentTimeMillis() > settle);
        AppDriver.settle(); // a slower one too: else it lands after the collect below and shows the page uncollected
        page.findViewById(R.id.ib_title_right).performClick();
        PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View sheet = menu.getContentView();
        // Copy must put the page URL on the clipboard; the browser item must fire an ACTION_VIEW
        // intent for the same URL.
        sheet.findViewById(R.id.plat_copy).performClick();
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
        sheet.findViewById(R.id.plat_browser).performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
        sheet.findViewById(R.id.plat_collection).performClick();
        AppDriver.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Collecting from the sheet flips the sheet's own icon, and the server must report find1
        // as collected.
        assertEquals(R.drawable.icon_plat_collection, drawableId((ImageView) sheet.findViewById(R.id.plat_collection)));
        assertTrue(post("/user/isCollected", uid(page), "{\"newsId\":\"find1\"}").contains("\"data\":true"));
        // Refresh closes the menu and leaves the same URL loaded.
        sheet.findViewById(R.id.plat_refresh).performClick();
        assertFalse(menu.isShowing());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        java.util.List<Boolean> granted = new java.util.ArrayList<>();
        // The page's chrome client is asked for location access with a callback that records each
        // answer.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:18080", (origin, allow, retain) -> granted.add(allow));
        assertTrue(granted.isEmpty()); // the page gets no location before the user answers
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals(java.util.Arrays.asList(true), granted);
    }

    /* ---------------- helpers ---------------- */

    static String uid(Activity a) {
        // The user id comes from the app's shared preferences under user_id; the default is used
        // when none is stored.
        return com.LBase.util.LSharePreference.getInstance(a).getString("user_id", "");
    }

    /** Posts the app's envelope to the stub server and returns the raw reply. */
    public static String post(String path, String uid, String param) {
        try {
            // The request wraps param as-is in the app's envelope next to base.uid, so param must
            // already be valid JSON and uid is not escaped.
            HttpURLConnection c = (HttpURLConnection) new URL(stubserver.StubServer.BASE_URL + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.getOutputStream().write(("{\"base\":{\"uid\":\"" + uid + "\"},\"param\":" + param + "}").getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            // Any IOException, including the one getInputStream throws for an HTTP error status,
            // fails the test with the cause attached.
            throw new AssertionError(e);
        }
    }

    static HomeFragment home(InsuranceMainActivity main) {
        // HomeFragment is looked up among the main activity's fragments; the test fails if it is
        // not attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no HomeFragment");
    }

    /** Lays the list out (as a frame would) and returns its row count on screen. */
    static int rowCount(RecyclerView rv) {
        // Measures and lays the list out at 1080 by 6000 px, tall enough that a page of 12 rows
        // all bind; only bound children are counted.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.getChildCount();
    }

    static List<String> textsOf(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // rowCount runs on every pass, re-laying the list out each time, so the loop bound is the
        // current row count.
        for (int i = 0; i < rowCount(rv); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    static int drawableId(ImageView v) {
        // The Robolectric shadow gives the resource id the drawable was created from, so tests can
        // compare it to R.drawable constants.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * Collects texts depth-first in child order. A TextView's own text is taken and nothing under
     * it is searched; other views add nothing.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * The root itself is included when its id matches, and matches come back in depth-first order.
     */
    static List<View> viewsWithId(View v, int id) {
        List<View> out = new ArrayList<>();
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(viewsWithId(((ViewGroup) v).getChildAt(i), id));
            }
        }
        return out;
    }

    static void clickText(View root, String text) {
        // A TextView whose text equals the target exactly is clicked, and the main looper is idled
        // so the click's effects run.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            AppDriver.idle();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Descends only into the first child whose subtree shows the text, then stops, so
                // only one view is ever clicked.
                if (!texts(((ViewGroup) root).getChildAt(i)).contains(text)) {
                    continue;
                }
                clickText(((ViewGroup) root).getChildAt(i), text);
                return;
            }
        }
        // Reaching here means no view shows the text; this always fails, with the message.
        assertNotNull("no view shows " + text, null);
    }

    /** Collecting a platform while logged out: the server refuses, and neither screen shows it collected. */
    @Test
    public void refusedCollectLeavesThePlatformUncollected() {
        // The app is opened without logging in, so the server refuses the collect.
        InsuranceMainActivity main = AppDriver.startToMain();
        GridView fixed = main.findViewById(R.id.main_grid_view);
        AppDriver.waitUntil(() -> fixed.getChildCount() > 0);
        fixed.performItemClick(fixed.getChildAt(0), 0, 0);
        PlatformIntroductionActivity intro = (PlatformIntroductionActivity) AppDriver.waitForNext(main, 5000);
        // The screen's own collected-state replies are let in first, so they cannot overwrite the
        // icon after the tap.
        AppDriver.settle();
        intro.findViewById(R.id.collection_iv).performClick();
        AppDriver.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the icon must stay in its uncollected state.
        assertEquals(R.drawable.icon_cancel_collection, drawableId((ImageView) intro.findViewById(R.id.collection_iv)));

        intro.findViewById(R.id.click_enter_official).performClick();
        PlatWebViewActivity site = (PlatWebViewActivity) AppDriver.waitForNext(intro, 5000);
        AppDriver.settle();
        site.findViewById(R.id.ib_title_right).performClick();
        View sheet = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clears the earlier toast so the wait below needs a new refusal from the menu's collect.
        ShadowToast.reset();
        sheet.findViewById(R.id.plat_collection).performClick();
        AppDriver.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The sheet's collect icon must also stay uncollected.
        assertEquals(R.drawable.icon_plat_cancel_collection, drawableId((ImageView) sheet.findViewById(R.id.plat_collection)));
    }
}
