// Stand-in for dkplayer's VideoView (video player library, not served). Its ijk/exo engines need
// native libraries, so it plays the url through Android's MediaPlayer (sound only, no picture
// surface) and reports dkplayer's play states (-1 error, 0 idle, 1 preparing, 2 prepared,
// 3 playing, 4 paused, 5 completed) and player states (10 normal, 11 full screen) to its listeners.
package com.dueeeke.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.util.ProgressManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the player's state changes and the activity's orientation are handled here. dkplayer itself
 * also draws the picture and, in full screen, moves the player into the window's decor view and
 * hides the system bars.
 */
public class VideoView extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    public MediaPlayer mMediaPlayer;
    public PlayerFactory mPlayerFactory = new PlayerFactory();
    public BaseVideoController mVideoController;
    public ProgressManagerImpl mProgressManager;
    public List<OnVideoViewStateChangeListener> mListeners = new ArrayList<>();
    public String mUrl;
    public boolean mEnableParallelPlay = true;
    public boolean mMute;
    public int mCurrentPlayState = STATE_IDLE;
    public int mCurrentPlayerState = PLAYER_NORMAL;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setVideoController(BaseVideoController controller) {
        removeView(mVideoController);
        mVideoController = controller;
        controller.setMediaPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** false: take the audio focus on start, so other players stop. */
    public void setEnableParallelPlay(boolean enableParallelPlay) {
        mEnableParallelPlay = enableParallelPlay;
    }

    public void setProgressManager(ProgressManagerImpl progressManager) {
        mProgressManager = progressManager;
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setPlayerFactory(PlayerFactory playerFactory) {
        mPlayerFactory = playerFactory;
    }

    /** Prepares and plays the url; resumes when paused or completed. */
    public void startPlay() {
        if (mMediaPlayer != null) {
            if (mCurrentPlayState == STATE_PAUSED || mCurrentPlayState == STATE_PLAYBACK_COMPLETED) {
                mMediaPlayer.start();
                setPlayState(STATE_PLAYING);
            }
            return;
        }
        if (!mEnableParallelPlay) {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // The focus is requested with no listener, so losing it later never pauses this
            // player. dkplayer's audio focus handling pauses playback when the focus is lost.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        mMediaPlayer = mPlayerFactory.createPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        try {
            mMediaPlayer.setDataSource(mUrl);
            setPlayState(STATE_PREPARING);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            setPlayState(STATE_ERROR);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setPlayState(STATE_PREPARED);
        setMute(mMute);
        long saved = mProgressManager == null ? 0 : mProgressManager.getSavedProgress(mUrl);
        if (saved > 0) {
            mp.seekTo((int) saved);
        }
        mp.start();
        setPlayState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mProgressManager != null) {
            mProgressManager.saveProgress(mUrl, 0);
        }
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setPlayState(STATE_ERROR);
        return true;
    }

    public void pause() {
        if (mCurrentPlayState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    /** Frees the engine; the view is idle (0) until startPlay() again. */
    public void release() {
        if (mMediaPlayer == null) {
            return;
        }
        if (mProgressManager != null && isInPlaybackState()) {
            mProgressManager.saveProgress(mUrl, mMediaPlayer.getCurrentPosition());
        }
        mMediaPlayer.release();
        mMediaPlayer = null;
        setPlayState(STATE_IDLE);
    }

    public void setMute(boolean mute) {
        mMute = mute;
        if (isInPlaybackState()) {
            float volume = mute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    /** Prepared, playing or paused. */
    public boolean isInPlaybackState() {
        return mCurrentPlayState >= STATE_PREPARED && mCurrentPlayState <= STATE_PAUSED;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    public boolean isFullScreen() {
        return mCurrentPlayerState == PLAYER_FULL_SCREEN;
    }

    public void startFullScreen() {
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    public void stopFullScreen() {
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setPlayerState(PLAYER_NORMAL);
    }

    private void setOrientation(int orientation) {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(orientation);
        }
    }

    private void setPlayState(int playState) {
        mCurrentPlayState = playState;
        for (OnVideoViewStateChangeListener listener : mListeners) {
            listener.onPlayStateChanged(playState);
        }
    }

    private void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        for (OnVideoViewStateChangeListener listener : mListeners) {
            listener.onPlayerStateChanged(playerState);
        }
    }
}
