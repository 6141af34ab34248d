package com.aiBidding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bradavik.activity.InsuranceMainActivity;
import com.cyrevan.ui.activity.GuideActivity;
import com.cyrevan.ui.custom.UserReadDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** Drives the app as a user does, from the launcher: consent, permissions, splash, login panel. */
public final class AppDriver {

    /** A user of the seed data (stubs/server/seed.json), password 123456. */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    /** The "SMS" the user receives: the stand-in logs each code it sends; this keeps the log. */
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    static {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (LOG) {
                    LOG.write(b);
                }
            }
        }, true));
    }

    private AppDriver() {
    }

    /** The last code the backend sent to the phone (the user reads it from the SMS). */
    public static String smsCode(String phone) {
        String log;
        synchronized (LOG) {
            log = new String(LOG.toByteArray(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile(phone + " \\([^)]*\\): (\\d+)").matcher(log);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull("no code sent to " + phone, code);
        return code;
    }

    /** A new phone number no account uses yet. */
    public static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100_000_000);
    }

    /** Types into the EditText with the given id. */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view under {@code root} that shows exactly {@code text}. */
    public static void clickText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no view shows " + text, !found.isEmpty());
        found.get(0).performClick();
        idle();
    }

    /** The text of the last toast shown. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Launches GuideActivity as the launcher intent does, with the backend stand-in running. */
    public static GuideActivity launch() {
        StubServer.start();
        forgetFileProviderRoots();
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), GuideActivity.class.getName());
        return build(GuideActivity.class, launcher);
    }

    /** FileProvider keeps the roots of the first data dir it saw in a static cache; each test has its own data dir. */
    public static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The user grants the permissions the splash asks for (the host's permission prompt). */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Clicks the view with the given id in the dialog in front. */
    public static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog in front", dialog);
        dialog.findViewById(id).performClick();
        idle();
    }

    /** From the launcher to the main shell: agree, grant, let the countdown run. */
    public static InsuranceMainActivity startToMain() {
        grantPermissions();
        GuideActivity guide = launch();
        if (ShadowDialog.getLatestDialog() instanceof UserReadDialog && ShadowDialog.getLatestDialog().isShowing()) { // not an earlier shell's progress dialog
            clickInDialog(R.id.yes);
        }
        return (InsuranceMainActivity) waitForNext(guide, 10_000);
    }

    /** Starts the app and logs in through the real login panel of the main shell. */
    public static InsuranceMainActivity startAndLogin() {
        return loginOnPanel(startToMain(), PHONE, PASSWORD);
    }

    /** Logs in with phone and password on the main shell's login panel. */
    public static InsuranceMainActivity loginOnPanel(InsuranceMainActivity main, String phone, String password) {
        main.findViewById(R.id.check).performClick();
        main.findViewById(R.id.btnPhone).performClick();
        ((EditText) main.findViewById(R.id.number)).setText(phone);
        ((EditText) main.findViewById(R.id.password)).setText(password);
        main.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> main.findViewById(R.id.ll_login).getVisibility() != View.VISIBLE
                && !com.LBase.util.LSharePreference.getInstance(main).getString("user_id", "").isEmpty());
        settle(); // what the login sends on (its task reward, the user's tags) has landed
        return main;
    }

    /** Runs the main looper (and its clock) for a while, letting worker threads answer. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls until the condition holds, advancing the main looper's clock; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        idle();
    }

    /** Waits for the activity that {@code from} starts next, and builds it with that intent. */
    public static Activity waitForNext(Activity from, long millis) {
        Intent[] next = new Intent[1];
        long end = System.currentTimeMillis() + millis;
        while ((next[0] = shadowOf(from).getNextStartedActivity()) == null) {
            assertTrue("no activity started", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return open(next[0]);
    }

    /** A tap on a slide switch: down and up on the spot. */
    public static void tap(View v) {
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 2, 2, 0));
        }
    }

    /** A finger's tap at the view's place on the screen, given to the activity's window: what lies there takes it. */
    public static void touch(Activity a, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            a.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action,
                    at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        }
        idle();
    }

    /** Builds the activity an intent names, as the system would start it. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return build(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activities this test opened, destroyed when it ends. */
    private static final java.util.List<ActivityController<?>> OPENED = new java.util.ArrayList<>();

    /** Creates, starts and resumes an activity as the system does, and remembers it for {@link #tearDown()}. */
    public static <T extends Activity> T build(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        OPENED.add(controller);
        return controller.setup().get();
    }

    /**
     * The end of a test: waits until the requests its screens sent have been answered and handled, destroys the
     * activities it opened, and waits again for what their ends sent, so that no late reply reaches the next test.
     */
    public static void tearDown() {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // frames still due (a pager laying out its pages) send their requests now
        settle();
        for (ActivityController<?> controller : OPENED) {
            controller.close();
        }
        OPENED.clear();
        settle();
    }

    /** Runs the main looper until no request is running and nothing is posted, twice in a row (a task handed on is seen). */
    public static void settle() {
        ThreadPoolExecutor network = networkExecutor();
        long end = System.currentTimeMillis() + 30_000;
        for (int quiet = 0; quiet < 2; ) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            quiet = network.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            assertTrue("requests still running", System.currentTimeMillis() < end);
        }
    }

    private static ThreadPoolExecutor networkExecutor() {
        try {
            java.lang.reflect.Field field = com.LBase.net.LNetwork.class.getDeclaredField("EXECUTOR");
            field.setAccessible(true);
            ThreadPoolExecutor network = (ThreadPoolExecutor) field.get(null);
            // An idle thread that takes a new request counts as active only once it runs it; with no idle threads kept,
            // each request gets a new thread, which counts as active from the moment it is handed the request.
            network.setKeepAliveTime(1, java.util.concurrent.TimeUnit.NANOSECONDS);
            return network;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
