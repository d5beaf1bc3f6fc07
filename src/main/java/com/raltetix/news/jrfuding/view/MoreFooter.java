package com.raltetix.news.jrfuding.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The footer of a paged list while more pages remain: it says it is loading the next page, or
 * that scrolling to it loads more.
 */
public class MoreFooter extends TextView {

    public MoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels, e.g. 36 px at density 3.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // Starts with the idle wording.
        reset();
    }

    public void loading() {
        setText("正在加载…");
    }

    public void reset() {
        setText("上拉加载更多");
    }
}
