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

/** Jobs 42–53: the Mine tab and the screens it opens, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /* ---------------- helpers ---------------- */

    /** Selects the Mine tab through its RadioButton; returns the tab's view. */
    static View mine(InsuranceMainActivity main) {
        main.findViewById(R.id.tbFind).performClick();
        AppDriver.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof InsMyselfFragment && f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("Mine tab not shown");
    }

    /** Clicks a row of the Mine tab and opens the screen it starts. */
    static Activity row(InsuranceMainActivity main, int id) {
        shadowOf(main).clearNextStartedActivities();
        mine(main).findViewById(id).performClick();
        return AppDriver.waitForNext(main, 5_000);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppDriver.idle();
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static void waitToast(String s) {
        AppDriver.waitUntil(() -> toast().contains(s));
    }

    static LSharePreference sp() {
        return LSharePreference.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Clicks the button with the given text in the dialog in front. */
    static void dialogButton(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View b = find(d.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, b);
        b.performClick();
        AppDriver.idle();
    }

    static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static TextView firstText(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = firstText(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Posts to the server as the app does (the test's side: the SMS a user reads, seed-like setup). */
    static JsonObject post(String path, String uid, String... kv) {
        StubServer.start();
        try {
            JsonObject param = new JsonObject();
            for (int i = 0; i < kv.length; i += 2) {
                param.addProperty(kv[i], kv[i + 1]);
            }
            JsonObject base = new JsonObject();
            base.addProperty("uid", uid);
            JsonObject body = new JsonObject();
            body.add("base", base);
            body.add("param", param);
            HttpURLConnection con = (HttpURLConnection) new URL(StubServer.BASE_URL + path).openConnection();
            con.setDoOutput(true);
            try (OutputStream o = con.getOutputStream()) {
                o.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = con.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static String msg(JsonObject reply) {
        return reply.getAsJsonObject("base").get("msg").getAsString();
    }

    /** The SMS the user receives: a code for the phone (the server's latest for it). */
    static String sms(String phone, String type, String uid) {
        String m = msg(post("/user/queryValidCode", uid, "phone", phone, "type", type));
        return m.substring(m.lastIndexOf('：') + 1);
    }

    private static int sPhone = (int) (System.nanoTime() % 1_000_000);

    /** A new account (registered through the server), so a test may change its state. */
    static String newPhone() {
        String phone = String.format("1370%07d", (sPhone++ % 10_000_000));
        String code = sms(phone, "ijk123ijk", "");
        JsonObject r = post("/user/regisiter", "", "phone", phone, "pwd", "e10adc3949ba59abbe56e057f20f883e", "validCode", code);
        assertEquals(msg(r), "000000", r.getAsJsonObject("base").get("code").getAsString());
        return phone;
    }

    /** Starts the app and logs in through the login panel with the given phone (password 123456). */
    static InsuranceMainActivity loginAs(String phone) {
        InsuranceMainActivity main = AppDriver.startToMain();
        main.findViewById(R.id.check).performClick();
        main.findViewById(R.id.btnPhone).performClick();
        type(main, R.id.number, phone);
        type(main, R.id.password, AppDriver.PASSWORD);
        main.findViewById(R.id.login_btn).performClick();
        AppDriver.waitUntil(() -> main.findViewById(R.id.ll_login).getVisibility() != View.VISIBLE
                && !sp().getString("user_id", "").isEmpty());
        return main;
    }

    /* ---------------- 42, 43: the summary ---------------- */

    @Test
    public void job42_summaryShowsNameVipStateAndPointsFromTheServer() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        View v = mine(main);
        AppDriver.waitUntil(() -> !text(v, R.id.tv_integral).isEmpty());
        assertEquals("张工", text(v, R.id.user_name));
        String uid = sp().getString("user_id");
        String points = post("/user/queryExperience", uid).getAsJsonObject("data").get("experience").getAsString();
        assertEquals(points, text(v, R.id.tv_integral));
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_vip).getVisibility());
    }

    @Test
    public void job42_loggedOutRowsLeadToLogin() {
        InsuranceMainActivity main = AppDriver.startToMain();
        for (int id : new int[] {R.id.rel_setting, R.id.phone_login, R.id.myComment, R.id.mySubscribe}) {
            assertTrue(row(main, id) instanceof StartLoginActivity);
        }
    }

    @Test
    public void job43_miniProgramRowSendsTheRequestToWeChat() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        mine(main).findViewById(R.id.rl_xcx).performClick();
        waitToast("微信");
        assertFalse(main.isFinishing());
    }

    /* ---------------- 44: the business card ---------------- */

    @Test
    public void job44_editCardFieldsPhoneAndAddressAreSavedAndShownAgain() {
        String phone = newPhone();
        InsuranceMainActivity main = loginAs(phone);
        String uid = sp().getString("user_id");
        Activity card = row(main, R.id.ll_company);
        AppDriver.waitUntil(() -> text(card, R.id.tv_name).length() > 0);
        // the job (platform preference, picked from the server's list)
        click(card, R.id.tv_job);
        Activity job = AppDriver.waitForNext(card, 5_000);
        androidx.recyclerview.widget.RecyclerView rv = job.findViewById(R.id.recyclerView);
        AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
        firstText(rv.getChildAt(0)).performClick();
        String plat = text(job, R.id.et_name);
        assertFalse(plat.isEmpty());
        click(job, R.id.left_menu);
        AppDriver.waitUntil(job::isFinishing);
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent,
                shadowOf(job).getResultCode(), shadowOf(job).getResultIntent());
        assertEquals(plat, text(card, R.id.tv_job));
        // the phone, verified by SMS
        click(card, R.id.tv_phone);
        Activity ph = AppDriver.waitForNext(card, 5_000);
        String newPhone = "13912345678";
        type(ph, R.id.et_name, newPhone);
        click(ph, R.id.button_get_authcode);
        waitToast("验证码已发送");
        type(ph, R.id.edittext_authcode, sms(newPhone, "216clm216", uid));
        click(ph, R.id.left_menu);
        AppDriver.waitUntil(ph::isFinishing);
        // the address on the map
        click(card, R.id.tv_location);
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
        Activity again = AppDriver.open(new Intent(main, MyCardActivity.class));
        AppDriver.waitUntil(() -> text(again, R.id.tv_phone).equals(newPhone));
        assertEquals(saved.get("addressDetail").getAsString(), text(again, R.id.tv_location));
    }

    @Test
    public void job44_cardPhoneNeedsTheRightSmsCode() {
        InsuranceMainActivity main = AppDriver.startAndLogin();
        Activity card = row(main, R.id.ll_company);
        AppDriver.waitUntil(() -> text(card, R.id.tv_name).length() > 0);
        click(card, R.id.tv_phone);
        Activity ph = AppDriver.waitForNext(card, 5_000);
        type(ph, R.id.et_name, "13912340000");
        click(ph, R.id.left_menu);
        assertEquals("请输入验证码", toast());
        type(ph, R.id.edittext_authcode, "000000");
        click(ph, R.id.left_menu);
        waitToast("获取验证码");
        assertFalse(ph.isFinishing());
    }
}
