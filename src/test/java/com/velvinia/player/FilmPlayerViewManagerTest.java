/*
 * Loads RNRtmpViewPackage into a React Native host whose host activity is resumed. It creates
 * FilmPlayerView views through that host and reads the JS events each view sent. Robolectric's
 * media player is told both test files last 30000 ms. Idling the looper past 30 s therefore plays
 * a film to its end. The tests cover playing and the full-screen commands, releasing a view before
 * the host is destroyed, and a second view pausing the first one while the manager pauses
 * whichever is playing.
 */
package com.velvinia.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dueeeke.videoplayer.player.VideoView;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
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
public class FilmPlayerViewManagerTest {
    private ReactInstanceManager rim;

    @Before
    public void setUp() {
        for (String url : new String[]{"/sdcard/a.mp4", "/sdcard/b.mp4"}) {
            // MediaInfo(30000, 0) gives each file a 30000 ms duration and no preparation delay, so
            // prepare completes as soon as the looper runs.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        rim = new ReactNativeHost(RuntimeEnvironment.getApplication()) {
            public boolean getUseDeveloperSupport() { return false; }
            protected List<ReactPackage> getPackages() { return Arrays.<ReactPackage>asList(new RNRtmpViewPackage()); }
        }.getReactInstanceManager();
        // The host is resumed with a real activity before the context is created; full-screen
        // commands later act on this activity's window.
        rim.onHostResume(Robolectric.setupActivity(android.app.Activity.class));
        rim.createReactContextInBackground();
    }

    /**
     * Creates a view through the package's manager and sets its url prop. It idles the main looper
     * so the queued prepare and start steps have run, and the returned view is already playing.
     */
    private FilmPlayerView play(String url) {
        FilmPlayerView view = (FilmPlayerView) rim.createView("FilmPlayerView");
        rim.setProp(view, "url", url);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Keeps only the events whose view tag is this view's id, in dispatch order, so events from
     * other views in the same context are left out.
     */
    private List<String> events(FilmPlayerView view) {
        List<String> names = new ArrayList<>();
        for (ReactContext.JSEvent event : rim.getCurrentReactContext().getJSEvents()) {
            if (event.viewTag == view.getId()) {
                names.add(event.name);
            }
        }
        return names;
    }

    @Test
    public void settingUrlPlaysAndEventsReachJs() {
        FilmPlayerView view = play("/sdcard/a.mp4");
        assertEquals(VideoView.STATE_PLAYING, view.mFilmPlayer.mCurrentPlayState);
        // Sent while not full screen, this first exitfullscreen emits no event, which is why
        // onScreenNormal appears only once below.
        rim.dispatchCommand(view, "exitfullscreen", null); // not full screen: nothing to leave
        assertFalse(view.mFilmPlayer.isFullScreen());
        rim.dispatchCommand(view, "fullscreen", null);
        rim.dispatchCommand(view, "exitfullscreen", null);
        // Advancing 31 s passes the 30000 ms duration, so completion fires and onPlayEnd is the
        // last event recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        List<String> events = events(view);
        // onPlaying comes from the start, onScreenRotate from fullscreen and onScreenNormal from
        // the second exitfullscreen.
        assertEquals(Arrays.asList("onPlaying", "onScreenRotate", "onScreenNormal"), events.subList(0, 3));
        assertEquals("onPlayEnd", events.get(events.size() - 1));
    }

    @Test
    public void hostDestroyAfterReleaseIsQuiet() {
        play("/sdcard/a.mp4").release();
        // Passes if destroying the host after the view was released throws nothing.
        rim.onHostDestroy(null);
    }

    @Test
    public void managerPausesThePlayingFilmPlayer() {
        FilmPlayerView first = play("/sdcard/a.mp4");
        FilmPlayerView second = play("/sdcard/b.mp4");
        // Starting the second view paused the first one, so at most one of them plays.
        assertEquals(VideoView.STATE_PAUSED, first.mFilmPlayer.mCurrentPlayState);
        assertEquals(VideoView.STATE_PLAYING, second.mFilmPlayer.mCurrentPlayState);

        // The shared manager's pause reaches the view that is playing now, which is the second
        // one.
        FilmPlayerManager.instance().pause();
        assertEquals(VideoView.STATE_PAUSED, second.mFilmPlayer.mCurrentPlayState);
    }
}
