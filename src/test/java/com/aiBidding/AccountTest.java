/*
 * Drives account screens end to end under Robolectric through AppDriver. The flows covered are
 * registering with an SMS code, the first-login dialogs, login from "Mine" through job and
 * interest onboarding, resetting a password, and the older login and register screens. Each test
 * makes a fresh phone number with AppDriver.newPhone, so accounts do not clash between tests.
 * Outcomes are checked through toasts, the next activity started, shown dialogs, and the user_id
 * preference. tearDown resets AppDriver after every test.
 */
package com.aiBidding;

import static com.aiBidding.AppDriver.toast;
import static com.aiBidding.AppDriver.type;
import static com.aiBidding.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.LBase.util.LSharePreference;
import com.bradavik.activity.InsMySubscribeActivity;
import com.bradavik.activity.InsuranceMainActivity;
import com.bradavik.activity.StartInterestActivity;
import com.bradavik.activity.StartLoginActivity;
import com.bradavik.activity.StartVocationActivity;
import com.cyrevan.ui.activity.FindPasswordActivity;
import com.cyrevan.ui.custom.MyCodeDialog;
import com.cyrevan.ui.custom.MyFirstDialog;
import com.cyrevan.ui.activity.LoginActivity;
import com.cyrevan.ui.activity.RegisterActivity;
import com.finance.activity.FinLoginActivity;
import com.finance.activity.FinResightActivity;
import com.finance.activity.ReSetPassActivity;
import com.finance.finbean.MediaBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Onboarding after a login from "Mine", register, reset the password, the older login screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void tearDown() {
        AppDriver.tearDown();
    }

    private static String userId() {
        // An empty string means no user id is stored, which the tests read as "not logged in".
        return LSharePreference.getInstance(RuntimeEnvironment.getApplication()).getString("user_id", "");
    }

    /** Registers a new account on FinResightActivity, opened from the main screen's login panel. */
    private static Activity register(String phone, String pwd) {
        InsuranceMainActivity main = AppDriver.startToMain();
        main.findViewById(R.id.wx_resight).performClick();
        // The registration screen is reached from the login panel on the main activity.
        Activity reg = AppDriver.waitForNext(main, 2_000);
        type(reg, R.id.edittext_phonenumber, phone);
        reg.findViewById(R.id.button_get_authcode).performClick();
        // The SMS code is typed only after the sent toast appears, so the code AppDriver.smsCode
        // returns belongs to this request.
        waitUntil(() -> String.valueOf(toast()).startsWith("验证码已发送"));
        type(reg, R.id.edittext_authcode, AppDriver.smsCode(phone));
        type(reg, R.id.edittext_password, pwd);
        reg.findViewById(R.id.button_register).performClick();
        // Finishing the activity is the sign that registration succeeded, and the helper returns
        // the finished activity.
        waitUntil(reg::isFinishing);
        return reg;
    }

    /** A first login shows the invite-code dialog, then the points-gift dialog. */
    @Test
    public void firstLoginShowsTheInviteCodeAndGiftDialogs() {
        String phone = AppDriver.newPhone();
        register(phone, "abc123");
        AppDriver.loginOnPanel(AppDriver.startToMain(), phone, "abc123");
        // get() throws if no MyCodeDialog was shown, which fails the test at this point.
        Dialog code = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MyCodeDialog).findFirst().get();
        code.findViewById(R.id.btn_next).performClick();
        // The test waits for a MyFirstDialog that is actually showing, not one that was merely
        // created.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MyFirstDialog && d.isShowing()));
    }

    /** "Mine" → StartLoginActivity → FinLoginActivity → vocation → interests → main. */
    @Test
    public void loginFromMineGoesThroughOnboarding() {
        String phone = AppDriver.newPhone();
        register(phone, "abc123");
        InsuranceMainActivity main = AppDriver.startToMain();
        // The test switches to the tab holding the phone_login entry and lets pending work run
        // before clicking it.
        main.findViewById(R.id.tbFind).performClick();
        AppDriver.idle();
        main.findViewById(R.id.phone_login).performClick();
        Activity start = AppDriver.waitForNext(main, 2_000);
        assertTrue(start instanceof StartLoginActivity);
        start.findViewById(R.id.btnPhone).performClick();
        Activity login = AppDriver.waitForNext(start, 2_000);
        type(login, R.id.number, phone);
        type(login, R.id.password, "abc123");
        login.findViewById(R.id.login_btn).performClick();
        Activity vocation = AppDriver.waitForNext(login, 10_000);
        assertTrue(vocation instanceof StartVocationActivity);
        GridView jobs = vocation.findViewById(R.id.grid_view);
        waitUntil(() -> jobs.getChildCount() > 0);
        // The click picks the second job: child 1, position 1 and id 1.
        jobs.performItemClick(jobs.getChildAt(1), 1, 1);
        vocation.findViewById(R.id.btn_next).performClick();
        Activity interest = AppDriver.waitForNext(vocation, 10_000);
        assertTrue(interest instanceof StartInterestActivity);
        ListView list = interest.findViewById(R.id.listView);
        waitUntil(() -> list.getChildCount() > 0);
        ((ViewGroup) list.getChildAt(0)).findViewById(R.id.title_layout).performClick();
        interest.findViewById(R.id.btn_next).performClick();
        assertTrue(AppDriver.waitForNext(interest, 10_000) instanceof InsuranceMainActivity);
        // the group stands for its media accounts, which "我的订阅" now lists
        ListView subscribed = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), InsMySubscribeActivity.class)).findViewById(R.id.mListView);
        waitUntil(() -> {
            java.util.Set<String> ids = new java.util.HashSet<>();
            // The adapter may still be null while the screen loads, so the loop tolerates that.
            // Rows that are not MediaBean items are skipped.
            for (int i = 0; subscribed.getAdapter() != null && i < subscribed.getAdapter().getCount(); i++) {
                if (subscribed.getAdapter().getItem(i) instanceof MediaBean) {
                    ids.add(((MediaBean) subscribed.getAdapter().getItem(i)).getId());
                }
            }
            // Both ids must be present; other subscriptions may be listed as well.
            return ids.containsAll(java.util.List.of("wm1", "wm2"));
        });
        // the server keeps the choices: the next login skips the onboarding
        Activity again = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), FinLoginActivity.class));
        type(again, R.id.number, phone);
        type(again, R.id.password, "abc123");
        again.findViewById(R.id.login_btn).performClick();
        // Landing directly on the main activity shows that the onboarding steps were skipped.
        assertTrue(AppDriver.waitForNext(again, 10_000) instanceof InsuranceMainActivity);
    }

    /** Register with phone and SMS code; the countdown runs, then the new account logs in on the panel. */
    @Test
    public void registeringCreatesTheAccountAndLogsIn() {
        String phone = AppDriver.newPhone();
        InsuranceMainActivity main = AppDriver.startToMain();
        main.findViewById(R.id.wx_resight).performClick();
        Activity reg = AppDriver.waitForNext(main, 2_000);
        assertTrue(reg instanceof FinResightActivity);
        type(reg, R.id.edittext_phonenumber, phone);
        reg.findViewById(R.id.button_get_authcode).performClick();
        waitUntil(() -> String.valueOf(toast()).startsWith("验证码已发送"));
        // Right after the code is sent, the button shows a countdown ending in 秒 instead of its
        // label.
        assertTrue(((android.widget.Button) reg.findViewById(R.id.button_get_authcode)).getText().toString().endsWith("秒"));
        type(reg, R.id.edittext_authcode, AppDriver.smsCode(phone));
        type(reg, R.id.edittext_password, "abc123");
        reg.findViewById(R.id.button_register).performClick();
        waitUntil(reg::isFinishing);
        assertEquals("注册成功", toast());
        // Registering leaves no user id stored, so the account is logged in separately on the
        // panel afterwards.
        assertTrue(userId().isEmpty());
        AppDriver.loginOnPanel(main, phone, "abc123");
    }

    /** Reset a forgotten password; the new one then logs in. */
    @Test
    public void resettingThePasswordLetsTheNewOneLogIn() {
        String phone = AppDriver.newPhone();
        register(phone, "old123");
        InsuranceMainActivity main = AppDriver.startToMain();
        main.findViewById(R.id.wx_password).performClick();
        Activity reset = AppDriver.waitForNext(main, 2_000);
        assertTrue(reset instanceof ReSetPassActivity);
        type(reset, R.id.edittext_phonenumber, phone);
        reset.findViewById(R.id.button_get_authcode).performClick();
        waitUntil(() -> String.valueOf(toast()).startsWith("验证码已发送"));
        // A wrong code is tried first, and the test waits for the error toast before retrying with
        // the real one.
        type(reset, R.id.edittext_authcode, "000000");
        type(reset, R.id.edittext_password, "new123");
        reset.findViewById(R.id.button_register).performClick();
        waitUntil(() -> "验证码错误".equals(toast()));
        type(reset, R.id.edittext_authcode, AppDriver.smsCode(phone));
        reset.findViewById(R.id.button_register).performClick();
        waitUntil(reset::isFinishing);
        assertEquals("密码重置成功", toast());
        Activity login = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), FinLoginActivity.class));
        type(login, R.id.number, phone);
        type(login, R.id.password, "new123");
        login.findViewById(R.id.login_btn).performClick();
        // Any next activity is accepted here, and login success is shown by the stored user id.
        AppDriver.waitForNext(login, 10_000);
        assertFalse(userId().isEmpty());
    }

    /** The older login screen a gated action opens; after login it closes back to the list. */
    @Test
    public void olderLoginScreenLogsInAndReturns() {
        Activity login = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.forget_password).performClick();
        // The test reads the intent that was started instead of opening the next screen, so the
        // login activity stays in front.
        assertEquals(FindPasswordActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        type(login, R.id.number, AppDriver.PHONE);
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        // A wrong password should only produce the toast and leave the screen open for the retry.
        waitUntil(() -> "密码错误".equals(toast()));
        type(login, R.id.password, AppDriver.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(login::isFinishing);
        // The test expects the stored id for the AppDriver.PHONE account to be u1001.
        assertEquals("u1001", userId());
    }

    /** The older register screen: an empty phone number is refused, a valid code registers. */
    @Test
    public void olderRegisterScreenChecksThePhoneAndRegisters() {
        Activity reg = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        reg.findViewById(R.id.button_get_authcode).performClick();
        // The empty-number check happens without any wait, so the toast is already there when the
        // test asserts on it.
        assertEquals("请输入手机号码", toast());
        String phone = AppDriver.newPhone();
        type(reg, R.id.edittext_phonenumber, phone);
        reg.findViewById(R.id.button_get_authcode).performClick();
        waitUntil(() -> String.valueOf(toast()).startsWith("验证码已发送"));
        type(reg, R.id.edittext_authcode, AppDriver.smsCode(phone));
        type(reg, R.id.edittext_password, "abc123");
        reg.findViewById(R.id.button_register).performClick();
        waitUntil(reg::isFinishing);
        assertEquals("注册成功", toast());
    }
}
