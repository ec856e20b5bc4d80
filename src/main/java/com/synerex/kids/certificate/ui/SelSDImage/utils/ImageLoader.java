/*
 * Shows picture files in ImageViews without blocking the UI thread. loadImage tags the view with
 * the path and shows a cached bitmap at once; otherwise it clears the view, adds a decode task to
 * the shared tasks list and submits one pool job. That job takes one task from the end that type
 * chooses. Workers decode with decode at the size from targetSize, put the bitmap into cache, and
 * post it to the main looper, where the view's tag decides whether the bitmap is still wanted.
 * getInstance fixes the thread count and order on its first call, and later arguments are ignored.
 */
package com.synerex.kids.certificate.ui.SelSDImage.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows local picture files in ImageViews: decoded on a few background threads at about the
 * view's size, and kept in a memory cache of an eighth of the app's memory. Waiting loads are
 * taken newest first (LIFO) or oldest first (FIFO). A view that was given another path meanwhile
 * does not get the late picture.
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader instance;

    /**
     * Keyed by path. Android's LruCache is synchronized, so pool threads can put and the UI thread
     * can get without further locking.
     */
    private final LruCache<String, Bitmap> cache;
    private final ExecutorService pool;
    /**
     * Guarded by its own monitor: loadImage adds on the calling thread and pool threads remove,
     * and each add is matched by exactly one pool submission.
     */
    private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
    private final Type type;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        this.type = type;
        // The limit is in bytes, the same unit sizeOf returns. Example: with a 256 MB heap, the
        // cache holds 32 MB of pixels before it evicts the least recently used path.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
        pool = Executors.newFixedThreadPool(threadCount);
    }

    /**
     * The one loader of the app; the thread count and order are those of the first call.
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new ImageLoader(threadCount, type);
        }
        return instance;
    }

    public void loadImage(final String path, final ImageView imageView) {
        // The tag holds the latest path asked for this view. The posted result below compares
        // against it, so a recycled list row never shows the picture of a row it showed earlier.
        imageView.setTag(path);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears the picture a reused view still holds until its own decode arrives.
        imageView.setImageDrawable(null);
        // Sizes are read here on the calling thread, so the task never touches the view except in
        // the posted block.
        final int width = targetSize(imageView, true);
        final int height = targetSize(imageView, false);
        synchronized (tasks) {
            tasks.add(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode(path, width, height);
                    // An unreadable file caches nothing and leaves the view empty. A path
                    // requested twice before its first decode ends is decoded twice, and the later
                    // put replaces the earlier one.
                    if (bitmap == null) {
                        return;
                    }
                    cache.put(path, bitmap);
                    uiHandler.post(new Runnable() {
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
        // Each submission runs one waiting load, taken from the end the order says.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable task;
                synchronized (tasks) {
                    // LIFO takes the newest waiting request, so after a fast scroll the rows now
                    // on screen load before rows already scrolled away. FIFO keeps request order.
                    task = type == Type.LIFO ? tasks.pollLast() : tasks.pollFirst();
                }
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    /**
     * The view's width or height: its laid-out size, else its layout size, else the screen's.
     */
    private static int targetSize(ImageView view, boolean width) {
        // getWidth is 0 before layout, and MATCH_PARENT and WRAP_CONTENT layout sizes are
        // negative. Both cases fall through to the screen size.
        int size = width ? view.getWidth() : view.getHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (size <= 0 && params != null) {
            size = width ? params.width : params.height;
        }
        if (size <= 0) {
            size = width ? view.getResources().getDisplayMetrics().widthPixels
                    : view.getResources().getDisplayMetrics().heightPixels;
        }
        return size;
    }

    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Bounds-only pass, so no pixels are allocated. A missing or non-image file leaves
        // outWidth at -1, which gives null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Halves while both sides stay at least the target. Example: a 4000×3000 file for a
        // 500×500 view passes at sample 2 (2000, 1500) and at 4 (1000, 750), then stops because
        // 3000/8 = 375 < 500. It decodes at 1000×750.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
