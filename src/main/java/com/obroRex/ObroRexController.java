/*
 * A BaseVideoController whose methods forward to the base class's pause/resume and fullscreen
 * toggles, or show and hide the whole controller.
 */
package com.obroRex;

import android.content.Context;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * 播放控制组件：播放/暂停、全屏切换
 */
public class ObroRexController extends BaseVideoController {
    /**
     * 直播类型	true：直播  false：点播
     */
    public boolean mIsLive = false;

    public ObroRexController(Context context) {
        super(context);
    }

    public void setLive() {
        // Only sets the flag to true; nothing here switches it back to on-demand.
        mIsLive = true;
    }

    public void setControllerVisible(boolean visible) {
        // Unlike INVISIBLE, GONE also gives up the controller's layout space.
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 播放中则暂停，否则播放
     */
    public void isPlay() {
        doPauseResume();
    }

    /**
     * 全屏与小屏切换
     */
    public void setFullscreen() {
        doStartStopFullScreen();
    }
}
