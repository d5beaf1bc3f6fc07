/*
 * Exercises the IjkRNView native view from RNRtmpViewPackage through its commands, its play button
 * and host lifecycle, reading the events it sends to JS. setUp registers a 65 s clip for the URL
 * with the shadow media player, resumes the host before creating the React context, sets the url
 * prop and dispatches initialize before any test command. Starting playback completes only when
 * the main looper runs, so tests idle after a start; events checks that every event targets this
 * view and returns their names in order.
 */
package com.obroRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.ImageButton;

import com.dueeeke.videoplayer.player.VideoView;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.perrystreetsoftware.R;
import com.perrystreetsoftware.RNRtmpViewPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IjkViewManagerTest {
    private static final String URL = "/sdcard/movie.mp4";
    private ReactInstanceManager rim;
    private Activity activity;
    private IjkPlayerView view;

    @Before
    public void setUp() {
        // MediaInfo(65000, 0) is a 65 s duration with no preparation delay; 65 s shows as 01:05 in
        // mDuration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(65000, 0));
        rim = new ReactNativeHost(RuntimeEnvironment.getApplication()) {
            public boolean getUseDeveloperSupport() { return false; }
            protected List<ReactPackage> getPackages() { return Arrays.<ReactPackage>asList(new RNRtmpViewPackage()); }
        }.getReactInstanceManager();
        activity = Robolectric.setupActivity(Activity.class);
        rim.onHostResume(activity);
        rim.createReactContextInBackground();
        view = (IjkPlayerView) rim.createView("IjkRNView");
        rim.setProp(view, "url", URL);
        rim.dispatchCommand(view, "initialize", null);
    }

    private List<String> events() {
        List<String> names = new ArrayList<>();
        // An event for any other view tag fails the test here.
        for (ReactContext.JSEvent event : rim.getCurrentReactContext().getJSEvents()) {
            assertEquals(view.getId(), event.viewTag);
            names.add(event.name);
        }
        return names;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shows(int drawableId) {
        // Constant states are compared because each getDrawable call yields a new drawable, while
        // drawables from the same resource share their state.
        return view.btn_isPlay.getDrawable().getConstantState()
                == activity.getResources().getDrawable(drawableId).getConstantState();
    }

    @Test
    public void commandsPlayPauseStopReachJs() {
        rim.dispatchCommand(view, "play", null);
        idle();
        // After play and an idle exactly one event, onPlaying, has been sent, and the button shows
        // ic_yj_stop while playing.
        assertEquals(Arrays.asList("onPlaying"), events());
        assertEquals("01:05", view.mDuration.getText().toString());
        assertTrue(shows(R.drawable.ic_yj_stop));

        rim.dispatchCommand(view, "pause", null);
        // pause and stop take effect without idling, each adding its event in order, and the
        // button returns to ic_yj_start.
        rim.dispatchCommand(view, "stop", null);
        assertEquals(Arrays.asList("onPlaying", "onPause", "onPlayEnd"), events());
        assertTrue(shows(R.drawable.ic_yj_start));
    }

    @Test
    public void playButtonStartsThenToggles() {
        ImageButton button = view.btn_isPlay;
        // The first click starts playback, which only reaches STATE_PLAYING after idling.
        button.performClick();
        idle();
        assertEquals(VideoView.STATE_PLAYING, view.mIjkPlayer.mCurrentPlayState);
        assertTrue(shows(R.drawable.ic_yj_stop));

        // The second click pauses at once; its onPause follows onPlaying as the second event.
        button.performClick();
        assertEquals(VideoView.STATE_PAUSED, view.mIjkPlayer.mCurrentPlayState);
        assertTrue(shows(R.drawable.ic_yj_start));
        assertEquals("onPause", events().get(1));

        // A third click resumes playback without idling.
        button.performClick();
        assertEquals(VideoView.STATE_PLAYING, view.mIjkPlayer.mCurrentPlayState);
        assertTrue(shows(R.drawable.ic_yj_stop));
    }

    @Test
    public void playEndsOnCompletionAndOnHostDestroy() {
        rim.dispatchCommand(view, "play", null);
        idle();
        // Advancing the clock 66 s passes the 65 s clip end, so completion sends onPlayEnd and the
        // player leaves its playback state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(66));
        assertTrue(events().contains("onPlayEnd"));
        assertFalse(view.mIjkPlayer.isInPlaybackState());

        rim.dispatchCommand(view, "play", null);
        idle();
        assertEquals(VideoView.STATE_PLAYING, view.mIjkPlayer.mCurrentPlayState);
        // Destroying the host stops playback; the second onHostDestroy after release must pass
        // without throwing.
        rim.onHostDestroy(activity);
        assertFalse(view.mIjkPlayer.isInPlaybackState());
        view.release();
        rim.onHostDestroy(activity);
    }

    @Test
    public void fullscreenCommandsRotateAndReportToJs() {
        // Leaving full screen when not in it sends nothing, so the event list starts with
        // onScreenRotate.
        rim.dispatchCommand(view, "exitfullscreen", null); // not full screen: nothing to leave
        rim.dispatchCommand(view, "fullscreen", null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        rim.dispatchCommand(view, "exitfullscreen", null);
        assertEquals(Arrays.asList("onScreenRotate", "onScreenNormal"), events());
        // The rotate flag in each event's data is true on entering and false on leaving full
        // screen.
        List<ReactContext.JSEvent> sent = rim.getCurrentReactContext().getJSEvents();
        assertTrue(((JavaOnlyMap) sent.get(0).data).getBoolean("rotate"));
        assertFalse(((JavaOnlyMap) sent.get(1).data).getBoolean("rotate"));
    }
}
