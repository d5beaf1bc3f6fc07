/*
 * Hosts a video player inside a React Native view. It inflates a layout that holds the player, a
 * play/pause button and two time labels, then wires up a controller, player factory and state
 * listener when initialize() runs. Player state callbacks update the button icon and labels, and
 * are forwarded to JavaScript as direct events under this view's id. The view manager's commands
 * reach startPlay, pausePlay, stopPlay and the full-screen methods. setLive must be called before
 * initialize(), and initialize() must run before any time is formatted, since the formatter is
 * created there.
 */
package com.obroRex;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.ProgressManagerImpl;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.perrystreetsoftware.R;

import java.util.Formatter;
import java.util.Locale;

public class IjkPlayerView extends FrameLayout implements LifecycleEventListener {
	/**
	 * IJKplayer
	 */
	public IjkPlayer mIjkPlayer;

	/**
	 * Created in initialize(), so it stays null until that command arrives; the button listener
	 * and mHandler both call it.
	 */
	public ObroRexController mController;

	/**
	 * 直播类型	true：直播  false：点播
	 */
	public boolean mIsLive = false;

	public TextView mDuration;    //总时长
	public TextView mPosition;    //当前位置
	/**
	 * Backs mFormatter; stringForTime clears it on each call so that successive results do not
	 * pile up in one string.
	 */
	public StringBuilder mFormatBuilder;
	public Formatter mFormatter;

	public String mUrlString;

	//开始暂停按钮
	public ImageButton btn_isPlay;

	/**
	 * Each constant's toString() is the JavaScript event name, and the manager registers these
	 * same strings, so renaming one changes the prop that JS must use.
	 */
	public enum Events {
		EVENT_SCREEN_ROTATE("onScreenRotate"),
		EVENT_SCREEN_NORMAL("onScreenNormal"),
		EVENT_PLAYEND("onPlayEnd"),
		EVENT_PLAYING("onPlaying"),
		EVENT_PAUSE("onPause");

		private final String mName;

		Events(final String name) {
			mName = name;
		}

		@Override
		public String toString() {
			return mName;
		}
	}

	/**
	 * A command's ordinal is its numeric id: the manager exports it in getCommandsMap and turns it
	 * back into a constant with values()[commandId], so both sides follow the declaration order.
	 */
	public enum Commands {
		COMMAND_INITIALIZE("initialize"),
		COMMAND_PLAY("play"),
		COMMAND_PAUSE("pause"),
		COMMAND_STOP("stop"),
		COMMAND_MUTE("mute"),
		COMMAND_UNMUTE("unmute"),
		COMMAND_FULLLSCREEN("fullscreen"),
		COMMAND_EXITFULLLSCREEN("exitfullscreen");

		private final String mName;

		Commands(final String name) {
			mName = name;
		}

		@Override
		public String toString() {
			return mName;
		}
	}

	public IjkPlayerView(@NonNull Context context) {
		super(context);
		init(context);
	}

	public IjkPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public IjkPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Called by every constructor; the layout must contain views with these ids, and the player
	 * view must be an IjkPlayer or the cast fails.
	 */
	public final void init(Context context) {
	    //通过布局的方式加载ijk 控制组件
        inflate(getContext(), R.layout.player_ijk, this);
        mIjkPlayer = (IjkPlayer) findViewById(R.id.player_ijk);
        mDuration = (TextView) findViewById(R.id.tv_duration_time);
        mPosition = (TextView) findViewById(R.id.tv_position_time);
        btn_isPlay = (ImageButton) findViewById(R.id.btn_isPlay);
	}

	/**
	 * Nulls the field after release, so later calls that dereference mIjkPlayer without a check,
	 * such as startPlay, throw.
	 */
	public void release(){
		if (mIjkPlayer != null) {
			mIjkPlayer.release();
			mIjkPlayer = null;
		}
	}

