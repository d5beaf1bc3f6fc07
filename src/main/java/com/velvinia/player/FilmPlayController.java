/*
 * Video controller that records whether the stream is live and opens the base controller's
 * fullscreen toggle through a public method.
 */
package com.velvinia.player;

import android.content.Context;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * 影片播放控制组件
 */
public class FilmPlayController extends BaseVideoController {
    public boolean mIsLive = false;

    public FilmPlayController(Context context) {
        super(context);
    }

    public void setLive() {
        mIsLive = true;
    }

    /**
     * 全屏与小屏切换
     */
    public void setFullscreen() {
        doStartStopFullScreen();
    }
}
