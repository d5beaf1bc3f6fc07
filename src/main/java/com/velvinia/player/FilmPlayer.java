/*
 * VideoView that records itself in the FilmPlayerManager singleton on startPlay and clears that
 * slot on release if it still holds it. With mMulti set, starting pauses whichever player the
 * manager last recorded.
 */
package com.velvinia.player;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * 影片播放器：开始播放时登记到 FilmPlayerManager
 */
public class FilmPlayer extends VideoView {
    /**
     * 多个播放器时只让一个播放：开始播放前暂停正在播放的另一个
     */
    public boolean mMulti;

    public FilmPlayer(Context context) {
        super(context);
    }

    public FilmPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMulti(boolean multi) {
        mMulti = multi;
    }

    public FilmPlayController getVideoController() {
        // A ClassCastException is thrown here if a controller of another type was set.
        return (FilmPlayController) mVideoController;
    }

    @Override
    public void startPlay() {
        FilmPlayerManager manager = FilmPlayerManager.instance();
        // This is skipped when the same player restarts, so it does not pause itself.
        if (mMulti && manager.mFilmPlayer != this) {
            manager.pause();
        }
        manager.mFilmPlayer = this;
        super.startPlay();
    }

    @Override
    public void release() {
        super.release();
        if (FilmPlayerManager.instance().mFilmPlayer == this) {
            FilmPlayerManager.instance().mFilmPlayer = null;
        }
    }
}
