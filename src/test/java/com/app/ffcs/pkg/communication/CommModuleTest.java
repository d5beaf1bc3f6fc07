/*
 * Drives the CommModule native module through StartedApp's js bridge call and checks what each
 * method answers or changes on the device under Robolectric. Methods that answer through a
 * callback are called via ask, which appends the shared answer callback and then waits in answer
 * for the value to land in the answers list, so answers are consumed first in, first out. Methods
 * with no answer are called through app.js directly and checked by their side effects: broadcasts,
 * started activities, window flags, files and player state. The post test swaps the RxJava
 * new-thread scheduler, and tearDown resets that hook so later tests see the default again.
 */
package com.app.ffcs.pkg.communication;

import static com.welravia.mediaConvergence.StartedApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.Settings;
import android.view.View;

import com.app.ffcs.cache.VideoCache;
import com.dueeeke.videoplayer.player.VideoView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.velvinia.player.FilmPlayerView;
import com.welravia.mediaConvergence.StartedApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CommModuleTest {
    StartedApp app;
    List<Object> answers = new ArrayList<>();
    /**
     * Keeps only the first argument of each callback invocation; every ask removes one entry
     * again, so the list is empty between asks unless a call answered more than once or too late.
     */
    Callback answer = args -> answers.add(args[0]);

    @Before
    public void setUp() {
        app = new StartedApp();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /**
     * Copies args into an array one slot longer and puts the callback last, so it arrives after
     * the JS arguments; ask("stringTo3DES", "abc", key) sends three values.
     */
    Object ask(String method, Object... args) throws InterruptedException {
        Object[] withCallback = Arrays.copyOf(args, args.length + 1);
        withCallback[args.length] = answer;
        app.js("CommModule", method, withCallback);
        return answer();
    }

    /** The next answer, waiting for work done on other threads. */
    Object answer() throws InterruptedException {
        // Polls up to 50 times with 20 ms sleeps, about one second in all, running idle each round
        // so work posted to the main looper can deliver its answer; returns null if nothing
        // arrived, so a missing answer fails the caller's assertion instead of hanging.
        for (int i = 0; i < 50 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        return answers.isEmpty() ? null : answers.remove(0);
    }

    @Test
    public void codecsAnswerAsJSExpects() throws Exception {
        // The cipher only has to differ from the input and round-trip through SM4Decrypt; its
        // exact value is not pinned.
        String cipher = (String) ask("SM4Encryp", "福鼎 news");
        assertNotEquals("福鼎 news", cipher);
        assertEquals("福鼎 news", ask("SM4Decrypt", cipher));
        // MD5 is answered as lowercase hex and stringToHex as uppercase hex of the UTF-8 bytes,
        // which hexToString reverses.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ask("MD5Encryp", "abc"));
        assertEquals("E7A68F", ask("stringToHex", "福"));
        assertEquals("福", ask("hexToString", "E7A68F"));
        assertEquals("YWJj", ask("stringToBase64", "abc"));
        // The 24-character key gives the 24 bytes DESede needs; decrypting the Base64 answer with
        // ECB and PKCS5 padding back to abc pins the mode, padding and encoding stringTo3DES uses.
        String key = "0123456789abcdefghijklmn";
        Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "DESede"));
        assertEquals("abc", new String(des.doFinal(android.util.Base64.decode((String) ask("stringTo3DES", "abc", key), 0))));
        // Only a non-empty result is checked for the SHA-1 variant.
        assertFalse(((String) ask("stringTo3DESSha1", "abc", key)).isEmpty());
        assertEquals("处理结果：x", ask("rnCallNativeFromCallback", "x"));
        // The promise form answers into the same list through answers::add and is read at once
        // without polling, so it must resolve before app.js returns; get(0) relies on every
        // earlier ask having removed its answer.
        app.js("CommModule", "rnCallNativeFromPromise", "y", (Promise) answers::add);
        assertEquals("处理结果：y", answers.get(0));
    }

    @Test
    public void deviceAnswersAndScreens() throws Exception {
        ShadowApplication shadowApp = shadowOf(app.activity.getApplication());
        // getMeta reads a manifest meta-data value by key.
        assertEquals("chjrfuding", ask("getMeta", "UMENG_CHANNEL"));
        // ANDROID_ID is put into the shadow settings first so the expected value is known.
        Settings.Secure.putString(app.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        assertEquals("a1", ask("getAndroidId"));
        assertNotNull(ask("getIpAddress"));
        // The camera check answers false until the shadow application grants the permission; the
        // location answer is checked only after fine location is granted, and the write permission
        // is never granted.
        assertEquals(false, ask("isCAMERAEnable"));
        shadowApp.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(true, ask("isCAMERAEnable"));
        assertEquals(true, ask("isLocServiceEnable"));
        assertEquals(false, ask("isWriteEnable"));
        assertEquals(true, ask("isNotification"));

        // Two calls with no arguments must leave the last broadcast carrying badge_count 2, so the
        // count follows the number of calls in a fresh app.
        app.js("CommModule", "setCount");
        app.js("CommModule", "setCount");
        List<Intent> badges = shadowApp.getBroadcastIntents();
        assertEquals(2, badges.get(badges.size() - 1).getIntExtra("badge_count", 0));
        // Each settings call is read back with getNextStartedActivity, which also consumes the
        // intent, so the next check sees only the next start.
        app.js("CommModule", "toSelfSetting");
        assertEquals("package:com.raltetix.news.jrfuding", shadowApp.getNextStartedActivity().getDataString());
        app.js("CommModule", "openNotificationSetting");
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowApp.getNextStartedActivity().getAction());

        // themGray is observed only as a hardware layer on the decor view, and themSof as setting
        // it back to none.
        View decor = app.activity.getWindow().getDecorView();
        app.js("CommModule", "themGray");
        assertEquals(View.LAYER_TYPE_HARDWARE, decor.getLayerType());
        app.js("CommModule", "themSof");
        assertEquals(View.LAYER_TYPE_NONE, decor.getLayerType());
        // statusBarTiTledark sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and statusBarTiTleLight clears
        // it, checked by masking that one bit.
        app.js("CommModule", "statusBarTiTledark");
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        app.js("CommModule", "statusBarTiTleLight");
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // No app is installed under Robolectric, so MiniProgram must fall back to its
        // install-first toast rather than start anything.
        app.js("CommModule", "MiniProgram", "wxid", "gh_1", "pages/index");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // getConstants exposes the three share flags as the strings "false", not booleans, when
        // compared through toHashMap.
        assertEquals(JavaOnlyMap.of("QQShare", "false", "WxShare", "false", "WbShare", "false").toHashMap(),
                ((CommModule) app.rim.getNativeModules().get("CommModule")).getConstants());
    }

    @Test
    public void imagesVideosAndCaches() throws Exception {
        // tintDrawable answers the path of a written, non-empty file for a parseable colour and an
        // empty string when the colour cannot be parsed.
        String saved = (String) ask("tintDrawable", "ic_yj_start", "#FF0000", "tinted");
        assertTrue(new File(saved).length() > 0);
        assertEquals("", ask("tintDrawable", "ic_yj_start", "red-ish", "bad"));
        assertEquals("android.resource://com.raltetix.news.jrfuding/drawable/ic_yj_start", ask("imageToUri", "ic_yj_start"));

        // The file only needs to exist; its duration of 4000 ms and its frames come from the
        // shadow retriever.
        File video = new File(app.activity.getCacheDir(), "a.mp4");
        Files.write(video.toPath(), new byte[4096]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        Bitmap frame = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, frame); // two frames, evenly from 0 to 4000 ms (in µs)
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 2000000, frame);
        // compressVideo answers an output path ending in destName plus .mp4, and an empty string
        // when the videoPath key is missing or names no file.
        String out = (String) ask("compressVideo", JavaOnlyMap.of("videoPath", video.getPath(), "destName", "small"));
        assertTrue(out.endsWith("small.mp4") && new File(out).exists());
        assertEquals("", ask("compressVideo", JavaOnlyMap.of())); // no video path
        assertEquals("", ask("compressVideo", JavaOnlyMap.of("videoPath", video.getPath() + ".gone", "destName", "gone")));
        // Poster frames are written asynchronously under poster/<destName> in the external files
        // dir, so the loop waits up to about a second for two files; they are named by time in ms,
        // so the frame at 2000000 µs becomes frame_2000.jpg.
        File posters = new File(app.activity.getExternalFilesDir(null), "poster/small");
        for (int i = 0; i < 50 && posters.list().length < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(new HashSet<>(Arrays.asList("frame_0.jpg", "frame_2000.jpg")), new HashSet<>(Arrays.asList(posters.list())));
        // The cache holds a.mp4 at this point, so the size text must not be the zero value, and
        // clearAllCache must then delete the file.
        assertNotEquals("0.0Byte", ask("getTotalCacheSize"));
        app.js("CommModule", "clearAllCache");
        assertFalse(video.exists());

        // MediaInfo(30000, 0) gives a 30 s clip with no preparation delay, so one idle is enough
        // to reach STATE_PLAYING.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/a.mp4"), new ShadowMediaPlayer.MediaInfo(30000, 0));
        FilmPlayerView film = (FilmPlayerView) app.rim.createView("FilmPlayerView");
        app.rim.setProp(film, "url", "/sdcard/a.mp4");
        idle();
        assertEquals(VideoView.STATE_PLAYING, film.mFilmPlayer.mCurrentPlayState);
        // releaseVideoPlayer must leave the player paused, and setVideoCache with a ratio of 1.5
        // must leave isVer true on the shared VideoCache.
        app.js("CommModule", "releaseVideoPlayer");
        assertEquals(VideoView.STATE_PAUSED, film.mFilmPlayer.mCurrentPlayState);
        app.js("CommModule", "setVideoCache", JavaOnlyMap.of("ratio", 1.5));
        assertTrue(VideoCache.getInstance().isVer());
    }

    @Test
    public void postMultipartSendsTheFormOrNothingWithoutParams() throws Exception {
        // Work subscribed on the new-thread scheduler runs immediately on the calling thread, so
        // the request completes inside ask.
        RxJavaHooks.setOnNewThreadScheduler(s -> Schedulers.immediate());
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        // params is a JSON string whose keys become form fields, so the body must contain a part
        // named name.
        JavaOnlyMap options = JavaOnlyMap.of("url", server.url("/up").toString(), "token", "t1",
                "params", "{\"name\":\"v\"}");
        assertEquals("ok", ask("postMultipart", options));
        RecordedRequest request = server.takeRequest();
        assertEquals("t1", request.getHeader("token"));
        assertTrue(request.getBody().readUtf8().contains("name=\"name\""));
        // Without params an answer still comes back, but no request reaches the server, so its
        // count stays at the one from the first call.
        assertNotNull(ask("postMultipart", JavaOnlyMap.of("url", server.url("/up").toString())));
        assertEquals(1, server.getRequestCount());
        server.shutdown();
    }
}
