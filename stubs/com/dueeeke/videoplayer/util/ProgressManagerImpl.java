// Stand-in for dkplayer's ProgressManagerImpl (video player library, not served): keeps the
// position each url was left at, so playing it again resumes there.
package com.dueeeke.videoplayer.util;

import android.util.LruCache;

public class ProgressManagerImpl {
    private static LruCache<String, Long> mCache = new LruCache<>(100);

    public void saveProgress(String url, long progress) {
        if (url != null) {
            mCache.put(url, progress);
        }
    }

    public long getSavedProgress(String url) {
        Long progress = url == null ? null : mCache.get(url);
        return progress == null ? 0 : progress;
    }
}
