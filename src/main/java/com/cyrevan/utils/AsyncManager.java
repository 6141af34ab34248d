/*
 * Runs DbTask work on one shared background thread, one task at a time in the order submitted, and
 * then posts each task's onOK to the main thread. Because there is a single worker, a slow task
 * delays every task queued after it.
 */
package com.cyrevan.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据库等耗时操作的后台执行：onExecut 在后台单线程依次执行，完成后 onOK 回到主线程
 */
public class AsyncManager {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static abstract class DbTask {
        /** 后台线程执行 */
        public abstract void onExecut();

        /** 主线程回调 */
        public abstract void onOK();
    }

    public static void executTask(final DbTask task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.onExecut();
                } catch (Exception e) {
                    // An exception in onExecut is only printed. onOK still runs, so onOK cannot
                    // tell a finished task from a failed one.
                    e.printStackTrace();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        task.onOK();
                    }
                });
            }
        });
    }
}
