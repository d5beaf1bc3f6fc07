// Stands in for the in-house totyu library's click listener (not served): one click, quick repeats ignored.
package com.totyu.lib.view;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;
    private long mLastClick = -1;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClick >= 0 && now - mLastClick < MIN_INTERVAL) {
            return;
        }
        mLastClick = now;
        doOnClick(v);
    }

    public abstract void doOnClick(View v);
}
