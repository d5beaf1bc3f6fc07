// Stand-in for dkplayer's OnVideoViewStateChangeListener (video player library, not served).
package com.dueeeke.videoplayer.listener;

public interface OnVideoViewStateChangeListener {
    /** VideoView.PLAYER_NORMAL (10) or VideoView.PLAYER_FULL_SCREEN (11). */
    void onPlayerStateChanged(int playerState);

    /** VideoView.STATE_ERROR (-1), STATE_IDLE (0), ... STATE_PLAYBACK_COMPLETED (5). */
    void onPlayStateChanged(int playState);
}
