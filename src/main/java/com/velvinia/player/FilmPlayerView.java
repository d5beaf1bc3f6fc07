/*
 * Wraps a FilmPlayer child view in a FrameLayout and reports its state to React Native as events.
 * Every constructor inflates the layout and keeps the player. setUrl stores the address and runs
 * initialize, which builds a FilmPlayController, applies the live flag, attaches an Exo player
 * factory and a state listener, and starts playback. The listener turns screen-mode and play-state
 * changes into onScreenRotate, onScreenNormal, onPlaying and onPlayEnd events sent under this
 * view's id. Commands lists named player commands.
 */
package com.velvinia.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.ProgressManagerImpl;
import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.perrystreetsoftware.R;

public class FilmPlayerView extends FrameLayout implements LifecycleEventListener {
  /**
   * Created anew by each initialize() call and null before the first one, which is why setLive
   * checks it.
   */
  public FilmPlayController mController;
  public String mUrlString;

  /**
   * Read by initialize() when it builds the controller, so setting it before setUrl applies live
   * mode when the controller is created.
   */
  public boolean mIsLive;

  public FilmPlayer mFilmPlayer;

  public FilmPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.init(context);
  }

  public FilmPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.init(context);
  }

  public FilmPlayerView(Context context) {
    super(context);
    this.init(context);
  }

  /**
   * Every constructor calls this, so mFilmPlayer is set once construction finishes; the cast
   * throws if the inflated player_view is not a FilmPlayer.
   */
  public final void init(Context context) {
    inflate(getContext(), R.layout.player_film, this);
    mFilmPlayer = (FilmPlayer) this.findViewById(R.id.player_view);
  }

  /**
   * Nulling the field makes a second call a no-op, but later calls to initialize() or startPlay()
   * would then throw.
   */
  public void release() {
    if (mFilmPlayer != null) {
      mFilmPlayer.release();
      mFilmPlayer = null;
    }
  }

  /**
   * Needs mFilmPlayer to be non-null, so it must not run after release(). Each call builds a new
   * controller, adds the listener again and calls startPlay.
   */
  public void initialize() {
    mController = new FilmPlayController(mFilmPlayer.getContext());
    if (mIsLive) {
      mController.setLive();
    }
    mFilmPlayer.setMulti(true);
    mFilmPlayer.setVideoController(mController);
    mFilmPlayer.setEnableParallelPlay(false);
    mFilmPlayer.setProgressManager(new ProgressManagerImpl());
    //设置监听
    mFilmPlayer.addOnVideoViewStateChangeListener(mOnVideoViewStateChangeListener);
    //Exo播放器
    mFilmPlayer.setPlayerFactory(ExoMediaPlayerFactory.create(mFilmPlayer.getContext()));

    //设置视频地址
    mFilmPlayer.setUrl(this.mUrlString);
    //开始播放视频
    mFilmPlayer.startPlay();
  }

  @Override
  public void onHostResume() {

  }

  @Override
  public void onHostPause() {

  }

  /**
   * Releases the player but keeps the field, unlike release(), so later calls still reach the same
   * object.
   */
  @Override
  public void onHostDestroy() {
    if (mFilmPlayer != null) {
      mFilmPlayer.release();
    }
  }

  /**
   * Stores the address, then initializes and starts playback at once; call setLive first for live
   * mode to take effect at creation.
   */
  public void setUrl(String url){
    this.mUrlString = url;
    this.initialize();
  }
  /**
   * Passing false only changes the field, so an existing controller keeps live mode; passing true
   * after initialize applies it to the current controller directly.
   */
  public void setLive(boolean live) {
    this.mIsLive = live;
    //控制器在 initialize() 中创建，并在那里应用直播状态
    if(live && mController != null) {
      mController.setLive();
    }
  }

  public void startPlay(){
    mFilmPlayer.startPlay();
  }

  /**
   * Each handled state maps to one React event; any state not listed is ignored.
   */
  public OnVideoViewStateChangeListener mOnVideoViewStateChangeListener = new OnVideoViewStateChangeListener() {
    @Override
    public void onPlayerStateChanged(int playerState) {
      switch (playerState) {
        case VideoView.PLAYER_NORMAL:
          //普通模式
          sendScreenRotate(false);

          break;
        case VideoView.PLAYER_FULL_SCREEN:
          //全屏模式
          sendScreenRotate(true);

          break;
      }
    }

    @Override
    public void onPlayStateChanged(int playState) {
      switch (playState) {
        // After logging, an error is handled like a normal end: playback is paused and released,
        // and JS receives onPlayEnd, not a separate error event.
        case VideoView.STATE_ERROR:
          FLog.w("FilmPlayerView", "playState--" + playState);
          mFilmPlayer.pause();
          mFilmPlayer.release();
          playEnd();
          break;
        // Idle counts as an end too, so any change into STATE_IDLE also sends onPlayEnd.
        case VideoView.STATE_IDLE:
        case VideoView.STATE_PLAYBACK_COMPLETED:
          //结束播放
          mFilmPlayer.pause();
          mFilmPlayer.release();
          playEnd();
          break;
        case VideoView.STATE_PLAYING:
          //播放中
          playing();
          break;
      }
    }
  };

  /**
   * There is no isFullScreen check here, so the toggle runs in either mode; a null player is
   * skipped and any exception is swallowed.
   */
  public void fullScreen() {
    try{
      if(mFilmPlayer != null){
        mFilmPlayer.getVideoController().setFullscreen();
      }
    }catch (Exception e){

    }
  }

  /**
   * setFullscreen() toggles, so it runs only while the player is full screen; any exception,
   * including from a missing controller, is swallowed.
   */
  public void exitFullScreen(){
    try{
      if(mFilmPlayer != null && mFilmPlayer.isFullScreen()){
        mFilmPlayer.getVideoController().setFullscreen();
      }
    }catch (Exception e){

    }
  }

  /**
   * The view's context must be a ReactContext or the cast throws ClassCastException; the map is
   * empty and the event is addressed by getId(), the same pattern playing() uses.
   */
  public final void playEnd(){
    WritableMap event = Arguments.createMap();
    ReactContext reactContext = (ReactContext) this.getContext();
    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(this.getId(), Events.EVENT_PLAYEND.toString(), event);
  }

  public final void playing(){
    WritableMap event = Arguments.createMap();
    ReactContext reactContext = (ReactContext) this.getContext();
    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(this.getId(), Events.EVENT_PLAYING.toString(), event);
  }

  /**
   * The flag sets both the payload and the event name: true sends onScreenRotate with rotate=true,
   * false sends onScreenNormal with rotate=false.
   */
  public final void sendScreenRotate(boolean bRotate){
    WritableMap event = Arguments.createMap();
    event.putBoolean("rotate", bRotate);

    ReactContext reactContext = (ReactContext) this.getContext();
    if(bRotate) {
      reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(this.getId(), Events.EVENT_SCREEN_ROTATE.toString(), event);
    }else{
      reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(this.getId(), Events.EVENT_SCREEN_NORMAL.toString(), event);
    }
  }

  /**
   * toString returns the JS-side name passed to receiveEvent, so EVENT_PLAYEND.toString() gives
   * "onPlayEnd".
   */
  public enum Events {
    EVENT_SCREEN_ROTATE("onScreenRotate"),
    EVENT_SCREEN_NORMAL("onScreenNormal"),
    EVENT_PLAYEND("onPlayEnd"),
    EVENT_PLAYING("onPlaying");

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
   * Commands 命令
   */
  public enum Commands {
    /**
     * Each constant's toString returns its lower-case command name, so COMMAND_EXITFULLLSCREEN
     * gives "exitfullscreen".
     */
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
}
