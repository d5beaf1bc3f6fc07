/*
 * Lazily created singleton that holds the player last started through FilmPlayer.startPlay, which
 * pause() stops.
 */
package com.velvinia.player;

/**
 * 影片播放器管理：记住正在播放的 FilmPlayer
 */
public class FilmPlayerManager {
    private static FilmPlayerManager sInstance;

    public FilmPlayer mFilmPlayer;

    public static FilmPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new FilmPlayerManager();
        }
        return sInstance;
    }

    /**
     * 暂停正在播放的播放器
     */
    public void pause() {
        // Nothing is paused if no player has started yet or the last one has been released.
        if (mFilmPlayer != null) {
            mFilmPlayer.pause();
        }
    }
}
