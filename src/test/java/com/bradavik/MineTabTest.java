/*
 * Drives the app's Mine tab and the screens it opens under Robolectric, against the stub server,
 * both through the app's own screens and by direct HTTP posts. Helpers select the tab, click a row
 * and capture the activity it starts, read texts, walk view trees for a label, and answer dialogs,
 * pickers and croppers by handing results back to the screen that started them. post builds the
 * same base/param JSON envelope for every request, which lets tests seed state such as follows,
 * collections and blocks, and check what the app saved. Tests that change an account register a
 * fresh phone through newPhone and log in with it; the others use AppDriver's default login.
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
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.LBase.util.LSharePreference;
import com.aiBidding.AppDriver;
import com.aiBidding.R;
import com.bradavik.activity.BindingPhoneActivity;
import com.bradavik.activity.InsuranceMainActivity;
import com.bradavik.activity.MyCardActivity;
import com.bradavik.activity.StartLoginActivity;
import com.bradavik.fragment.InsMyselfFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** The Mine tab and the screens it opens, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * JUnit runs this after every test, failed ones included, so each test's app state is handed
     * to AppDriver.tearDown before the next starts.
     */
    @After
    public void tearDown() {
        AppDriver.tearDown();
    }

    /* ---------------- helpers ---------------- */

    /** Selects the Mine tab through its RadioButton; returns the tab's view. */
    static View mine(InsuranceMainActivity main) {
        // Idling after the click lets the tab switch and its fragment transaction run before the
        // fragments are searched.
        main.findViewById(R.id.tbFind).performClick();
        AppDriver.idle();
        // Only a visible InsMyselfFragment counts, so one that is attached but hidden does not
        // satisfy the lookup.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof InsMyselfFragment && f.isVisible()) {
                return f.getView();
            }
        }
        // Reached when no visible InsMyselfFragment exists after the click, failing the test
        // rather than returning null.
        throw new AssertionError("Mine tab not shown");
    }

    /** Clicks a row of the Mine tab and opens the screen it starts. */
    static Activity row(InsuranceMainActivity main, int id) {
        // Empties the started-activity queue first, so the wait below sees only what this click
        // starts and not a screen left from an earlier row.
        shadowOf(main).clearNextStartedActivities();
        mine(main).findViewById(id).performClick();
        // Whatever AppDriver.waitForNext yields for main within its 5_000 limit is the screen the
        // row opened.
        return AppDriver.waitForNext(main, 5_000);
    }

    /**
     * The id must name a TextView or a subclass; an id missing from root gives null and a
     * NullPointerException on getText.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole decor view, so views outside the content layout are reached too.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Waits for the card reply to fill in the name; until then MyCardActivity refuses every tap. */
    static void waitForCard(Activity card) {
        // An empty tv_name means the card reply has not come in yet.
        AppDriver.waitUntil(() -> !text(card, R.id.tv_name).isEmpty());
    }

    /**
     * Sets the text directly without idling, so the value is in place when the caller's next click
     * runs.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * AppDriver.idle after the click lets work the click queued run before the caller reads the
     * screen.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppDriver.idle();
    }

    /**
     * getTextOfLatestToast gives null when no toast was shown; String.valueOf turns that into the
     * text "null", so contains and equals checks never throw.
     */
    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Matches a substring of the latest toast, not its whole text.
     */
    static void waitToast(String s) {
        AppDriver.waitUntil(() -> toast().contains(s));
    }

    /**
     * LSharePreference opened on the Robolectric application; the tests read user_id and
     * user_head_url from it.
     */
    static LSharePreference sp() {
        return LSharePreference.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Clicks the button with the given text in the dialog in front. */
    static void dialogButton(String label) {
        // Only the most recent dialog is searched, so the button's dialog must be the last one
        // created.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        // Matches the label exactly; a TextView whose text only contains it is not found here.
        View b = find(d.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, b);
        b.performClick();
        AppDriver.idle();
    }

    /**
     * Exact-match form, the one dialogButton uses.
     */
    static View find(View v, String label) {
        return find(v, label, true);
    }

    /** The TextView under v showing label (exactly, or within its text). */
    static View find(View v, String label, boolean exact) {
        // Exact mode compares the whole CharSequence with contentEquals, so styled text still
        // matches; loose mode checks contains on its string form.
        if (v instanceof TextView && (exact ? label.contentEquals(((TextView) v).getText())
                : ((TextView) v).getText().toString().contains(label))) {
            return v;
        }
        // Depth first, children in index order: the first TextView met that matches wins, and null
        // comes back only when no view in the subtree matches.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label, exact);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Returns v itself if it is a TextView, otherwise the first TextView in depth-first order, or
     * null; used to tap a list row's first text.
     */
    static TextView firstText(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        // The instanceof check in the loop condition makes a view that is neither text nor group
        // end at once with null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = firstText(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Hands the result of a finished child screen back to the screen that started it for a result. */
    static void returnTo(Activity parent, Activity child) {
        // Pops the parent's next started-for-result intent and delivers the child's result code
        // and data to the parent, as if the child had returned; with no such intent pending,
        // .intent throws NullPointerException.
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The user picks a picture in the album; the system cropper writes its square where the screen asked. */
    static void pickAndCrop(Activity screen) throws Exception {
        AppDriver.forgetFileProviderRoots();
        dialogButton("从手机相册选择");
        // A real 16x16 JPEG in the screen's cache, so the file URI handed back as the album pick
        // points at a decodable image.
        java.io.File src = new java.io.File(screen.getCacheDir(), "album.jpg");
        jpeg(src);
        // The album pick must have been started for result with ACTION_GET_CONTENT; its reply
        // carries the file URI as data.
        Intent album = nextForResult(screen, Intent.ACTION_GET_CONTENT);
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(src)));
        // After the album reply the screen starts the crop; the crop's output extra is a Uri whose
        // path is where the test writes the cropped image before reporting RESULT_OK with an empty
        // intent.
        Intent crop = nextForResult(screen, "com.android.camera.action.CROP");
        jpeg(new java.io.File(((android.net.Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /**
     * Pops started-for-result intents in order until one has the action, discarding the others;
     * when none matches, the failure message carries the latest toast, showing what the screen
     * reported instead.
     */
    static Intent nextForResult(Activity screen, String action) {
        for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            if (action.equals(i.intent.getAction())) {
                return i.intent;
            }
        }
        throw new AssertionError("not started: " + action + " (" + toast() + ")");
    }

    static void jpeg(java.io.File f) throws java.io.IOException {
        // Parent directories are made first, since the crop's output path may not exist yet.
        f.getParentFile().mkdirs();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888);
        // The bitmap is filled with a single colour and compressed as JPEG at quality 90 into f.
        b.eraseColor(0xFF3366CC);
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    /** Posts to the server as the app does (the test's side: the SMS a user reads, seed-like setup). */
    static JsonObject post(String path, String uid, String... kv) {
        // The stub server is started before connecting, so post works even before any app screen
        // exists.
        StubServer.start();
        try {
            JsonObject param = new JsonObject();
            // kv holds alternating keys and values: ("newsId", "n1001") gives param
            // {"newsId":"n1001"}; an odd count throws ArrayIndexOutOfBoundsException on the last
            // key.
            for (int i = 0; i < kv.length; i += 2) {
                param.addProperty(kv[i], kv[i + 1]);
            }
            // The body is {"base":{"uid":…},"param":{…}}; an empty uid is passed for calls made
            // before an account exists.
            JsonObject base = new JsonObject();
            base.addProperty("uid", uid);
            JsonObject body = new JsonObject();
            body.add("base", base);
            body.add("param", param);
            HttpURLConnection con = (HttpURLConnection) new URL(StubServer.BASE_URL + path).openConnection();
            // setDoOutput makes HttpURLConnection send the body as a POST.
            con.setDoOutput(true);
            try (OutputStream o = con.getOutputStream()) {
                o.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws IOException on an HTTP error status, and the catch turns that
            // into a test failure.
            try (InputStream in = con.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads base.msg, the server's status text; a reply without a base object throws
     * NullPointerException.
     */
    static String msg(JsonObject reply) {
        return reply.getAsJsonObject("base").get("msg").getAsString();
    }

    /** The SMS the user receives: a code for the phone (the server's latest for it). */
    static String sms(String phone, String type, String uid) {
        AppDriver.newPhone(); // AppDriver keeps the log the SMS goes to from now on
        // Asks the server for a code for the phone, then reads the one AppDriver captured for it;
        // the code requested here is the latest one.
        post("/user/queryValidCode", uid, "phone", phone, "type", type);
        return AppDriver.smsCode(phone);
    }

    /**
     * Seeded from the clock modulo 1_000_000, so runs started at different times begin at
     * different numbers; newPhone and bindWeChatAndBindAPhone both advance it.
     */
    private static int sPhone = (int) (System.nanoTime() % 1_000_000);

    /** A new account (registered through the server), so a test may change its state. */
    static String newPhone() {
        // Eleven digits: 1370 plus seven digits, wrapping at 10_000_000; sPhone 42 gives
        // 13700000042.
        String phone = String.format("1370%07d", (sPhone++ % 10_000_000));
        String code = sms(phone, "ijk123ijk", "");
        // Registers with the code just received; the password goes to the server as the fixed
        // hashed string.
        JsonObject r = post("/user/regisiter", "", "phone", phone, "pwd", "e10adc3949ba59abbe56e057f20f883e", "validCode", code);
        // Fails with the server's msg as the message unless base.code is "000000".
        assertEquals(msg(r), "000000", r.getAsJsonObject("base").get("code").getAsString());
        return phone;
    }

    /** Starts the app and logs in through the login panel with the given phone (password 123456). */
    static InsuranceMainActivity loginAs(String phone) {
        // Starts the app to its main screen, then logs in on its panel with AppDriver.PASSWORD.
        return AppDriver.loginOnPanel(AppDriver.startToMain(), phone, AppDriver.PASSWORD);
    }

    /* ---------------- 42, 43: the summary ---------------- */

    @Test
    public void summaryShowsNameVipStateAndPointsFromTheServer() {
        // The default account from startAndLogin, expected under the name 张工.
        InsuranceMainActivity main = AppDriver.startAndLogin();
        View v = mine(main);
        AppDriver.settle(); // the tab shows the points cached at login (before its reward) until its own reply is in
        AppDriver.waitUntil(() -> !text(v, R.id.tv_integral).isEmpty());
        assertEquals("张工", text(v, R.id.user_name));
        String uid = sp().getString("user_id");
        // The expected points are the server's current experience rather than a fixed number, so
        // they follow whatever the account has already earned.
        String points = post("/user/queryExperience", uid).getAsJsonObject("data").get("experience").getAsString();
        assertEquals(points, text(v, R.id.tv_integral));
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_vip).getVisibility());
    }

    @Test
    public void loggedOutRowsLeadToLogin() {
        // Not logged in, each of these rows opens the login screen instead of its own.
        InsuranceMainActivity main = AppDriver.startToMain();
        // row clears the started activities for each id, so every assertion sees only that row's
        // screen.
        for (int id : new int[] {R.id.rel_setting, R.id.phone_login, R.id.myComment, R.id.mySubscribe}) {
            assertTrue(row(main, id) instanceof StartLoginActivity);
        }
    }

    @Test
    public void miniProgramRowSendsTheRequestToWeChat() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        // Waits for a toast mentioning WeChat and checks that the main screen stays open.
        mine(main).findViewById(R.id.rl_xcx).performClick();
        waitToast("微信");
        assertFalse(main.isFinishing());
    }

    /* ---------------- 44: the business card ---------------- */

    @Test
    public void editCardFieldsPhoneAndAddressAreSavedAndShownAgain() {
        // A fresh account, since the card's job, phone and address are changed on the server.
        String phone = newPhone();
        InsuranceMainActivity main = loginAs(phone);
        String uid = sp().getString("user_id");
        Activity card = row(main, R.id.ll_company);
        waitForCard(card);
        // the job (platform preference, picked from the server's list)
        click(card, R.id.tv_job);
        // The job field opens a picker; its first row is tapped only once the adapter has data and
        // the RecyclerView has laid out children.
        Activity job = AppDriver.waitForNext(card, 5_000);
        androidx.recyclerview.widget.RecyclerView rv = job.findViewById(R.id.recyclerView);
        AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
        firstText(rv.getChildAt(0)).performClick();
        String plat = text(job, R.id.et_name);
        assertFalse(plat.isEmpty());
        // left_menu finishes the picker; returnTo then delivers its result so the card's tv_job
        // shows the picked text.
        click(job, R.id.left_menu);
        AppDriver.waitUntil(job::isFinishing);
        returnTo(card, job);
        assertEquals(plat, text(card, R.id.tv_job));
        // the phone, verified by SMS
        click(card, R.id.tv_phone);
        Activity ph = AppDriver.waitForNext(card, 5_000);
        // A fixed new number; the card accepts it only with an SMS code from the server.
        String newPhone = "13912345678";
        type(ph, R.id.et_name, newPhone);
        click(ph, R.id.button_get_authcode);
        waitToast("验证码已发送");
        // sms asks the server again under this type and reads the newest code for the number,
        // which is the one typed.
        type(ph, R.id.edittext_authcode, sms(newPhone, "216clm216", uid));
        click(ph, R.id.left_menu);
        AppDriver.waitUntil(ph::isFinishing);
        // the address on the map
        click(card, R.id.tv_location);
        // The map screen lists places; performItemClick passes a null view, so the click is
        // handled by position 0 alone, and picking it finishes the screen.
        Activity map = AppDriver.waitForNext(card, 5_000);
        AbsListView pois = map.findViewById(R.id.list_view);
        AppDriver.waitUntil(() -> pois.getAdapter().getCount() > 0);
        pois.performItemClick(null, 0, 0);
        AppDriver.waitUntil(map::isFinishing);
        // all of it is on the server, and shown again
        JsonObject saved = post("/nameCard/getNameCard", uid).getAsJsonObject("data");
        assertEquals(plat, saved.get("position").getAsString());
        assertEquals(newPhone, saved.get("telePhone").getAsString());
        assertFalse(saved.get("addressDetail").getAsString().isEmpty());
        // A new MyCardActivity must show the stored phone once its reply arrives, and the stored
        // address.
        Activity again = AppDriver.open(new Intent(main, MyCardActivity.class));
        AppDriver.waitUntil(() -> text(again, R.id.tv_phone).equals(newPhone));
        assertEquals(saved.get("addressDetail").getAsString(), text(again, R.id.tv_location));
    }

    @Test
    public void headerImageIsUploadedAndTheShareSheetShowsTheCardAndQrCode() throws Exception {
        InsuranceMainActivity main = loginAs(newPhone());
        String uid = sp().getString("user_id");
        Activity card = row(main, R.id.ll_company);
        waitForCard(card);
        // btn_head shows the photo choice dialog; pickAndCrop answers it with an album picture and
        // a crop.
        click(card, R.id.btn_head);
        pickAndCrop(card);
        waitToast("操作成功");
        String header = post("/nameCard/getNameCard", uid).getAsJsonObject("data").get("header").getAsString();
        // The stored header must be a URL under the stub server's images path.
        assertTrue(header, header.startsWith(StubServer.BASE_URL + "/images/img"));
        // left_menu on the card opens a share sheet dialog that repeats the card's name and fills
        // in the QR image later, hence the wait.
        click(card, R.id.left_menu);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(text(card, R.id.tv_name), text(sheet, R.id.tv_name));
        android.widget.ImageView qr = sheet.findViewById(R.id.qr_code);
        AppDriver.waitUntil(() -> qr.getDrawable() != null);
    }

    @Test
    public void cardPhoneNeedsTheRightSmsCode() {
        // The default account: changing the card phone is refused without a code and with a wrong
        // one.
        InsuranceMainActivity main = AppDriver.startAndLogin();
        Activity card = row(main, R.id.ll_company);
        waitForCard(card);
        click(card, R.id.tv_phone);
        Activity ph = AppDriver.waitForNext(card, 5_000);
        type(ph, R.id.et_name, "13912340000");
        // With a phone but no code, the prompt toast is shown right after the click.
        click(ph, R.id.left_menu);
        assertEquals("请输入验证码", toast());
        // A wrong code leaves the screen open; the test waits for a toast that contains the
        // code-request wording.
        type(ph, R.id.edittext_authcode, "000000");
        click(ph, R.id.left_menu);
        waitToast("获取验证码");
        assertFalse(ph.isFinishing());
    }

    /* ---------------- 45, 46: my contributions and collections ---------------- */

    @Test
    public void theNeedsIFollow() {
        String phone = newPhone();
        InsuranceMainActivity main = loginAs(phone);
        String uid = sp().getString("user_id");
        // The follow is seeded on the server before the list opens, so its first load already
        // includes it.
        post("/news/tipoffFollow", uid, "tipoffId", "t1002", "action", "follow");
        Activity followed = row(main, R.id.ll_follow);
        AbsListView list = followed.findViewById(R.id.mListView);
        // the XListView's header is a child before the rows arrive
        AppDriver.waitUntil(() -> list.getVisibility() == View.VISIBLE && find(list, "出售九成新医用推车20台，可开票。", false) != null);
        assertEquals("我关注的需求", text(followed, R.id.tv_title));
    }

    @Test
    public void myPublishedPostsAreListed() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        Activity mine = row(main, R.id.rl_release);
        AbsListView list = mine.findViewById(R.id.mListView);
        // The default account's list must show its own post but not the one the followed-needs
        // test finds.
        AppDriver.waitUntil(() -> list.getVisibility() == View.VISIBLE && find(list, "老旧小区改造项目需要外墙涂料", false) != null);
        assertEquals(null, find(list, "出售九成新医用推车20台，可开票。", false));
    }

    @Test
    public void collectedArticlesArePagedAndOpenTheirDetail() {
        InsuranceMainActivity main = loginAs(newPhone());
        String uid = sp().getString("user_id");
        // Collects n1001 through n1011: String.format("n1%03d", 11) gives "n1011".
        for (int i = 1; i <= 11; i++) {
            post("/user/collectNews", uid, "newsId", String.format("n1%03d", i));
        }
        Activity col = row(main, R.id.myComment);
        AbsListView list = col.findViewById(R.id.mListView);
        // The first page holds more than ten adapter items; loading more must add exactly one.
        AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
        // onLoadMore is called on the activity as the XListView listener, without scrolling.
        int first = list.getAdapter().getCount();
        ((com.cyrevan.ui.custom.XListView.XListView.IXListViewListener) col).onLoadMore();
        AppDriver.waitUntil(() -> list.getAdapter().getCount() > first);
        assertEquals(first + 1, list.getAdapter().getCount());
        shadowOf(col).clearNextStartedActivities();
        list.getAdapter().getView(1, null, list).findViewById(R.id.click_layout).performClick(); // the first row after the list's header
        // That first row is n1011, so the newest collection is listed first.
        Intent next = shadowOf(col).getNextStartedActivity();
        assertEquals("com.bradavik.activity.InsNewsDetailsActivity", next.getComponent().getClassName());
        assertEquals("n1011", ((com.cyrevan.bean.NewsEntity) next.getSerializableExtra("news")).getId());
    }

    /* ---------------- 47, 48: invitations ---------------- */

    @Test
    public void inviteCodeIsShownCopiedAndShared() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        Activity inv = row(main, R.id.mySubscribe);
        // The expected invite code is the server's, for the logged-in user id.
        String code = post("/user/queryUserInfo", sp().getString("user_id")).getAsJsonObject("data").get("inviteCode").getAsString();
        assertEquals(code, text(inv, R.id.tv_number));
        click(inv, R.id.tv_copy);
        // Copying puts the code in the clipboard's first item.
        ClipboardManager cm = (ClipboardManager) inv.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
        click(inv, R.id.tv_recomd);
        waitToast("微信");
    }

    @Test
    public void inviteCodeIsAcceptedOnceAndAWrongOneShowsTheServersMessage() {
        InsuranceMainActivity main = loginAs(newPhone());
        // A fresh account has not entered a code, so the write_code row is shown.
        assertEquals(View.VISIBLE, mine(main).findViewById(R.id.write_code).getVisibility());
        Activity w = row(main, R.id.write_code);
        click(w, R.id.tv_left);
        assertEquals("请输入邀请码", toast());
        // An unknown code shows the server's message in a dialog, closed with its confirm button.
        type(w, R.id.edittext_content, "999999");
        click(w, R.id.tv_left);
        AppDriver.waitUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "邀请码不存在") != null);
        dialogButton("确定");
        // 880002 is accepted once; after that the Mine tab hides write_code and a second submit
        // shows the already-entered message.
        type(w, R.id.edittext_content, "880002");
        click(w, R.id.tv_left);
        AppDriver.waitUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "恭喜您，邀请码填写成功") != null);
        dialogButton("确定");
        // mine reselects the tab on the main screen underneath, whose write_code row is now gone.
        assertEquals(View.GONE, mine(main).findViewById(R.id.write_code).getVisibility());
        click(w, R.id.tv_left);
        AppDriver.waitUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您已填写过邀请码") != null);
    }

    /* ---------------- 49, 50: settings ---------------- */

    @Test
    public void nicknameIsChangedOnTheServerAndAnEmptyOneRefused() {
        InsuranceMainActivity main = loginAs(newPhone());
        Activity set = row(main, R.id.rel_setting);
        click(set, R.id.rl_name);
        Activity mod = AppDriver.waitForNext(set, 5_000);
        // An empty nickname is refused with a toast before any change is made.
        click(mod, R.id.left_menu);
        assertEquals("用户名不能为空", toast());
        type(mod, R.id.et_name, "新名字");
        click(mod, R.id.left_menu);
        waitToast("更新用户信息成功");
        assertTrue(mod.isFinishing());
        // Hands the editor's result to settings, as the back stack would, before the server and
        // Mine tab are checked.
        returnTo(set, mod);
        String uid = sp().getString("user_id");
        assertEquals("新名字", post("/user/queryUserInfo", uid).getAsJsonObject("data").get("userName").getAsString());
        assertEquals("新名字", text(mine(main), R.id.user_name));
    }

    @Test
    public void avatarIsUploadedAndSaved() throws Exception {
        InsuranceMainActivity main = loginAs(newPhone());
        String uid = sp().getString("user_id");
        Activity set = row(main, R.id.rel_setting);
        click(set, R.id.user_icon);
        pickAndCrop(set);
        waitToast("更新用户信息成功");
        String face = post("/user/queryUserInfo", uid).getAsJsonObject("data").get("faceImg").getAsString();
        // The uploaded avatar URL is on the server under the images path and also stored in
        // preferences as user_head_url.
        assertTrue(face, face.startsWith(StubServer.BASE_URL + "/images/img"));
        assertEquals(face, sp().getString("user_head_url"));
    }

    /** The settings screen made again (the phone turned) before any photo was taken comes back. */
    @Test
    public void settingsComeBackWhenMadeAgainBeforeAPhoto() {
        loginAs(newPhone());
        // FinSettingActivity is built directly, then recreated as a configuration change would,
        // and the layout must be back.
        org.robolectric.android.controller.ActivityController<com.finance.activity.FinSettingActivity> set =
                org.robolectric.Robolectric.buildActivity(com.finance.activity.FinSettingActivity.class).setup();
        set.recreate();
        assertNotNull(set.get().findViewById(R.id.user_icon));
        // Tears the controller down in lifecycle order.
        set.pause().stop().destroy();
    }

    @Test
    public void bindWeChatAndBindAPhone() {
        String phone = newPhone();
        InsuranceMainActivity main = loginAs(phone);
        String uid = sp().getString("user_id");
        Activity set = row(main, R.id.rel_setting);
        click(set, R.id.rl_binding);
        // Without WeChat installed, the binding row only shows a toast.
        assertEquals("你还没有安装微信", toast());
        // the phone binding screen, as FinSettingActivity opens it for a WeChat login
        Activity bind = AppDriver.open(new Intent(set, BindingPhoneActivity.class));
        // AppDriver.PHONE is already bound to another account, so a code for it is refused.
        type(bind, R.id.edittext_phonenumber, AppDriver.PHONE);
        click(bind, R.id.button_get_authcode);
        waitToast("该手机号已绑定其他账号");
        // Takes the next number from the same counter as newPhone but with 1360, so it never
        // equals a number newPhone made.
        String other = String.format("1360%07d", sPhone++ % 10_000_000);
        type(bind, R.id.edittext_phonenumber, other);
        click(bind, R.id.button_get_authcode);
        waitToast("验证码已发送至手机");
        type(bind, R.id.edittext_authcode, sms(other, "2", uid));
        click(bind, R.id.button_register);
        // After the code a password screen follows; matching passwords finish it, and the server
        // then lists the new number as the account's mobile.
        Activity pass = AppDriver.waitForNext(bind, 5_000);
        type(pass, R.id.edittext_password, "654321");
        type(pass, R.id.edittext_password1, "654321");
        click(pass, R.id.button_register);
        AppDriver.waitUntil(pass::isFinishing);
        assertEquals(other, post("/user/queryUserInfo", uid).getAsJsonObject("data").get("mobile").getAsString());
    }

    @Test
    public void blockedUsersAreListedAndUnblocked() {
        InsuranceMainActivity main = loginAs(newPhone());
        String uid = sp().getString("user_id");
        // Seeds a hidden user u1002 on the server; the blocked list's first row should show that
        // user's name.
        post("/news/hideTipoffInfo", uid, "id", "u1002");
        Activity set = row(main, R.id.rel_setting);
        click(set, R.id.rl_block_person);
        Activity blocked = AppDriver.waitForNext(set, 5_000);
        AbsListView list = blocked.findViewById(R.id.List_view);
        AppDriver.waitUntil(() -> list.getChildCount() > 0);
        assertEquals("李经理", text(list.getChildAt(0), R.id.user_name));
        list.getChildAt(0).findViewById(R.id.btn_block).performClick();
        // Unblocking is checked on the server, polling until its hidden-user list is empty.
        AppDriver.waitUntil(() -> post("/news/queryHideTipoffUser", uid).getAsJsonObject().getAsJsonArray("data").size() == 0);
    }

    @Test
    public void clearTheCacheAndLogOut() {
        InsuranceMainActivity main = loginAs(newPhone());
        Activity set = row(main, R.id.rel_setting);
        // Clearing the cache needs confirmation; the size label then starts with 0.
        click(set, R.id.rl_wipe_cache);
        dialogButton("确定");
        AppDriver.waitUntil(() -> text(set, R.id.cache).startsWith("0"));
        // Logging out also asks for confirmation, finishes settings, empties user_id and shows the
        // main screen's login panel again.
        click(set, R.id.exit_account);
        dialogButton("确定");
        AppDriver.waitUntil(set::isFinishing);
        assertEquals("", sp().getString("user_id", ""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login).getVisibility());
    }

    @Test
    public void deleteTheAccountAfterTheSmsCode() {
        String phone = newPhone();
        InsuranceMainActivity main = loginAs(phone);
        String uid = sp().getString("user_id");
        Activity set = row(main, R.id.rel_setting);
        click(set, R.id.rl_delete);
        Activity del = AppDriver.waitForNext(set, 5_000);
        // The delete screen requests a code as soon as it opens, before any tap.
        waitToast("验证码已发送");
        click(del, R.id.sure);
        assertEquals("请输入验证码", toast());
        type(del, R.id.et_code, sms(phone, "5", uid));
        click(del, R.id.sure);
        // Two confirmations: one before the account is deleted, one after the deleted toast.
        dialogButton("确定");
        waitToast("账号已注销");
        dialogButton("确定");
        assertTrue(del.isFinishing());
        assertEquals("", sp().getString("user_id", ""));
        // The deleted uid is no longer accepted; the server answers with its login-required
        // message.
        assertEquals("请先登录", msg(post("/user/queryUserInfo", uid)));
    }

    /* ---------------- 51, 52: feedback, about ---------------- */

    @Test
    public void feedbackIsSentAndAnEmptyTextRefused() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        Activity fb = row(main, R.id.relFeed);
        // Empty feedback is refused; text with a contact way is sent and acknowledged by toast.
        click(fb, R.id.button_submit_feedback);
        assertEquals("请写下您的宝贵意见", toast());
        type(fb, R.id.edittext_content, "希望增加按地区筛选");
        type(fb, R.id.edittext_contact_way, "13800000001");
        click(fb, R.id.button_submit_feedback);
        waitToast("已经收到您的宝贵意见");
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreementAndPrivacyPages() {
        InsuranceMainActivity main = AppDriver.startToMain();
        Activity about = row(main, R.id.rl_about);
        // About opens while logged out; its version text ends with V and the installed
        // versionName.
        assertTrue(text(about, R.id.tv_ver).endsWith("V" + com.cyrevan.utils.CommonUtil.getPackageInfo().versionName));
        // Each agreement link starts its own page, checked by class name.
        click(about, R.id.btn_yhxy);
        assertEquals("com.cyrevan.ui.activity.UserProtocolActivity", shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        click(about, R.id.btn_ysxy);
        assertEquals("com.cyrevan.ui.activity.UserSecrecyActivity", shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /* ---------------- 53: points and VIP ---------------- */

    @Test
    public void sharingTheCardEarnsPointsShownInMineTasksAndVip() {
        InsuranceMainActivity main = loginAs(newPhone());
        String uid = sp().getString("user_id");
        View v = mine(main);
        // The starting points are read from the server, and the tab must show exactly that number
        // first.
        int before = post("/user/queryExperience", uid).getAsJsonObject("data").get("experience").getAsInt();
        AppDriver.waitUntil(() -> text(v, R.id.tv_integral).equals(String.valueOf(before)));
        Activity card = row(main, R.id.ll_company);
        waitForCard(card);
        click(card, R.id.left_menu);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(text(card, R.id.tv_phone), text(share.getWindow().getDecorView(), R.id.tv_phone));
        AbsListView menu = share.findViewById(R.id.menuGridView);
        // Grid position 2 of the share sheet must raise the server's experience by exactly 5.
        menu.performItemClick(null, 2, 2);
        AppDriver.waitUntil(() -> post("/user/queryExperience", uid).getAsJsonObject("data").get("experience").getAsInt() == before + 5);
        String now = String.valueOf(before + 5);
        // Both the tasks screen and the VIP screen show the new total.
        Activity tasks = row(main, R.id.tv_checks);
        AppDriver.waitUntil(() -> text(tasks, R.id.tv_integral).equals(now));
        Activity vip = row(main, R.id.rel_vip);
        AppDriver.waitUntil(() -> text(vip, R.id.tv_integral).equals(now));
        // Buying VIP with that balance is refused after confirmation, with a not-enough-points
        // toast.
        click(vip, R.id.btn_vip);
        dialogButton("确定");
        waitToast("积分不足");
    }
}
