/*
 * Stand-in for the Xiaomi push SDK's PushMessageReceiver (the SDK is a vendor jar, never on Maven),
 * written for the app's com.cyrevan.push.XiaomiMessageReceiver, which overrides the callbacks below
 * (each does nothing unless overridden, as in the SDK).
 * With no push service, messages come only from broadcasts (e.g. a test's), dispatched like this:
 * - ACTION_RECEIVE_MESSAGE with a MiPushMessage under KEY_MESSAGE: onReceivePassThroughMessage;
 * - ACTION_RECEIVE_MESSAGE with a MiPushCommandMessage under KEY_COMMAND: onCommandResult, and for the
 *   "register" command also onReceiveRegisterResult;
 * - ACTION_MESSAGE_ARRIVED with a MiPushMessage: onNotificationMessageArrived.
 * No notification is shown here, so nothing calls onNotificationMessageClicked.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_COMMAND = "key_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Object message = intent.getSerializableExtra(KEY_MESSAGE);
        Object command = intent.getSerializableExtra(KEY_COMMAND);
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            if (message instanceof MiPushMessage) {
                onNotificationMessageArrived(context, (MiPushMessage) message);
            }
        } else if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            if (message instanceof MiPushMessage) {
                onReceivePassThroughMessage(context, (MiPushMessage) message);
            }
            if (command instanceof MiPushCommandMessage) {
                MiPushCommandMessage commandMessage = (MiPushCommandMessage) command;
                onCommandResult(context, commandMessage);
                if (MiPushClient.COMMAND_REGISTER.equals(commandMessage.getCommand())) {
                    onReceiveRegisterResult(context, commandMessage);
                }
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