	/**
	 * mIsLive is read only here, when the controller is built, so a setLive call made after this
	 * has no effect on the controller.
	 */
	public void initialize(){
	    //播放控制组件 控制播放组件的显示与隐藏 显示进度及一些图标自定义
		mController = new ObroRexController(mIjkPlayer.getContext());
		if (mIsLive) {
			mController.setLive();
		}
		 mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		mController.setControllerVisible(true);
		mIjkPlayer.setVideoController(mController);
		mIjkPlayer.setEnableParallelPlay(false);
		mIjkPlayer.setProgressManager(new ProgressManagerImpl());
		mIjkPlayer.addOnVideoViewStateChangeListener(mOnVideoViewStateChangeListener);
		mIjkPlayer.setPlayerFactory(IjkPlayerFactory.create(getContext()));
		//自定义按钮
		btn_isPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFirst) {
					isFirst = true;
					btn_isPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_yj_stop));
					startPlay();
				} else {
					if (!mIjkPlayer.isInPlaybackState()) {
						btn_isPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_yj_stop));
					} else {
						btn_isPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_yj_start));
					}
					mController.isPlay();
				}
			}
		});
	}

	//状态监听
	public OnVideoViewStateChangeListener mOnVideoViewStateChangeListener = new OnVideoViewStateChangeListener() {
		@Override
		public void onPlayerStateChanged(int playerState) {
			switch (playerState) {
				case VideoView.PLAYER_NORMAL://小屏显示
					sendScreenRotate(false);
					break;
				case VideoView.PLAYER_FULL_SCREEN://横屏显示
					sendScreenRotate(true);
					break;
				default:
					break;
			}
		}

		@Override
		public void onPlayStateChanged(int playState) {
			switch (playState) {
				// States -1, 0 and 5 tear the player down and report onPlayEnd to JS.
				case VideoView.STATE_ERROR:
				case VideoView.STATE_IDLE:
				case VideoView.STATE_PLAYBACK_COMPLETED:
					btn_isPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_yj_start));
					mIjkPlayer.pause();
					mIjkPlayer.release();
					playEnd();
					break;
				// State 101 records the current position in mCurrentTime and refreshes both time
				// labels.
				case 101:
					mCurrentTime = mIjkPlayer.getCurrentPosition();
					mDuration.setText(stringForTime(mIjkPlayer.getDuration()));
					mPosition.setText(stringForTime(mIjkPlayer.getCurrentPosition()));
					break;
				// The start icon is shown only if state 101 has stored a position above zero.
				case VideoView.STATE_PAUSED:
					pause(); //暂停
					if (mCurrentTime > 0) { //如果mCurrentTime 大于0才可以播放
						btn_isPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_yj_start));
					}
					mIjkPlayer.pause();
					break;
				// Entering playback always clears mute, which message 1 of mHandler turns on.
				case VideoView.STATE_PLAYING:
					playing(); //播放中
					mIjkPlayer.setMute(false);//不静音
					mDuration.setText(stringForTime(mIjkPlayer.getDuration())); //视频时长
					btn_isPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_yj_stop));
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Message 1 mutes the player, calls mController.isPlay() and schedules message 2 after 500 ms.
	 * Message 2 calls isPlay() again and sets isFirst, so the next button tap takes the toggle
	 * path. Exceptions in either case are dropped.
	 */
	public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        mIjkPlayer.setMute(true);

                        mController.isPlay();

                        Message message1 = Message.obtain();
                        message1.what = 2;
                        mHandler.sendMessageDelayed(message1, 500);
                    } catch (Exception ignored) {
                    }
                    break;
                case 2:
                    try {
                        mController.isPlay();
                        isFirst = true;
                    } catch (Exception ignored) {
                    }
                    break;
            }
        }
    };

    /**
     * Splits milliseconds into hours, minutes and seconds: 3725000 ms gives 3725 s, so 1 hour, 2
     * minutes and 5 seconds, printed as "1:02:05". 125000 ms has no hours and prints as "02:05".
     * Needs initialize() to have created mFormatter.
     */
    public String stringForTime(long timeMs) {
        int totalSeconds = (int) timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

	@Override
	public void onHostResume() {
	}

	@Override
	public void onHostPause() {
	}

	/**
	 * Releases the player without nulling mIjkPlayer, unlike release().
	 */
	@Override
	public void onHostDestroy() {
		if (mIjkPlayer != null) {
			mIjkPlayer.release();
		}
	}

	/**
	 * Stays false until the first button tap or message 2 of mHandler.
	 */
	public boolean isFirst = false;

	/**
	 * Keeps the url and passes it to the player; the manager's url prop calls this.
	 */
	public void setUrl(String urlString) {
		mUrlString = urlString;
		mIjkPlayer.setUrl(urlString);
	}

    /**
	 * 直播类型	true：直播  false：点播
	 */
	public void setLive(boolean isLive){
		mIsLive = isLive;
	}

	public void startPlay(){
		mIjkPlayer.startPlay();
	}

	/**
	 * Written only when state 101 arrives, and read when playback pauses.
	 */
	public long mCurrentTime = 0;

	public void stopPlay(){
		mIjkPlayer.release();
	}

	public void pausePlay(){
		mIjkPlayer.pause();
	}

	/**
	 * Any exception thrown while reaching the controller is swallowed.
	 */
	public void fullScreen(){
		try{
			if (mIjkPlayer != null){
				mIjkPlayer.getVideoController().setFullscreen();
			}
		}catch (Exception e){

		}
	}

	public void exitFullScreen(){
		try {
			if (mIjkPlayer != null && mIjkPlayer.isFullScreen()){
				// setFullscreen() toggles, so it runs only while full screen; any exception is
				// swallowed, as it is in fullScreen().
				mIjkPlayer.getVideoController().setFullscreen();
			}
		}catch (Exception e){

		}
	}

	/**
	 * Casts getContext() to ReactContext, which holds when the manager creates the view, and sends
	 * an empty payload tied to this view's id; playing() and pause() follow the same pattern.
	 */
	public final void playEnd(){
		WritableMap event = Arguments.createMap();
		ReactContext reactContext = (ReactContext) getContext();
		reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
				getId(),
				IjkPlayerView.Events.EVENT_PLAYEND.toString(),
				event);
	}

	public final void playing(){
		WritableMap event = Arguments.createMap();
		ReactContext reactContext = (ReactContext) getContext();
		reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
				getId(),
				IjkPlayerView.Events.EVENT_PLAYING.toString(),
				event);
	}

	public final void pause(){
		WritableMap event = Arguments.createMap();
		ReactContext reactContext = (ReactContext) getContext();
		reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
				getId(),
				IjkPlayerView.Events.EVENT_PAUSE.toString(),
				event);
	}

	/**
	 * Both branches send the same map with "rotate" set, but under different event names:
	 * onScreenRotate for true and onScreenNormal for false.
	 */
	public final void sendScreenRotate(boolean screenRotate){
		WritableMap event = Arguments.createMap();
		event.putBoolean("rotate", screenRotate);
		ReactContext reactContext = (ReactContext) getContext();
		if (screenRotate) {
			reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
					getId(),
					IjkPlayerView.Events.EVENT_SCREEN_ROTATE.toString(),
					event);
		}else{
			reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
					getId(),
					IjkPlayerView.Events.EVENT_SCREEN_NORMAL.toString(),
					event);
		}
	}
}
