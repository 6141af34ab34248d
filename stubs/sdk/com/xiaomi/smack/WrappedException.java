/*
 * Stand-in for the Xiaomi push SDK's smack WrappedException (the SDK is a vendor jar, never on Maven),
 * written from the app's caller com.xiaomi.stats.StatsErrorMapper, which only tests for it and reads
 * getWrappedThrowable(): the throwable that caused it. Nothing here throws one.
 */
package com.xiaomi.smack;

public class WrappedException extends Exception {

    private Throwable wrappedThrowable;

    public Throwable getWrappedThrowable() {
        return wrappedThrowable;
    }
}
