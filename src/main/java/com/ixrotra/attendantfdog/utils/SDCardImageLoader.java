/*
 * Decodes image files from storage in the background, shrinks them toward a requested size and
 * keeps them in a memory cache keyed by file path. loadBitmap answers from the cache at once, or
 * queues a decode on a two-thread pool and later delivers the bitmap on the thread that built the
 * loader. The display methods wrap this for ImageViews: they show a placeholder while loading, and
 * only fill a view whose tag still names the same path.
 */
package com.ixrotra.attendantfdog.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.ixrotra.attendantfdog.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SDCardImageLoader {

    private ExecutorService executor = newWorkerPool();

    // Idle workers end after a minute, so a discarded loader leaves no threads behind.
    private static ExecutorService newWorkerPool() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
    private int reqWidth;
    private int reqHeight;

    private LruCache<String, Bitmap> bitmapCache;
    private Handler mainHandler;

    public SDCardImageLoader(int reqWidth, int reqHeight) {
        // new Handler() binds to the constructing thread's Looper, so build the loader on the main
        // thread if callbacks are to touch views.
        this.mainHandler = new Handler();
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;

        // The cache is sized in bytes, an eighth of the heap limit. sizeOf counts row bytes times
        // height, so a 100x100 ARGB_8888 bitmap counts 400 x 100 = 40000 bytes.
        int maxCache = (int) Runtime.getRuntime().maxMemory() / 8;
        bitmapCache = new LruCache<String, Bitmap>(maxCache) {

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSize(key, value);
            }

            protected int bitmapSize(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }

        };
    }

    /**
     * A cache hit is returned directly and the callback never runs. A miss returns null, and the
     * callback runs later only if decoding succeeds.
     */
    public Bitmap loadBitmap(final int sample, final String path, final ImageCallback callback) {
        if (bitmapCache.get(path) != null) {
            return bitmapCache.get(path);
        }

        executor.submit(new Runnable() {
            public void run() {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    int rawWidth = options.outWidth;
                    int rawHeight = options.outHeight;
                    // Zero bounds mean the file could not be read as an image, so the task ends
                    // with no callback.
                    if(rawWidth == 0 || rawHeight == 0){
                        return;
                    }
                    // The caller's sample is multiplied by the integer ratio of the longer side to
                    // its requested size. A 4000x3000 image with reqWidth 1000 and sample 1 gives
                    // 4, and BitmapFactory uses a power of two at or below the value.
                    options.inSampleSize = sample;
                    if (rawWidth > rawHeight) {
                        if (rawWidth > reqWidth) {
                            options.inSampleSize *= (rawWidth / reqWidth);
                        }
                    } else {
                        if (rawHeight > reqHeight) {
                            options.inSampleSize *= (rawHeight / reqHeight);
                        }
                    }
                    options.inJustDecodeBounds = false;
                    final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    // LruCache refuses a null value, so a failed full decode throws here and is
                    // only logged by the catch.
                    bitmapCache.put(path, bitmap);
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callback.onImageLoaded(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return null;
    }

    public interface ImageCallback {
        public void onImageLoaded(Bitmap bitmap);
    }

    /**
     * The tag under tagKey must already hold the path; it is compared both now and in the
     * callback, so a recycled view that has moved on to another path is left alone. On a miss the
     * placeholder shows until the decode arrives.
     */
    public void displayImageWithTag(final int sample, final String path, ImageView imageView, final int tagKey) {
        Bitmap bitmap = loadBitmap(sample, path, new ImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                if (imageView.getTag(tagKey).equals(path)) {
                    if (null != bitmap) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(R.drawable.empty_photo);
                    }
                }
            }
        });

        if (null != bitmap) {
            if (imageView.getTag(tagKey).equals(path)) {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            imageView.setImageResource(R.drawable.empty_photo);
        }
    }

    /**
     * Same flow as displayImageWithTag, but it uses the view's plain tag, which must be set to the
     * path before the call.
     */
    public void displayImage(final int sample, final String path, ImageView imageView) {
        Bitmap bitmap = loadBitmap(sample, path, new ImageCallback() {

            @Override
            public void onImageLoaded(Bitmap bitmap) {
                if (imageView.getTag().equals(path)) {
                    if (null != bitmap) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(R.drawable.empty_photo);
                    }
                }
            }
        });

        if (null != bitmap) {
            if (imageView.getTag().equals(path)) {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            imageView.setImageResource(R.drawable.empty_photo);
        }
    }
}
