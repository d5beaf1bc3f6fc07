/*
 * Inflates R.layout.title_bar into itself and keeps its back button and title text view, so
 * callers can set the title and the back action without reaching into the layout.
 */
package com.raltetix.news.jrfuding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.jrfuding.R;

/**
 * A screen's title with its back button.
 */
public class TitleBar extends RelativeLayout {

    private ImageButton mBack;
    private TextView mTitle;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_bar, this, true);
        // The layout must contain title_back and title_text with these view types, or the casts
        // fail.
        mBack = (ImageButton) findViewById(R.id.title_back);
        mTitle = (TextView) findViewById(R.id.title_text);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }
}
