/*
 * Empty JPushMessageReceiver subclass, so every callback keeps the library's default behaviour.
 */
package com.cyrevan.push;

import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

}
