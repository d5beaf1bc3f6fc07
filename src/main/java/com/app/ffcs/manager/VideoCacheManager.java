/*
 * Lazily created shared instance whose init takes a Context but does nothing with it.
 */
package com.app.ffcs.manager;

import android.content.Context;

public class VideoCacheManager {

    public static VideoCacheManager one;

    public static VideoCacheManager getInstance() {
        if (one == null) {
            one = new VideoCacheManager();
        }
        return one;
    }

    public void init(Context context) {
    }


}
