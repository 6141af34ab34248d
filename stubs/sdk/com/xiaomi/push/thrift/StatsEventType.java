/*
 * Stand-in for the Xiaomi push SDK's StatsEventType (the SDK is a vendor jar, never on Maven), written
 * from the app's caller com.xiaomi.stats.StatsErrorMapper: the constants it names, getValue() and
 * findByValue(int).
 * Each group's value is its base (GSLB 10000, CONN 20000, BIND 30000, CHANNEL 40000) plus the
 * ExceptionClassifier code it stands for (105 read timeout, 109 connection reset, 110 broken pipe,
 * 199 other TCP error, 399 XMPP error, 401 / 407 / 499 BOSH errors), so that
 * findByValue(GSLB_REQUEST_SUCCESS.getValue() + code) and findByValue(CONN_SUCCESS.getValue() + code)
 * land on the constant for that code, and on null where the group has none.
 */
package com.xiaomi.push.thrift;

public enum StatsEventType {
    GSLB_REQUEST_SUCCESS(10000),
    GSLB_TCP_ERR_OTHER(10199),

    CONN_SUCCESS(20000),
    CONN_TCP_ERR_OTHER(20199),
    CONN_XMPP_ERR(20399),
    CONN_BOSH_UNKNOWNHOST(20407),
    CONN_BOSH_ERR(20499),

    BIND_TCP_READ_TIMEOUT(30105),
    BIND_TCP_CONNRESET(30109),
    BIND_TCP_BROKEN_PIPE(30110),
    BIND_TCP_ERR(30199),
    BIND_XMPP_ERR(30399),
    BIND_BOSH_ITEM_NOT_FOUND(30401),
    BIND_BOSH_ERR(30499),

    CHANNEL_TCP_READTIMEOUT(40105),
    CHANNEL_TCP_CONNRESET(40109),
    CHANNEL_TCP_BROKEN_PIPE(40110),
    CHANNEL_TCP_ERR(40199),
    CHANNEL_XMPPEXCEPTION(40399),
    CHANNEL_BOSH_ITEMNOTFIND(40401),
    CHANNEL_BOSH_EXCEPTION(40499);

    private final int value;

    StatsEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** 没有对应的常量时返回 null */
    public static StatsEventType findByValue(int value) {
        for (StatsEventType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
