/*
 * Loads local image files into ImageViews through one shared instance. loadImage tags the view
 * with the path and shows a cached bitmap at once. Otherwise it clears the view and queues a
 * decode on the pool. The worker decodes at a sample size fitted to the view, stores the bitmap in
 * the LRU cache and posts to the main thread. There the bitmap is shown only if the view's tag
 * still holds the same path. The deque's offer sets the order of waiting tasks.
 */
package com.cyrevan.ui.custom.choosePic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 本地图片加载器（选图、预览用）。
 * Decodes files on a small thread pool, down-sampled to the ImageView's size, and keeps them in an
 * LruCache of 1/8 of the heap. Pending loads run first-in-first-out or, with Type.LIFO, newest
 * first, so a fast-scrolled grid shows the rows on screen first. Each ImageView remembers the path
 * it last asked for, so a late result for a recycled view is dropped.
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader mInstance;

    private LruCache<String, Bitmap> mLruCache;
    private ThreadPoolExecutor mThreadPool;
    private Type mType = Type.LIFO;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        mType = type;
        // The cache budget is one eighth of the heap limit, and sizeOf charges each bitmap its row
        // bytes times its height, so both sides are counted in bytes.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
        // With equal core and maximum thread counts, the executor hands a task to the queue
        // through offer once all threads are busy. Workers take from the head, so overriding offer
        // is enough to choose the order.
        final LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable runnable) {
                // LIFO：新任务放到队首
                if (mType == Type.LIFO) {
                    return super.offerFirst(runnable);
                }
                return super.offer(runnable);
            }
        };
        mThreadPool = new ThreadPoolExecutor(threadCount, threadCount, 30, TimeUnit.SECONDS, queue);
    }

    public static ImageLoader getInstance() {
        return getInstance(1, Type.LIFO);
    }

    /**
     * 第一次调用时的参数决定线程数和调度方式
     */
    public static ImageLoader getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            synchronized (ImageLoader.class) {
                if (mInstance == null) {
                    // Only the first call builds the instance; a thread count below 1 becomes 1
                    // and a null type becomes LIFO.
                    mInstance = new ImageLoader(threadCount < 1 ? 1 : threadCount, type == null ? Type.LIFO : type);
                }
            }
        }
        return mInstance;
    }

    /**
     * 加载本地图片到 ImageView
     */
    public void loadImage(final String path, final ImageView imageView) {
        if (path == null || imageView == null) {
            return;
        }
        // The tag is set before the cache lookup so a decode still running for an earlier path
        // finds a different tag and leaves this view alone.
        imageView.setTag(path);
        Bitmap bm = mLruCache.get(path);
        if (bm != null) {
            imageView.setImageBitmap(bm);
            return;
        }
        // Clearing keeps a recycled view from showing its previous image while the new one loads.
        imageView.setImageDrawable(null);
        // The size is read on the calling thread, before the task runs.
        final int[] size = getImageViewSize(imageView);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeSampledBitmapFromPath(path, size[0], size[1]);
                // A file that cannot be decoded leaves the view empty and caches nothing.
                if (bitmap == null) {
                    return;
                }
                mLruCache.put(path, bitmap);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private int[] getImageViewSize(ImageView imageView) {
        int width = imageView.getWidth();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // A layout width of wrap_content or match_parent is negative and falls through to the next
        // fallback. An unset max width is larger than the screen, so an unmeasured view ends at
        // the screen width.
        if (width <= 0 && lp != null) width = lp.width;
        if (width <= 0) width = imageView.getMaxWidth();
        int screenW = imageView.getResources().getDisplayMetrics().widthPixels;
        if (width <= 0 || width > screenW) width = screenW;

        int height = imageView.getHeight();
        if (height <= 0 && lp != null) height = lp.height;
        if (height <= 0) height = imageView.getMaxHeight();
        int screenH = imageView.getResources().getDisplayMetrics().heightPixels;
        if (height <= 0 || height > screenH) height = screenH;
        return new int[]{width, height};
    }

    private Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // A 4000x3000 file for a 500x500 target gives ratios 8 and 6, so inSampleSize is 8.
        // Math.round makes a ratio of 1.4 sample at 1.
        if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
            int widthRadio = Math.round(options.outWidth * 1.0f / reqWidth);
            int heightRadio = Math.round(options.outHeight * 1.0f / reqHeight);
            inSampleSize = Math.max(1, Math.max(widthRadio, heightRadio));
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
