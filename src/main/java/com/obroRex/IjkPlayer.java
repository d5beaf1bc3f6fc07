/*
 * A VideoView subclass whose only addition is returning its controller typed as ObroRexController.
 */
package com.obroRex;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * 播放器：布局 player_ijk 中的播放视图，由 IjkPlayerView 配置和控制
 */
public class IjkPlayer extends VideoView {

    public IjkPlayer(Context context) {
        super(context);
    }

    public IjkPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObroRexController getVideoController() {
        // Throws ClassCastException if a controller of another type was set, and returns null if
        // none was set.
        return (ObroRexController) mVideoController;
    }
}
