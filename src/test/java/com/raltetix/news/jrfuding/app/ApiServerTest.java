package com.raltetix.news.jrfuding.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.raltetix.news.jrfuding.common.AppContents;
import com.raltetix.news.jrfuding.server.NewsApiServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** Screens tests against the API server stand-in; AsyncTasks run in place, the main looper on idle(). */
public abstract class ApiServerTest {
    protected NewsApiServer server;

    @Before
    public void startServer() throws Exception {
        server = NewsApiServer.start();
        // Runnable::run runs each AsyncTask's background work at once on the calling thread. Only
        // work posted back to the main looper still needs idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** a user of the server, logged in on this device */
    protected NewsApiServer.User loggedIn() {
        NewsApiServer.User user = server.addUser("ann", "secret");
        user.token = "token-1";
        AppContents.getUserInfo().setLoginInfo(user.userName, user.password, user.idx, user.token);
        return user;
    }

    /** taps a view a second after the last tap, as a user does */
    protected static void tap(View view) {
        // Moving the clock on a second first means no tap falls inside a window where a screen
        // drops taps that come too soon after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // This runs what the click posted to the main looper, such as an AsyncTask's result,
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
