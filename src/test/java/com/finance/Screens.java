package com.finance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.LBase.util.LSharePreference;
import com.aiBidding.AppDriver;
import com.aiBidding.R;
import com.finance.activity.FinLoginActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared steps for the tests of the screens nothing in the live shell opens. */
public final class Screens {
    private Screens() {
    }

    /** Starts the stub server and logs in with the phone (password 123456) on the finance login screen; empty: signed out. */
    public static void signIn(String phone) {
        StubServer.start();
        if (phone.isEmpty()) {
            return;
        }
        FinLoginActivity login = open(FinLoginActivity.class);
        ((EditText) login.findViewById(R.id.number)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(AppDriver.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        AppDriver.waitUntil(() -> !LSharePreference.getInstance(login).getString("user_id", "").isEmpty());
        AppDriver.settle();
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the screen the login goes on to, which these tests don't follow
        }
    }

    public static <T extends Activity> T open(Class<T> c, Intent i) {
        if (i.getComponent() == null) {
            i.setClass(RuntimeEnvironment.getApplication(), c);
        }
        return AppDriver.build(c, i);
    }

    public static <T extends Activity> T open(Class<T> c) {
        return open(c, new Intent());
    }

    /** The screen the given one started, opened with the intent it built. */
    public static Activity next(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from.getClass().getSimpleName(), i != null);
        return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
    }

    /** Runs the main looper (and lets the requests reach the server) until cond holds. */
    public static void until(String what, BooleanSupplier cond) throws InterruptedException {
        for (int n = 0; n < 30 && !cond.getAsBoolean(); n++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(what, cond.getAsBoolean());
    }

    /** The shown view whose text contains the given one (a list's rows as its adapter builds them), or null. */
    public static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof AdapterView && v.isShown() && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter a = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                View row = a.getView(i, null, (ViewGroup) v);
                TextView t = row == null ? null : findIn(row, text);
                if (t != null) {
                    return t;
                }
            }
            return null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static TextView findIn(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findIn(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** How many rows of the list show the given text. */
    public static int rowsShowing(AdapterView<?> list, String text) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            n += row != null && findIn(row, text) != null ? 1 : 0;
        }
        return n;
    }

    /** Taps the row of the list whose view shows the given text, as the user's tap would. */
    public static void tapRow(AdapterView<?> list, String text) {
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            if (row != null && findIn(row, text) != null) {
                list.performItemClick(row, i, a.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the row that shows the given text in whichever shown list holds it. */
    public static void tapRow(Activity a, String text) {
        AdapterView<?> list = listShowing(a.getWindow().getDecorView(), text);
        if (list == null) {
            throw new AssertionError("no list shows " + text);
        }
        tapRow(list, text);
    }

    private static AdapterView<?> listShowing(View v, String text) {
        if (v instanceof AdapterView && v.isShown() && ((AdapterView<?>) v).getAdapter() != null) {
            return find(v, text) != null ? (AdapterView<?>) v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> l = listShowing(((ViewGroup) v).getChildAt(i), text);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Taps the view with the given id inside the row that shows the given text. */
    public static void tapInRow(AdapterView<?> list, String text, int id) {
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            if (row != null && findIn(row, text) != null) {
                row.findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Whether a view laid out on the screen shows the text (a row the list has drawn, not one only its adapter holds). */
    public static boolean onScreen(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)
                && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (onScreen(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }
}
