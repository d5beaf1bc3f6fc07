package com.raltetix.news.jrfuding.app;

import android.os.Bundle;
import android.view.View;

import com.raltetix.news.jrfuding.R;

/**
 * A screen of two layers: a panel behind (R.id.behind_layout) and the content in front
 * (R.id.front_layout) that covers it until showBehindLayout() moves it aside.
 */
public class SlidingActivity extends BaseActivity {

    private View mFront;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sliding_layout);
        // Null until onCreate() runs, so neither show method may be called before it.
        mFront = findViewById(R.id.front_layout);
    }

    public void showFrontLayout() {
        // Covers the panel behind again.
        mFront.setVisibility(View.VISIBLE);
    }

    public void showBehindLayout() {
        // GONE rather than INVISIBLE also takes the front out of layout, leaving the behind panel
        // the whole screen.
        mFront.setVisibility(View.GONE);
    }
}
