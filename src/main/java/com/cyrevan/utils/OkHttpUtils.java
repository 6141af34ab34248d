/*
 * Holds one lazily created OkHttpClient with fixed timeouts and sends JSON bodies by asynchronous
 * POST. On OkHttp's worker thread the whole response body is read into memory and the original
 * response is closed. A rebuilt response carrying those bytes then goes to the caller's Callback
 * on the main thread through a Handler. Failures, including one while reading the body, go to the
 * caller on the main thread the same way.
 */
package com.cyrevan.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * okhttp3 的 JSON POST。
 * 响应体在后台线程读完后，回调在主线程执行，调用方可以在回调里直接读 body 和更新界面
 */
public class OkHttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpUtils instance;

    private final OkHttpClient mClient;

    private OkHttpUtils() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * synchronized makes the lazy creation happen once, even when the first calls come from
     * several threads.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /**
     * 异步 POST json，结果交给 callback（主线程）
     */
    public void post(String url, String json, final Callback callback) throws IOException {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(url).post(body).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                final Response buffered;
                try {
                    ResponseBody raw = response.body();
                    // Reading the body here, off the main thread, lets the main-thread callback
                    // call body() without network I/O; a missing body becomes an empty one with no
                    // content type.
                    byte[] bytes = raw == null ? new byte[0] : raw.bytes();
                    MediaType type = raw == null ? null : raw.contentType();
                    buffered = response.newBuilder().body(ResponseBody.create(type, bytes)).build();
                } catch (final IOException e) {
                    // A read error goes to onFailure, which posts it to the main thread like a
                    // network failure; return skips the success path.
                    onFailure(call, e);
                    return;
                } finally {
                    // The finally closes the original response on both paths and releases its
                    // connection; the buffered copy holds only bytes, so it needs no open stream.
                    response.close();
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The caller's onResponse may throw IOException; it is caught here and
                        // passed to the caller's own onFailure.
                        try {
                            callback.onResponse(call, buffered);
                        } catch (IOException e) {
                            callback.onFailure(call, e);
                        }
                    }
                });
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
