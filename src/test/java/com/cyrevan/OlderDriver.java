package com.cyrevan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.LBase.util.LSharePreference;
import com.aiBidding.AppDriver;
import com.aiBidding.R;
import com.cyrevan.ui.activity.GuideActivity;
import com.cyrevan.ui.activity.LoginActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Drives the older com.cyrevan screens as their callers start them, against the stub server. */
final class OlderDriver {
    static final String PHONE = "13800000001";
    static final String PASSWORD = "123456";

    private OlderDriver() {
    }

    /** The splash as the launcher starts it (consent, permissions, channel cache), up to the shell it opens. */
    static void splash() {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), GuideActivity.class.getName());
        GuideActivity guide = AppDriver.build(GuideActivity.class, launcher);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        }
        waitUntil(() -> shadowOf(guide).peekNextStartedActivity() != null);
    }

    /** Logs in through the older login page, as LoginUtils.checkLogin opens it. */
    static void login() {
        StubServer.start();
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.number)).setText(PHONE);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> !LSharePreference.getInstance(login).getString("user_id", "").isEmpty());
        AppDriver.settle();
    }

    /** Registers a new user through the server's own endpoints and logs in as them through the older login page; returns the phone. */
    static String freshUser() {
        StubServer.start();
        String phone = com.aiBidding.AppDriver.newPhone(); // AppDriver keeps the log the SMS goes to from now on
        post("/user/queryValidCode", "", "{\"phone\":\"" + phone + "\",\"type\":\"ijk123ijk\"}");
        String code = com.aiBidding.AppDriver.smsCode(phone);
        post("/user/regisiter", "", "{\"phone\":\"" + phone + "\",\"pwd\":\"e10adc3949ba59abbe56e057f20f883e\",\"validCode\":\"" + code + "\"}");
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.number)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> !LSharePreference.getInstance(login).getString("user_id", "").isEmpty());
        AppDriver.settle();
        return phone;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        StubServer.start();
        intent.setClassName(RuntimeEnvironment.getApplication(), cls.getName());
        T a = AppDriver.build(cls, intent);
        idle();
        return a;
    }

    /** Builds the activity the given one started last, with that intent. */
    static Activity next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", i != null);
        try {
            return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** What the server holds, read through its own endpoint: the reply body of a POST as the app sends it. */
    static String post(String path, String uid, String param) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StubServer.BASE_URL + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("{\"base\":{\"uid\":\"" + uid + "\"},\"param\":" + param + "}").getBytes("UTF-8"));
            return new String(c.getInputStream().readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        AppDriver.idle();
    }

    /** Polls (advancing the main looper's clock) until the condition holds; fails after 10 s. */
    static void waitUntil(BooleanSupplier condition) {
        AppDriver.waitUntil(condition);
    }

    /** Whether a shown TextView under root holds the text. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the first view under root whose text is the given one (a dialog's button). */
    static boolean clickText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
            idle();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a row of the list (built by its adapter, shown or scrolled off) holds the text. */
    static boolean lists(AdapterView<?> list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && holds(row, text)) {
                return true;
            }
        }
        return false;
    }

    static boolean holds(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (holds(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    /** Waits until the list has rows, lays it out, and clicks the row at position. */
    static void clickRow(AdapterView<?> list, int position) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row != null ? row : list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }
}
