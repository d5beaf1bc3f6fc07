/*
 * Tracks a drag that begins while row 0 is visible and grows a header row to half the finger's
 * travel. Once that height reaches 48dp, the header offers release, and lifting the finger there
 * enters refreshing and calls the listener. While refreshing, touches leave the state alone until
 * onRefreshHeaderComplete collapses the header. Every change goes through setState, which sets the
 * text and the height together.
 */
package com.raltetix.news.jrfuding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.totyu.lib.view.OnRefreshListener;

/**
 * A ListView with a refresh header: pulled down from the top past the header's height and
 * released, it shows that it is refreshing and calls the listener until onRefreshHeaderComplete.
 */
public class MyRefreshListView extends ListView {

    private static final int IDLE = 0, PULLING = 1, RELEASE = 2, REFRESHING = 3;

    private TextView mHeader;
    private int mHeaderHeight;
    private int mState = IDLE;
    private float mDownY = -1;
    private OnRefreshListener mListener;

    public MyRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeaderHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        // The header starts at zero height, so it stays hidden until it is pulled.
        mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setState(IDLE, 0);
        addHeaderView(mHeader, null, false);
    }

    public void setOnRefreshHeaderListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** shows the header refreshing and refreshes at once, as a release would */
    public void instantLoad(Context context) {
        refresh();
    }

    public void onRefreshHeaderComplete() {
        setState(IDLE, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mState != REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press below the top marks no start (-1); a later move that brings row 0
                    // into view sets the start then.
                    mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mDownY < 0 && getFirstVisiblePosition() == 0) {
                        mDownY = ev.getY();
                    }
                    // The travel is halved: a 200px drag gives a pull of 100, which reaches
                    // RELEASE on a 2.0-density screen, where the header is 96px.
                    int pull = mDownY < 0 ? 0 : (int) (ev.getY() - mDownY) / 2;
                    if (pull > 0) {
                        setState(pull >= mHeaderHeight ? RELEASE : PULLING, pull);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDownY = -1;
                    // CANCEL from RELEASE collapses the header instead of refreshing.
                    if (mState == RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
                        refresh();
                    } else {
                        setState(IDLE, 0);
                    }
                    break;
            }
        }
        // The event is passed on in every case, so the list keeps scrolling during a pull.
        return super.onTouchEvent(ev);
    }

    private void refresh() {
        setState(REFRESHING, mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh(true);
        }
    }

    private void setState(int state, int height) {
        mState = state;
        mHeader.setText(state == REFRESHING ? "正在刷新…" : state == RELEASE ? "松开刷新" : "下拉刷新");
        // the header keeps its own params, which ListView marks with the header's view type
        mHeader.getLayoutParams().height = height;
        mHeader.requestLayout();
    }
}
