package com.welravia.mediaConvergence.pkg.orientation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Looper;

import com.app.ffcs.http.HttpServer;
import com.app.ffcs.pkg.share.ShareModule;
import com.app.ffcs.pkg.share.UMManager;
import com.app.ffcs.utils.SPUtils;
import com.welravia.mediaConvergence.StartedApp;
import com.welravia.mediaConvergence.view.ReactviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import rx.plugins.RxJavaHooks;

@RunWith(RobolectricTestRunner.class)
public class DouYinModuleTest {
    StartedApp app;
    /**
     * First arguments of the bridge callbacks, in the order they arrive; the sound test reads
     * index 0.
     */
    List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        app = new StartedApp();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    @Test
    public void initAppChecksPluginsAndTheSignatureWhichClosesThisUnsignedBuild() throws Exception {
        MockWebServer server = new MockWebServer();
        // Only one reply is queued, because the test expects initApp to send a single plugin
        // query.
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.start();
        // The original client is kept so the finally block can put it back on the shared
        // HttpServer instance even when an assertion fails.
        OkHttpClient client = HttpServer.getInstance().mClient;
        // the ff_ip setting names this machine's plugin server; here it is led to the mock's free port
        HttpServer.getInstance().mClient = client.newBuilder().addInterceptor(chain -> chain.proceed(chain.request()
                .newBuilder().url(chain.request().url().newBuilder().port(server.getPort()).build()).build())).build();
        try {
            app.js("DouYinModule", "initApp");
            // Waits up to 5 s for the query; if none comes, takeRequest gives null and the test
            // fails on getBody. The body is compared as raw JSON text, so the checks need the
            // exact key-value spelling with no spaces.
            String query = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
            assertTrue(query, query.contains("\"orgUid\":\"jrfuding\"") && query.contains("\"appVersion\":\"1.0.0\""));
        } finally {
            HttpServer.getInstance().mClient = client;
            server.shutdown();
        }
        // initApp is expected to hand the activity to ShareModule, set the share app key and, in
        // this unsigned test build, show the signature warning toast.
        assertSame(app.activity, ShareModule.mActivity);
        assertEquals("x", UMManager.getInstance().appKey);
        assertEquals("注意-------签名不正常", ShadowToast.getTextOfLatestToast());
        // The activity must close at exactly 5000 ms: it is still open after 4900 ms and finishing
        // after 100 ms more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(app.activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ReactviewActivity.instance.isFinishing());
    }

    @Test
    public void pushSetUpAndAliases() {
        app.js("DouYinModule", "initJPush");
        assertTrue(JPushInterface.inited);
        assertNotNull(JPushInterface.builders.get(1));
        // The default is false here and true at the next check, so each assertion passes only if
        // the key was written with the expected value.
        assertTrue(SPUtils.getSp(app.activity).getBoolean("isNotice", false));
        app.js("DouYinModule", "initGtPush");
        assertFalse(SPUtils.getSp(app.activity).getBoolean("isNotice", true));
        // The alias is read from com.igexin.sdk.PushManager, not from JPushInterface; detelAlias
        // is expected to clear it to null.
        app.js("DouYinModule", "setAlias", "u1");
        assertEquals("u1", com.igexin.sdk.PushManager.getInstance().alias);
        app.js("DouYinModule", "detelAlias", "u1");
        assertEquals(null, com.igexin.sdk.PushManager.getInstance().alias);
    }

    @Test
    public void warningSoundFlashTelAndBrightness() throws Exception {
        // The first answer from either callback must be ch1.
        app.js("DouYinModule", "onLoadSound", "ch1", (com.facebook.react.bridge.Callback) args -> answers.add(args[0]));
        app.js("DouYinModule", "playSound", (com.facebook.react.bridge.Callback) args -> answers.add(args[0]));
        assertEquals("ch1", answers.get(0));
        AudioManager audio = (AudioManager) app.activity.getSystemService(Context.AUDIO_SERVICE);
        // playSound is expected to leave the music stream at volume 6.
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        DouYinModule module = (DouYinModule) app.rim.getNativeModules().get("DouYinModule");
        assertNotEquals(0, module.playId);

        CameraManager cameras = (CameraManager) app.activity.getSystemService(Context.CAMERA_SERVICE);
        ((ShadowCameraManager) Shadow.extract(cameras)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        app.js("DouYinModule", "initFlash");
        app.js("DouYinModule", "openFlash");
        assertTrue(((ShadowCameraManager) Shadow.extract(cameras)).getTorchMode("0"));
        app.js("DouYinModule", "closeFlash");
        assertFalse(((ShadowCameraManager) Shadow.extract(cameras)).getTorchMode("0"));

        // callTel is expected to open the dialer with the number filled in (ACTION_DIAL), not to
        // place the call.
        app.js("DouYinModule", "callTel", "10086");
        Intent dial = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // Brightness is read before setScreen so the reset can be compared exactly, with delta 0.
        // setScreen is expected to set 250/255, about 0.980, checked to within 0.001.
        float before = app.activity.getWindow().getAttributes().screenBrightness;
        app.js("DouYinModule", "setScreen");
        assertEquals(250f / 255f, app.activity.getWindow().getAttributes().screenBrightness, 0.001f);
        app.js("DouYinModule", "setScreenNomal");
        assertEquals(before, app.activity.getWindow().getAttributes().screenBrightness, 0f);
    }
}
