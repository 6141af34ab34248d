package com.xiaomi.smack;

/**
 * Stand-in for the Xiaomi push SDK's smack WrappedException (the SDK is a vendor jar, never on Maven),
 * written from the app's caller com.xiaomi.stats.StatsErrorMapper: an Exception that may wrap the
 * throwable that caused it, read back with getWrappedThrowable().
 */
public class WrappedException extends Exception {

    private final Throwable wrappedThrowable;

    public WrappedException(String message) {
        super(message);
        wrappedThrowable = null;
    }

    public WrappedException(Throwable wrappedThrowable) {
        this(null, wrappedThrowable);
    }

    public WrappedException(String message, Throwable wrappedThrowable) {
        super(message);
        this.wrappedThrowable = wrappedThrowable;
    }

    public Throwable getWrappedThrowable() {
        return wrappedThrowable;
    }
}
