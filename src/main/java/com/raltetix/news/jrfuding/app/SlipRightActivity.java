package com.raltetix.news.jrfuding.app;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The base of the screens opened over another one (about, coupons): a BaseActivity that a swipe
 * to the right closes, as the title bar's back button does.
 */
public class SlipRightActivity extends BaseActivity {

    private GestureDetector mSlipDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 50 dp in pixels, so the swipe length is the same on any screen: at density 2.0 it is 100
        // px.
        final float minDistance = 50 * getResources().getDisplayMetrics().density;
        mSlipDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // a fling to the right, longer than minDistance and mostly horizontal
                float dx = e2.getX() - e1.getX();
                // dx more than twice |dy| keeps the swipe within about 26.6° of horizontal, so
                // vertical scrolling never closes the screen.
                if (dx > minDistance && dx > 2 * Math.abs(e2.getY() - e1.getY())) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before the child views, so a swipe over a list still
        // closes the screen. Its result is ignored, so the children still receive the event.
        mSlipDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
