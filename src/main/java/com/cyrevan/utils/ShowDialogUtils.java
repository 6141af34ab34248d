/*
 * Shows two kinds of modal AlertDialog from a given Context: a tappable list of items, and a
 * message with a single confirm button. Each method builds and shows its dialog in one call and
 * returns at once, so the result arrives later through the listener.
 */
package com.cyrevan.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 简单的系统对话框
 */
public class ShowDialogUtils {

    /**
     * 列表菜单对话框，点击项回调 listener(which = 下标)
     */
    public static void ShowDialogWithMenu(Context context, String title, String[] items,
                                          DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null title leaves the dialog without a title area, and the items list alone fills it.
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setItems(items, listener);
        builder.show();
    }

    /**
     * 提示对话框：消息 + “确定”
     */
    public static void ShowSimpleYesNoCancleDialog(Context context, String message,
                                                   DialogInterface.OnClickListener listener) {
        // Because setCancelable(false) is set, the back key and taps outside cannot dismiss this
        // dialog. The confirm button is the only way to close it, so the listener always runs.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .setCancelable(false)
                .show();
    }
}
