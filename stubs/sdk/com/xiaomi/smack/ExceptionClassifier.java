/*
 * Stand-in for the Xiaomi push SDK's smack ExceptionClassifier (the SDK is a vendor jar, never on Maven),
 * written from the app's caller com.xiaomi.stats.StatsErrorMapper, which maps the codes 105, 109, 110,
 * 199 and 499 (and treats 0 as "unclassified").
 * Codes: 105 read timeout, 109 connection reset, 110 broken pipe, 199 any other socket / I/O error,
 * 399 an XMPP-level (wrapped) error, 499 a BOSH error, 0 anything else.
 */
package com.xiaomi.smack;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class ExceptionClassifier {

    private static final String BOSH_TERMINAL = "Terminal binding condition encountered";

    public static int getErrorCode(Throwable t) {
        if (t == null) {
            return 0;
        }
        String message = t.getMessage() == null ? "" : t.getMessage();
        if (t.getClass().getSimpleName().contains("BOSH") || message.startsWith(BOSH_TERMINAL)) {
            return 499;
        }
        if (t instanceof SocketTimeoutException) {
            return 105;
        }
        if (t instanceof SocketException) {
            String detail = t.getCause() != null && t.getCause().getMessage() != null ? t.getCause().getMessage() : message;
            if (detail.contains("Connection reset")) {
                return 109;
            }
            if (detail.contains("Broken pipe")) {
                return 110;
            }
            return 199;
        }
        if (t instanceof IOException) {
            return 199;
        }
        if (t instanceof WrappedException) {
            return 399;
        }
        return 0;
    }
}
