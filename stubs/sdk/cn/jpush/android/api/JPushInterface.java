/*
 * Stand-in for JPush's JPushInterface (JPush is not served and there is no push service here), written
 * from the app's callers GuideActivity, MainActivity and MApplication: init, stopPush, resumePush,
 * isPushStopped, getRegistrationID and setTags.
 * It keeps the push state in the app's preferences; nothing arrives until a test broadcasts the
 * "cn.jpush.android.intent.*" intents the app's receiver listens to. After init the registration id is a
 * stable value derived from the package name; setTags stores the tags and answers code 0.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTERED = "registered";
    private static final String KEY_STOPPED = "stopped";
    private static final String KEY_TAGS = "tags";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        prefs(context).edit().putBoolean(KEY_REGISTERED, true).apply();
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    /** 注册前为空串 */
    public static String getRegistrationID(Context context) {
        if (!prefs(context).getBoolean(KEY_REGISTERED, false)) {
            return "";
        }
        String seed = "jpush:" + context.getPackageName();
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 19);
    }

    public static void setTags(Context context, Set<String> tags, final TagAliasCallback callback) {
        final Set<String> saved = tags == null ? new HashSet<String>() : new LinkedHashSet<>(tags);
        prefs(context).edit().putStringSet(KEY_TAGS, saved).apply();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, null, saved);
                }
            });
        }
    }
}
