/*
 * Provides one app-wide Otto bus whose post always dispatches on the main thread. A post made on
 * the main thread is dispatched at once. A post from any other thread is queued on the main
 * looper, so those subscribers run after post has returned.
 */
package com.cyrevan.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * 全局 Otto 总线。从子线程 post 的事件转到主线程分发，订阅方可以直接更新界面
 */
public class BusProvider {

    private static final Bus BUS = new MainThreadBus();

    public static Bus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }

    private static class MainThreadBus extends Bus {
        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The qualified MainThreadBus.super is needed because, inside the
                        // anonymous Runnable, a plain super would refer to the Runnable's own
                        // superclass.
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
