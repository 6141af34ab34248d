/*
 * Exercises the app's start path under Robolectric: each test drives screens through AppDriver and
 * checks views, toasts, dialogs, started intents and the preferences the app writes. Most tests
 * begin at the launcher through AppDriver.launch or startToMain, which start StubServer, so
 * replies come from its seed data. One test stops the server to force the local channel fallback.
 * After every test AppDriver.tearDown waits for outstanding requests and closes every activity the
 * test built, so late replies cannot land in the next test.
 */
package com.aiBidding;

import static com.aiBidding.AppDriver.toast;
import static com.aiBidding.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.LBase.util.LSharePreference;
import com.bradavik.activity.InsuranceMainActivity;
import com.cyrevan.ui.activity.AdvWebActivity;
import com.cyrevan.ui.activity.GuideActivity;
import com.cyrevan.ui.activity.UserProtocolActivity;
import com.cyrevan.ui.activity.UserSecrecyActivity;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.update.DownloadDialog;
import com.finance.activity.FinAboutusActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

import stubserver.StubServer;

/** The launch, the agreement pages, the login panel, WeChat login, the version check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        AppDriver.tearDown();
    }

    /**
     * Looks up the app's preference helper for the application context; the assertions compare
     * keys the screens wrote there.
     */
    private static LSharePreference sp() {
        return LSharePreference.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Agree, grant, the channel lists are cached, the countdown opens the main shell. */
    @Test
    public void agreeingAndGrantingOpensTheMainShellWithItsLoginPanel() {
        // startToMain grants the permissions before launching, and it taps yes only if a
        // UserReadDialog is showing.
        InsuranceMainActivity main = AppDriver.startToMain();
        AppDriver.settle(); // the splash's channel requests have been answered (its countdown runs on the test's clock, not theirs)
        // The main shell's bottom RadioGroup is expected to hold five entries once the shell is
        // built.
        assertEquals(5, ((RadioGroup) main.findViewById(R.id.rgMain)).getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login).getVisibility());
        assertEquals("111", sp().getString("sp_read_tips", ""));
        // This is "net" because StubServer answered the channel request; the test without a server
        // expects "local" instead.
        assertEquals("net", sp().getString("channel_cached_from", ""));
        assertTrue(sp().getString("channel_cached_head", "").contains("招标公告"));
        assertFalse(sp().getString("channel_comunity_gx", "").isEmpty());
        // the consent is remembered: the next launch shows no dialog
        ShadowDialog.reset();
        AppDriver.launch();
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void decliningTheConsentClosesTheApp() {
        // Permissions are not granted here: the test only needs the consent dialog, which a fresh
        // Robolectric app with empty preferences shows on launch.
        GuideActivity guide = AppDriver.launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppDriver.clickInDialog(R.id.no);
        assertTrue(guide.isFinishing());
    }

    /** The start-page ad shows; tapping it opens its link in AdvWebActivity. */
    @Test
    public void tappingTheStartPageAdOpensItsPage() {
        AppDriver.grantPermissions();
        GuideActivity guide = AppDriver.launch();
        AppDriver.clickInDialog(R.id.yes);
        // waitUntil advances the looper clock in 50 ms steps until the splash has handled its ad
        // reply and shown the ad container.
        waitUntil(() -> guide.findViewById(R.id.rlyt_guide_img).getVisibility() == View.VISIBLE);
        guide.findViewById(R.id.guide_img).performClick();
        // If the click starts nothing within 2 s, waitForNext fails with "no activity started".
        Activity ad = AppDriver.waitForNext(guide, 2_000);
        assertTrue(ad instanceof AdvWebActivity);
        assertEquals(StubServer.BASE_URL + "/pages/start-hefei.html", ad.getIntent().getStringExtra("url")); // the city's start page
    }

    /** With the server down the splash still ends, with the channels from R.xml.channel. */
    @Test
    public void withoutTheServerTheChannelsComeFromTheXml() {
        // The finally block restarts the server even when an assertion fails.
        StubServer.stop();
        try {
            // The test stores the value the first test finds after agreeing, so this launch is
            // expected to skip the consent dialog.
            sp().setString("sp_read_tips", "111");
            AppDriver.grantPermissions();
            // The activity is built directly with a null intent because launch would start the
            // server again.
            GuideActivity guide = AppDriver.build(GuideActivity.class, null);
            assertTrue(AppDriver.waitForNext(guide, 10_000) instanceof InsuranceMainActivity);
            assertEquals("local", sp().getString("channel_cached_from", ""));
            assertTrue(sp().getString("channel_cached", "").contains("channelName"));
        } finally {
            StubServer.start();
        }
    }

    /** The agreement and privacy pages open from the consent dialog, the panel and About. */
    @Test
    public void agreementPagesOpenWithTheirHtml() throws Exception {
        GuideActivity guide = AppDriver.launch();
        // The consent text carries clickable spans; the asserts below expect links[0] to open the
        // user agreement and links[1] the privacy page.
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        Activity page = AppDriver.waitForNext(guide, 1_000);
        assertTrue(page instanceof UserProtocolActivity);
        assertEquals("file:///android_asset/xieyi.html",
                shadowOf((WebView) page.findViewById(R.id.wv_user_protocol)).getLastLoadedUrl());
        links[1].onClick(content);
        assertTrue(AppDriver.waitForNext(guide, 1_000) instanceof UserSecrecyActivity);
        // The assets are read directly because the shadow WebView only records the URL it was
        // asked to load and renders nothing.
        for (String html : new String[] {"xieyi.html", "yinsi.html"}) {
            try (InputStream in = guide.getAssets().open(html)) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<body"));
            }
        }
        Activity about = AppDriver.open(new Intent(guide, FinAboutusActivity.class));
        about.findViewById(R.id.btn_ysxy).performClick();
        assertTrue(AppDriver.waitForNext(about, 1_000) instanceof UserSecrecyActivity);
    }

    /** The panel needs the consent box; a wrong password shows the server's message. */
    @Test
    public void loginPanelNeedsConsentAndShowsTheServersMessage() {
        InsuranceMainActivity main = AppDriver.startToMain();
        // Before the consent box is ticked, tapping phone login should raise only the toast.
        main.findViewById(R.id.btnPhone).performClick();
        assertEquals("请先同意用户协议与隐私协议", toast());
        main.findViewById(R.id.btn_yhxy).performClick();
        assertTrue(AppDriver.waitForNext(main, 1_000) instanceof UserProtocolActivity);
        // Ticking the box lets the panel open; with the number field still empty, the login
        // attempt yields the empty-account toast.
        main.findViewById(R.id.check).performClick();
        main.findViewById(R.id.btnPhone).performClick();
        main.findViewById(R.id.login_btn).performClick();
        assertEquals("账号不能为空", toast());
        AppDriver.type(main, R.id.number, AppDriver.PHONE);
        AppDriver.type(main, R.id.password, "wrong");
        main.findViewById(R.id.login_btn).performClick();
        // The reply comes back on a network worker thread, and its toast appears only after the
        // main looper handles it, so the test polls.
        waitUntil(() -> "密码错误".equals(toast()));
        assertTrue(sp().getString("user_id", "").isEmpty());
    }

    /** Logging in through the panel stores the profile and hides the panel. */
    @Test
    public void loggingInThroughThePanelStoresTheUser() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        // The seed data is expected to give PHONE the user id u1001.
        assertEquals("u1001", sp().getString("user_id", ""));
        assertEquals(AppDriver.PHONE, sp().getString("user_phone_number", ""));
        assertEquals(View.GONE, main.findViewById(R.id.ll_login).getVisibility());
    }

    /** WeChat login with the stand-in: WeChat is not installed and the panel stays usable. */
    @Test
    public void weChatLoginSaysWeChatIsNotInstalled() {
        InsuranceMainActivity main = AppDriver.startToMain();
        main.findViewById(R.id.check).performClick();
        main.findViewById(R.id.btnWx).performClick();
        assertEquals("你还没有安装微信", toast());
        main.findViewById(R.id.btnPhone).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rtlt_login).getVisibility());
    }

    /** An older installed version gets the update dialog with the change log and a download. */
    @Test
    public void newerVersionShowsTheChangeLogAndDownloads() {
        // Lowering the installed versionName to 0.9 makes the server's version count as newer, so
        // the version check shows the update PromptDialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        InsuranceMainActivity main = AppDriver.startToMain();
        // The test searches all shown dialogs because another dialog may have been shown after the
        // prompt.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PromptDialog));
        View update = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PromptDialog).findFirst().get()
                .getWindow().getDecorView();
        AppDriver.clickText(update, "优化启动速度");
        AppDriver.clickText(update, "马上更新");
        Dialog download = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DownloadDialog).findFirst().get();
        ProgressBar bar = download.findViewById(R.id.down_pb);
        // Checking that max is above zero keeps an untouched bar (0 of 0) from counting as a
        // finished download.
        waitUntil(() -> bar.getMax() > 0 && bar.getProgress() == bar.getMax());
        assertEquals("100%", ((TextView) download.findViewById(R.id.progre_num)).getText().toString());
        Intent install = shadowOf(main).getNextStartedActivity(); // then the system installer
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** Skipping the splash opens the main shell once; the countdown's end opens no second one. */
    @Test
    public void skippingTheSplashOpensTheMainShellOnce() {
        AppDriver.grantPermissions();
        GuideActivity guide = AppDriver.launch();
        AppDriver.clickInDialog(R.id.yes);
        // Skip is pressed right after consent, while the countdown is still running.
        guide.findViewById(R.id.tv_skip_guide_img).performClick();
        assertTrue(AppDriver.waitForNext(guide, 1_000) instanceof InsuranceMainActivity);
        // Advancing four seconds runs the countdown past its end; the null check proves it started
        // no second main shell.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertTrue(shadowOf(guide).getNextStartedActivity() == null);
    }
}
