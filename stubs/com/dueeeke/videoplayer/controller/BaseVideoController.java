// Stand-in for dkplayer's BaseVideoController (video player library, not served): the layer over
// the player that toggles play/pause and full screen.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

public class BaseVideoController extends FrameLayout {
    public VideoView mMediaPlayer;

    public BaseVideoController(Context context) {
        super(context);
    }

    public void setMediaPlayer(VideoView mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public void doPauseResume() {
        if (mMediaPlayer.mCurrentPlayState == VideoView.STATE_PLAYING) {
            mMediaPlayer.pause();
        } else {
            mMediaPlayer.startPlay();
        }
    }

    public void doStartStopFullScreen() {
        if (mMediaPlayer.isFullScreen()) {
            mMediaPlayer.stopFullScreen();
        } else {
            mMediaPlayer.startFullScreen();
        }
    }
}
