/*
 * Stand-in for the Xiaomi push SDK's MiPushCommandMessage (the SDK is a vendor jar, never on Maven): the
 * result of a command (register, set-alias ...) handed to PushMessageReceiver, with the getters the app's
 * receiver reads and the text it logs. Result code 0 is success.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

public class MiPushCommandMessage implements Serializable {

    private String command;
    private List<String> commandArguments;
    private long resultCode;

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "command={" + command + "}, resultCode={" + resultCode
                + "}, commandArguments={" + commandArguments + "}";
    }
}
