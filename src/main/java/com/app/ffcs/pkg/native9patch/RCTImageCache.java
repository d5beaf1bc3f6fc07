/*
 * Process-wide singleton cache from a source string to a weakly held drawable id, created lazily
 * with double-checked locking on a volatile field. An entry whose Integer has been collected reads
 * as null, so has requires both the key and a live value.
 */
package com.app.ffcs.pkg.native9patch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class RCTImageCache {

    public static volatile RCTImageCache sInstance;

    public HashMap<String, WeakReference<Integer>> mCache = new HashMap<>();

    public static RCTImageCache getInstance() {
        if (sInstance == null) {
            synchronized (RCTImageCache.class) {
                if (sInstance == null) {
                    sInstance = new RCTImageCache();
                }
            }
        }
        return sInstance;
    }

    public void put(@NonNull String key, @NonNull Integer value) {
        mCache.put(key, new WeakReference<>(value));
    }

    @Nullable
    public Integer get(@NonNull String key) {
        // Returns null when the referenced Integer has been garbage collected.
        return mCache.get(key).get();
    }

    public boolean has(@NonNull String key) {
        return mCache.containsKey(key) && get(key) != null;
    }

    public void remove(@NonNull String key) {
        if (!mCache.containsKey(key)) {
            return;
        }
        mCache.remove(key);
    }
}
