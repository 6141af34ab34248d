/*
 * Stand-in for JPush's TagAliasCallback (JPush is not served), written from the app's callers
 * MainActivity and MApplication.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
