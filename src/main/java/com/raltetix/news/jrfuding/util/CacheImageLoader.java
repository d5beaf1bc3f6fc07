/*
 * Delivers a Bitmap for each URL to an OnLoadListener by checking a process-wide LruCache first,
 * then a file in the cache directory named by the URL's MD5, then ImageLoader.download on a
 * two-thread pool. Any miss in memory runs on the pool, and its result is posted back through a
 * main-looper Handler. mTargets keeps the last URL each view asked for, so a result that arrives
 * after the view was reused is dropped. The executor and the memory cache are static, so every
 * instance shares them.
 */
package com.raltetix.news.jrfuding.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads list images off the main thread, keeping them in memory and in the app's cache folder.
 */
public class CacheImageLoader extends ImageLoader {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    /**
     * The capacity is 4 << 20 = 4,194,304, and sizeOf counts bytes, so about 4 MiB of pixels are
     * kept and the least recently used entries are evicted first; a 512x512 ARGB_8888 bitmap alone
     * takes 1 MiB.
     */
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(4 << 20) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final Context mContext;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /** the url each view waits for: a recycled row gets only its latest image */
    private final Map<View, String> mTargets = new WeakHashMap<View, String>();

    public CacheImageLoader(Context context) {
        mContext = context;
    }

    /**
     * Hands the image of url for targetView to the listener on the main thread (null when there is
     * none); with cache, the memory and disk caches are read first and keep what is fetched.
     */
    public void loadImage(final String url, final View targetView, final boolean cache,
                          final OnLoadListener listener) {
        // This is recorded before any early return, so a cached, null or empty URL also supersedes
        // a load still pending for this view.
        mTargets.put(targetView, url);
        Bitmap kept = cache && url != null ? MEMORY.get(url) : null;
        // Memory hits and null or empty URLs are answered at once on the calling thread, with null
        // for the latter two; when cache is false, memory is not consulted.
        if (kept != null || url == null || url.length() == 0) {
            listener.onLoad(kept, targetView);
            return;
        }
        final File file = new File(new File(mContext.getCacheDir(), "images"), md5(url));
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = cache && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
                if (bitmap == null) {
                    byte[] bytes = download(url);
                    bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // Bytes are written only when they decoded, so every disk entry is an image
                    // that decoded at least once.
                    if (bitmap != null && cache) {
                        save(file, bytes);
                    }
                }
                if (bitmap != null && cache) {
                    MEMORY.put(url, bitmap);
                }
                final Bitmap loaded = bitmap;
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(mTargets.get(targetView))) {
                            listener.onLoad(loaded, targetView);
                        }
                    }
                });
            }
        });
    }

    private static void save(File file, byte[] bytes) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            file.delete();
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // The %032x format zero-pads the unsigned digest to 32 hex digits, so file names have
            // a fixed length even when the digest starts with zero bytes.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
