/*
 * Exercises the older news detail pages and a banner web page under Robolectric. banner opens the
 * home banner's page i, keepPictures cancels any open PromptDialog, and bridge calls a no-argument
 * method of the JavaScript interface the activity registered on its WebView, through reflection.
 * commentAndSeeItListed posts a comment through the detail's popup, checks the server holds it,
 * then opens the comment list and waits for it. Server checks use DiscoverAndMessagesTest.post,
 * here with a raw JSON param string.
 */
package com.bradavik;

import static com.aiBidding.AppDriver.waitUntil;
import static com.bradavik.DiscoverAndMessagesTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.aiBidding.AppDriver;
import com.aiBidding.R;
import com.bradavik.activity.InsuranceMainActivity;
import com.cyrevan.bean.CommentBean;
import com.cyrevan.ui.activity.NewsDetailActivity;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.ui.activity.WebViewActivity;
import com.finance.activity.FinNewsDetailActivity;
import com.finance.finbean.GeNewsBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The older news detail page with its comments, and a web page with the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailAndWebTest {

    @After
    public void tearDown() {
        // AppDriver.tearDown runs after every test, failed ones included.
        AppDriver.tearDown();
    }

    /** Taps the home banner's page {@code i}. */
    static android.app.Activity banner(int i) {
        // Logs in, then waits until the banner holds more than i images, so index i exists before
        // it is clicked.
        InsuranceMainActivity main = AppDriver.startAndLogin();
        waitUntil(() -> HomeTabTest.viewsWithId(main.findViewById(R.id.banner_view), R.id.banner_iv).size() > i);
        HomeTabTest.viewsWithId(main.findViewById(R.id.banner_view), R.id.banner_iv).get(i).performClick();
        return AppDriver.waitForNext(main, 5000);
    }

    /** What the page's script gets from a method of the bridge the activity gave its WebView. */
    static String bridge(WebView web, String method) throws Exception {
        // The interface registered under "CyreVan"; the method is invoked with no arguments, and
        // String.valueOf turns a null return into "null".
        Object js = shadowOf(web).getJavascriptInterface("CyreVan");
        // getDeclaredMethod finds only methods declared on the interface object's own class, not
        // inherited ones.
        Method m = js.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        return String.valueOf(m.invoke(js));
    }

    /** Off wifi, the first detail asks whether to hide pictures: the user keeps them. */
    static void keepPictures() {
        AppDriver.idle();
        // Cancels every shown PromptDialog; when none is showing the loop does nothing and the
        // test goes on.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PromptDialog && d.isShowing()) {
                HomeTabTest.clickText(d.getWindow().getDecorView(), "取消");
            }
        }
    }

    @Test
    public void olderNewsDetailPostsACommentThatTheCommentListShows() throws Exception {
        NewsDetailActivity detail = (NewsDetailActivity) banner(0);
        keepPictures();
        WebView web = detail.findViewById(R.id.wb_details);
        // The detail loads a local asset template; the article itself reaches the page through the
        // bridge's getNewsInfo.
        waitUntil(() -> "file:///android_asset/finnewDetailClient.html".equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(bridge(web, "getNewsInfo").contains("合肥市滨湖新区道路改造工程中标结果公告"));

        // n1003 is the object id the comment is stored under for this banner's article.
        commentAndSeeItListed(detail, "n1003");
    }

    /** Off wifi, the first detail's picture prompt left with back still loads the article. */
    @Test
    public void olderNewsDetailLoadsWhenThePicturePromptIsLeftWithBack() {
        NewsDetailActivity detail = (NewsDetailActivity) banner(0);
        AppDriver.idle();
        // Leaves the picture prompt with back instead of either button.
        ShadowDialog.getLatestDialog().onBackPressed();
        WebView web = detail.findViewById(R.id.wb_details);
        waitUntil(() -> "file:///android_asset/finnewDetailClient.html".equals(shadowOf(web).getLastLoadedUrl()));
    }

    /** Share: the link goes to the share stand-in (no WeChat here) and the server stores the retweet. */
    @Test
    public void olderNewsDetailSharesAndTheRetweetIsStored() {
        NewsDetailActivity detail = (NewsDetailActivity) banner(0);
        keepPictures();
        detail.findViewById(R.id.action_share).performClick();
        waitUntil(() -> String.valueOf(AppDriver.toast()).contains("没有安装"));
        // Polls the server's retweet list for u1001 until the article title shows up.
        waitUntil(() -> post("/user/listUserRetweeted", "u1001", "{}").contains("合肥市滨湖新区道路改造工程中标结果公告"));
    }

    /** Posts a comment from the detail's edit box; the server holds it and the comment list shows it. */
    static void commentAndSeeItListed(android.app.Activity detail, String id) {
        // nanoTime makes the text unique, so the checks cannot match a comment from an earlier
        // run.
        String text = "评论" + System.nanoTime();
        detail.findViewById(R.id.action_edit).performClick();
        // The edit action opens a PopupWindow, taken from the application shadow as the latest
        // one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.content_edittext)).setText(text);
        popup.getContentView().findViewById(R.id.send_button).performClick();
        waitUntil(() -> "评论成功".equals(AppDriver.toast()));
        // The server is checked right after the success toast, filtering by the object id.
        assertTrue(post("/comment/queryCommentList", "u1001", "{\"objectId\":\"" + id + "\",\"commentType\":\"1\"}").contains(text));

        detail.findViewById(R.id.action_comments).performClick();
        android.app.Activity comments = AppDriver.waitForNext(detail, 5000);
        ListView list = comments.findViewById(R.id.mListView);
        // Waits until the list's items hold a CommentBean with exactly this text.
        waitUntil(() -> ArticlesAndCompaniesTest.items(list).stream().anyMatch(c -> text.equals(((CommentBean) c).getComment())));
    }

    @Test
    public void financeNewsDetailPostsACommentThatItsCommentListShows() {
        AppDriver.startAndLogin();
        // A bean with only its id set is enough to open the finance detail; its comments are
        // stored under fn1.
        GeNewsBean news = new GeNewsBean();
        news.setId("fn1");
        FinNewsDetailActivity detail = (FinNewsDetailActivity) AppDriver.open(new Intent(RuntimeEnvironment.getApplication(),
                FinNewsDetailActivity.class).putExtra("news", news).putExtra("position", 0));
        keepPictures();
        commentAndSeeItListed(detail, "fn1");
    }

    @Test
    public void bannerWebPageGetsTheUserAndDeviceThroughTheBridge() throws Exception {
        WebViewActivity page = (WebViewActivity) banner(1);
        WebView web = page.findViewById(R.id.service_use_browser_webview);
        // Banner 1 opens the stub server's VIP page in the WebView.
        assertEquals("http://127.0.0.1:18080/pages/vip.html", shadowOf(web).getLastLoadedUrl());
        String user = bridge(web, "getUserInfo");
        // The user info must carry the default uid quoted.
        assertTrue(user, user.contains("\"u1001\"") && user.contains("0000"));
        assertTrue(bridge(web, "getDeviceInfo").length() > 2);

        List<Boolean> granted = new ArrayList<>();
        // Records the allow flag of each callback; none may arrive before the user answers the
        // dialog.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:18080", (origin, allow, retain) -> granted.add(allow));
        assertTrue(granted.isEmpty()); // no location before the user answers
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Denying through the negative button records exactly one false.
        AppDriver.idle();
        assertEquals(Arrays.asList(false), granted);

        // After a page from another site starts, getUserInfo returns null, which String.valueOf
        // shows as "null".
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://other.example/page.html", null); // a link to another site
        assertEquals("null", bridge(web, "getUserInfo"));
    }
}
