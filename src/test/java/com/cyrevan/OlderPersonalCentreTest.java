/*
 * Drives the older personal-centre, settings and notice screens from start to finish under
 * Robolectric. Each test opens an activity with the intent its caller would send, taps views or
 * dialog entries, and answers any activity started for a result. It then polls with waitUntil
 * until the local server (read back through post) or the screen shows the change. Tests share the
 * signed-in user held in LSharePreference, which OlderDriver.login or freshUser sets, and the
 * day/night mode singleton that some tests reset.
 */
package com.cyrevan;

import static com.cyrevan.OlderDriver.clickRow;
import static com.cyrevan.OlderDriver.open;
import static com.cyrevan.OlderDriver.post;
import static com.cyrevan.OlderDriver.shows;
import static com.cyrevan.OlderDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aiBidding.AppDriver;
import com.aiBidding.R;
import com.cyrevan.bean.SystemNotifyBean;
import com.cyrevan.ui.activity.BoomDetailActivity;
import com.cyrevan.ui.activity.EventActivity;
import com.cyrevan.ui.activity.ExpertAuthenticationActivity;
import com.cyrevan.ui.activity.MoreSettingActivity;
import com.cyrevan.ui.activity.NotifyCationActivity;
import com.cyrevan.ui.activity.SettingActivity;
import com.cyrevan.ui.activity.SystemNotifyDetailActivity;
import com.cyrevan.ui.activity.WebViewActivity;
import com.cyrevan.ui.activity.WebViewv1Activity;
import com.cyrevan.utils.JsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The older personal centre, settings and notices (com.cyrevan). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderPersonalCentreTest {

    /**
     * Runs after each test and hands cleanup to AppDriver.tearDown, so the next test starts from
     * AppDriver's reset state.
     */
    @After
    public void tearDown() {
        AppDriver.tearDown();
    }

    @Test
    public void signatureIsSavedOnTheServer() {
        OlderDriver.login();
        SettingActivity settings = open(SettingActivity.class, new Intent()); // as PersonalFragment opens it
        settings.findViewById(R.id.textview_user_sign).performClick();
        // The latest dialog is the one the click on the signature field just opened, so that click
        // has to come first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // editText searches the whole dialog window; if the dialog held no EditText it would
        // return null and this call would throw.
        editText(dialog.getWindow().getDecorView()).setText("种地也要讲科学");
        OlderDriver.clickText(dialog.getWindow().getDecorView(), "确定");
        // The server copy and the screen are awaited separately, because the settings screen may
        // update only after the save reply arrives.
        waitUntil(() -> post("/user/queryUserInfo", "u1001", "{}").contains("种地也要讲科学"));
        waitUntil(() -> shows(settings, "种地也要讲科学"));
    }

    /**
     * Depth-first search that returns the first EditText in child order, or the root itself if it
     * is one. A leaf that is not an EditText fails the loop condition at once and yields null.
     */
    private static EditText editText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) root).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void memberEventOpensItsPage() {
        EventActivity events = open(EventActivity.class, new Intent()); // as PersonalFragment opens it
        ListView list = events.findViewById(R.id.mListView);
        // Waits until the adapter holds at least one data row beyond its headers and footers. With
        // one header and one footer, for example, the count must reach 3.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The header count is the position of the first data row, so with one header the test
        // clicks position 1.
        clickRow(list, list.getHeaderViewsCount());
        // Robolectric only records started activities, so the intent is read back here and never
        // launched.
        Intent page = shadowOf(events).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/pages/ev2.html", page.getStringExtra("url"));
    }

    @Test
    public void systemNoticeDetailShowsItsText() {
        OlderDriver.login();
        // Builds the bean from JSON and passes it under "data", as the notice list would.
        SystemNotifyBean bean = JsonUtils.fromJson("{\"noticeId\":\"s1\",\"title\":\"欢迎使用\",\"date\":\"2024-05-01\"}", SystemNotifyBean.class);
        SystemNotifyDetailActivity detail = open(SystemNotifyDetailActivity.class, new Intent().putExtra("data", bean)); // as SystemNotifyFragment opens it
        waitUntil(() -> shows(detail, "完善名片、定制订阅"));
        // Raw tag text must not appear, so the notice body is shown as rendered text and not as
        // markup.
        assertTrue(!shows(detail, "<p>"));
    }

    @Test
    public void weatherTestPageIsLoaded() {
        WebViewv1Activity web = open(WebViewv1Activity.class, new Intent());
        WebView view = web.findViewById(R.id.service_use_browser_webview);
        // The page is loaded when the activity is created, so no waiting is needed before reading
        // the last loaded URL.
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("weather"));
    }

    /**
     * Empty request body sent with the server queries that read the current user.
     */
    private static final String ME = "{}";

    /** A small picture as the gallery or the cropper leaves it. */
    private static File photo(String path) throws IOException {
        // mkdirs returns false when the folder already exists, and its result is ignored.
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8×8 bitmap written as JPEG gives a real file the code under test can decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private static String uid() {
        // Returns an empty string when no user is stored, which is what logOutForgetsTheUser
        // expects after signing out.
        return com.LBase.util.LSharePreference.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getString("user_id", "");
    }

    @Test
    public void avatarIsCroppedUploadedAndSaved() throws IOException {
        OlderDriver.freshUser();
        SettingActivity settings = open(SettingActivity.class, new Intent());
        // The avatar URL before the change, kept so the wait below can tell when a new one has
        // been stored.
        String head = com.LBase.util.LSharePreference.getInstance(settings).getString("user_head_url", "");
        settings.findViewById(R.id.iv_user_head_icon).performClick();
        OlderDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // Choosing the album starts a picker for a result. No picker runs, so the test takes the
        // intent and answers it itself.
        ShadowActivity.IntentForResult album = shadowOf(settings).getNextStartedActivityForResult();
        File picked = photo(settings.getCacheDir() + "/album.jpg");
        shadowOf(settings).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // On a picked picture the screen starts the crop action next. The test checks that intent
        // and then plays the cropper's part.
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The cropped file has to exist at the EXTRA_OUTPUT path before the OK result, because the
        // screen uploads whatever is at that path.
        photo(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitUntil(() -> !head.equals(com.LBase.util.LSharePreference.getInstance(settings).getString("user_head_url", ""))); // the uploaded one
        String url = com.LBase.util.LSharePreference.getInstance(settings).getString("user_head_url", "");
        // The URL is passed as the failure message. The server's copy of the profile must hold the
        // same URL that was stored locally.
        assertTrue(url, url.contains("18080") && post("/user/queryUserInfo", uid(), ME).contains(url));
    }

    @Test
    public void sexAndBirthdayAreSavedOnTheServer() {
        OlderDriver.freshUser();
        SettingActivity settings = open(SettingActivity.class, new Intent());
        settings.findViewById(R.id.rlUserGender).performClick();
        OlderDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        // Choosing 女 must reach the server as sex 2.
        waitUntil(() -> post("/user/queryUserInfo", uid(), ME).contains("\"sex\":2"));
        waitUntil(() -> shows(settings, "女"));
        settings.findViewById(R.id.textview_user_age).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The date dialog opens on today, so confirming it straight away saves today's date in
        // yyyy-MM-dd.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        waitUntil(() -> post("/user/queryUserInfo", uid(), ME).contains("\"birthday\":\"" + today + "\""));
        waitUntil(() -> shows(settings, today));
    }

    @Test
    public void logOutForgetsTheUser() {
        OlderDriver.login();
        SettingActivity settings = open(SettingActivity.class, new Intent());
        settings.findViewById(R.id.logout_btn).performClick();
        // Signing out finishes the screen and returns "zhuxiao" = "true" to its caller, and the
        // stored user id is cleared.
        assertTrue(settings.isFinishing());
        assertEquals("true", shadowOf(settings).getResultIntent().getStringExtra("zhuxiao"));
        assertEquals("", uid());
    }

    @Test
    public void textSizePictureModeAndThemeAreKept() {
        MoreSettingActivity more = open(MoreSettingActivity.class, new Intent()); // as PersonalFragment opens it
        more.findViewById(R.id.rl_news_textsize).performClick();
        OlderDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "大");
        assertTrue(shows(more, "大"));
        AppDriver.tap(more.findViewById(R.id.ssv_pic_switch));
        AppDriver.tap(more.findViewById(R.id.ssv_switch));
        com.LBase.util.LSharePreference sp = com.LBase.util.LSharePreference.getInstance(more);
        // With 大 chosen and both switches tapped, the size type is 2, theme_mode is 1 and picture
        // mode is NEWS_HAVE_PIC.
        assertEquals(2, sp.getInt("sp_news_textsize_type", 0));
        assertEquals(1, sp.getInt("theme_mode", 0));
        assertEquals(com.cyrevan.common.Const.NEWS_HAVE_PIC, sp.getInt("sp_pic_mode", -1));
        // A second instance reads the stored size, which shows the choice is kept across openings.
        MoreSettingActivity again = open(MoreSettingActivity.class, new Intent());
        assertTrue(shows(again, "大"));
        com.LBase.util.ObserverManager.getInstance().changeMode(false); // the mode lives in a singleton: later tests start in day mode
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws IOException {
        MoreSettingActivity more = open(MoreSettingActivity.class, new Intent());
        // The file is placed in the app's file cache, so only the clearing step can remove it.
        File cached = photo(com.cyrevan.utils.CommonUtil.getFileCachePath(more) + "/cached.jpg");
        more.findViewById(R.id.rl_clear_cache).performClick();
        OlderDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The confirmation toast is awaited first, because the screen may already show 0B before
        // anything has been cleared.
        waitUntil(() -> "已成功清除缓存~".equals(AppDriver.toast())); // the clearing's own message: the size shown on opening may already read 0B
        waitUntil(() -> shows(more, "0B"));
        assertTrue(!cached.exists());
    }

    @Test
    public void replyToMeOpensThePostWhereTheReplyIsStored() {
        OlderDriver.login();
        // Server data is set up as a second user so the signed-in user gets a reply and a follow
        // notice.
        post("/comment/doComment", "u1002", "{\"id\":\"t1003\",\"type\":\"6\",\"content\":\"我们有施工队\"}"); // another user replies to my post
        post("/news/tipoffUserFollow", "u1002", "{\"tipoffUid\":\"u1001\"}"); // and follows me: a private message
        NotifyCationActivity notices = open(NotifyCationActivity.class, new Intent()); // as PersonalFragment opens it
        // Fragment 0 is the replies tab.
        View replies = notices.getSupportFragmentManager().getFragments().get(0).getView();
        ListView list = replies.findViewById(R.id.mListView);
        waitUntil(() -> OlderDriver.lists(list, "我们有施工队"));
        ((androidx.viewpager.widget.ViewPager) notices.findViewById(R.id.viewPager)).setCurrentItem(1);
        ListView messages = notices.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.mListView);
        waitUntil(() -> OlderDriver.lists(messages, "关注了您"));
        clickRow(list, list.getHeaderViewsCount());
        Activity post = OlderDriver.next(notices);
        assertTrue(post instanceof BoomDetailActivity);
        waitUntil(() -> shows(post, "承接市政管网工程劳务分包")); // the post has loaded
        ((EditText) post.findViewById(R.id.comment_info)).setText("欢迎联系");
        post.findViewById(R.id.comment_send).performClick();
        waitUntil(() -> post("/comment/queryCommentList", "u1001", "{\"objectId\":\"t1003\",\"commentType\":\"1\"}").contains("欢迎联系"));
    }

    /** 点评论人的名字进他的个人中心（按 uid 打开），私信发到他那里 */
    @Test
    public void privateMessageFromACommentersCentreReachesThem() {
        OlderDriver.login();
        Activity booms = open(com.cyrevan.ui.activity.BoomActivity.class, new Intent()); // as a local service of type 1 opens it
        ListView list = booms.findViewById(R.id.mListView);
        AppDriver.settle();
        // At most four load-more calls are made, because posts from other tests can push the
        // wanted comment off the first page.
        for (int page = 1; page < 5 && !OlderDriver.lists(list, "李经理：我们有沥青"); page++) { // 李经理 commented on t1001; other tests' posts list first
            ((com.cyrevan.ui.custom.XListView.XListView.IXListViewListener) booms).onLoadMore();
            AppDriver.settle();
        }
        TextView name = commentBy(list, "李经理：");
        ((Spanned) name.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(name);
        Activity centre = OlderDriver.next(booms);
        waitUntil(() -> shows(centre, "李经理"));
        centre.findViewById(R.id.iv_private_msg).performClick();
        Activity msg = OlderDriver.next(centre);
        // The nanoTime suffix makes the text unique, so messages left by earlier runs cannot
        // satisfy the check.
        String text = "沥青还要吗" + System.nanoTime();
        ((EditText) msg.findViewById(R.id.edittext_content)).setText(text);
        msg.findViewById(R.id.title_right).performClick();
        waitUntil(msg::isFinishing);
        assertTrue(post("/user/listUserPrivateMessages", "u1002", "{}").contains(text));
    }

    /** The comment line of a row that starts with the commenter's name. */
    private static TextView commentBy(ListView list, String name) {
        // Each row is built afresh with getView(i, null, list), so rows not yet laid out are
        // searched too. Only the row's touchable views are checked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (View v : row.getTouchables()) {
                if (v.getId() == R.id.tv_comment && ((TextView) v).getText().toString().startsWith(name)) {
                    return (TextView) v;
                }
            }
        }
        // Throws instead of returning null, so a missing comment fails with its name in the
        // message.
        throw new AssertionError("no comment by " + name);
    }

    @Test
    public void expertApplicationUploadsTwoPhotos() throws IOException {
        OlderDriver.freshUser();
        ExpertAuthenticationActivity expert = open(ExpertAuthenticationActivity.class, new Intent()); // as PersonalFragment opens it
        ((EditText) expert.findViewById(R.id.etUserName)).setText("李农");
        ((EditText) expert.findViewById(R.id.etUserIdNumber)).setText("340104198001011234");
        int n = 0;
        // Both image slots go through the same pick steps, and n numbers the files card0 and
        // card1.
        for (int id : new int[] {R.id.ivIdImage, R.id.ivCertificateImage}) {
            expert.findViewById(id).performClick();
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // 从手机相册选择
            ShadowActivity.IntentForResult pick = shadowOf(expert).getNextStartedActivityForResult();
            File f = photo(expert.getCacheDir() + "/card" + (n++) + ".jpg");
            shadowOf(expert).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
            // The image view's tag is set only once a picked picture is accepted.
            assertTrue(expert.findViewById(id).getTag() != null);
        }
        expert.findViewById(R.id.title_right).performClick();
        waitUntil(expert::isFinishing);
        // A submitted application is stored on the server with state "1".
        assertTrue(post("/user/expertjudge", uid(), ME).contains("\"state\":\"1\""));
    }
}
