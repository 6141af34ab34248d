/*
 * Receives MiPush callbacks and turns each one into a labelled text line. Every callback logs the
 * raw message, then builds text from the message content or a command summary. sendToHandler
 * passes that text to the handler from XiaomiApplication. DemoHandler logs it again and shows it
 * as a long Toast on the main thread.
 */
package com.cyrevan.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送接收器（MiPush demo 的遗留类）
 * 每个回调只记日志，再把消息文字交给 XiaomiApplication 的 DemoHandler 显示。
 */
public class XiaomiMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v(XiaomiApplication.TAG, "onReceivePassThroughMessage is called. " + message);
        sendToHandler("透传消息: " + message.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v(XiaomiApplication.TAG, "onNotificationMessageClicked is called. " + message);
        sendToHandler("点击通知: " + message.getContent());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v(XiaomiApplication.TAG, "onNotificationMessageArrived is called. " + message);
        sendToHandler("收到通知: " + message.getContent());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v(XiaomiApplication.TAG, "onCommandResult is called. " + message);
        sendToHandler("命令结果: " + describe(message));
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v(XiaomiApplication.TAG, "onReceiveRegisterResult is called. " + message);
        sendToHandler("注册结果: " + describe(message));
    }

    /**
     * 命令名、是否成功（resultCode 为 0）及参数
     */
    private static String describe(MiPushCommandMessage message) {
        // A result code of 0 counts as success; any other, such as 3, becomes "失败(3)".
        String result = message.getResultCode() == 0 ? "成功" : "失败(" + message.getResultCode() + ")";
        // String concatenation prints a null command or argument list as "null".
        return message.getCommand() + " " + result + " " + message.getCommandArguments();
    }

    /**
     * XiaomiApplication 不是运行中的 Application 时 handler 为 null，此时只记日志。
     */
    private static void sendToHandler(String text) {
        DemoHandler handler = XiaomiApplication.getHandler();
        if (handler != null) {
            // Message.obtain takes a pooled message with what set to 0 and the text as obj, which
            // handleMessage casts back to String.
            handler.sendMessage(Message.obtain(handler, 0, text));
        }
    }

    /**
     * 在主线程把收到的推送文字用 Toast 显示出来
     */
    public static class DemoHandler extends Handler {

        /**
         * Kept for the handler's lifetime and used for every Toast.
         */
        private final Context context;

        public DemoHandler(Context context) {
            // The main looper lets senders on any thread post here while the Toast still runs on
            // the main thread.
            super(Looper.getMainLooper());
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            String text = (String) msg.obj;
            // Null or empty text is dropped, so no blank Toast appears.
            if (!TextUtils.isEmpty(text)) {
                Log.d(XiaomiApplication.TAG, text);
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        }
    }
}
