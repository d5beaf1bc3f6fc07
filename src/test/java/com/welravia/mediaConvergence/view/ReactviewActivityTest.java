/*
 * Robolectric tests of the app's React host activity. Each test builds a StartedApp, or in the
 * last test sets the activity up by hand, so the statics start as in a new process. The tests
 * check the launch overlay, the bundle choice, and the registered modules and view managers. They
 * also check how RNEvents posted on RxBus, activity results and push taps reach JS as named
 * events. tearDown resets RxJavaHooks because the immediate IO scheduler set for each test would
 * otherwise carry into later tests.
 */
package com.welravia.mediaConvergence.view;

import static com.welravia.mediaConvergence.StartedApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ffcs.bean.PluginBean;
import com.app.ffcs.manager.ReactManager;
import com.app.ffcs.model.PluginStoreModel;
import com.app.ffcs.model.RNEvent;
import com.app.ffcs.rxjava.RxBus;
import com.app.ffcs.utils.FileUtils;
import com.app.ffcs.view.ReactRouteActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.soltavik.customwebview.CustomWebView;
import com.welravia.jpush.PushMessageReceiver;
import com.welravia.mediaConvergence.StartedApp;
import com.welravia.mediaConvergence.app.FFApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import cn.jpush.android.api.NotificationMessage;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ReactviewActivityTest {

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    @Test
    public void startShowsBSTKitUnderTheLaunchOverlayForSixSeconds() {
        StartedApp app = new StartedApp();
        // The splash screen is expected to set FLAG_SECURE on its window and to be finishing once
        // it has opened ReactviewActivity.
        assertTrue((app.splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertTrue(app.splash.isFinishing());
        assertEquals("jrfuding", FFApplication.getChannelId());
        assertEquals("x", ReactManager.getInstance().getWxId());
        // The overlay shares a parent with the root view running BSTKit and is its later child,
        // index 1, so it is drawn over the React content.
        ViewGroup layout = (ViewGroup) app.activity.mLuanchView.getParent();
        assertEquals("BSTKit", ((ReactRootView) layout.getChildAt(0)).getJSModuleName());
        assertSame(app.activity.mLuanchView, layout.getChildAt(1));
        assertEquals(View.VISIBLE, app.activity.mLuanchView.getVisibility());
        // With no plugin recorded, the bundle is expected to come from the APK's assets.
        assertEquals("assets://index.android.bundle", app.rim.getJSBundleFile());
        // After six seconds of main-looper time the overlay must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, app.activity.mLuanchView.getVisibility());
    }

    @Test
    public void bundleIsTheNewestRecordedPlugin() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // new StartedApp() below calls freshStatics again and drops this model instance. The
        // assertion therefore holds only if set(plugin) stores the record where the new instance
        // reads it back.
        StartedApp.freshStatics();
        PluginBean plugin = new PluginBean();
        plugin.active = true;
        plugin.versionName = "1.0.0";
        // pluginName is the absolute path of a real file 2.bundle in the app's files dir, and that
        // exact path is expected as the JS bundle.
        plugin.pluginName = FileUtils.createNewFile(context.getFilesDir(), "2.bundle").getAbsolutePath();
        PluginStoreModel.getPluginStoreModel(context).set(plugin);
        assertEquals(plugin.pluginName, new StartedApp().rim.getJSBundleFile());
    }

    @Test
    public void everyPackageHasItsModulesAndViews() {
        StartedApp app = new StartedApp();
        // Exact set equality: adding or removing any module or view manager fails this test.
        assertEquals(new HashSet<>(Arrays.asList("DouYinModule", "Orientation", "CommModule", "LocationModule",
                "ShareModule", "FromRNData")), app.rim.getNativeModules().keySet());
        assertEquals(new HashSet<>(Arrays.asList("CustomWebView", "IjkRNView", "FilmPlayerView", "RCTImageCapInset")),
                app.rim.getViewManagers().keySet());
    }

    @Test
    public void rnEventsReachJSUnderTheirNamesAndOnlyThose() {
        StartedApp app = new StartedApp();
        // Pause and resume run once more on top of the resume in StartedApp's setup.
        app.controller.pause().resume();
        app.js("CommModule", "hideLuanch");
        // unknown is sent last and must add nothing after REFRESH_SPLASH. refresh_Pression and
        // refresh_Splash reach JS under upper-case names.
        for (String op : new String[]{"douyin", "refresh_Pression", "refresh_Splash", "unknown"}) {
            app.js("CommModule", "sendEvent", JavaOnlyMap.of("routeName", op));
        }
        assertEquals(View.GONE, app.activity.mLuanchView.getVisibility());
        assertEquals(Arrays.asList("runApplication", "BackChangeResume", "BackChangeResume", "REFRESH_PRESSION",
                "REFRESH_SPLASH"), app.events());

        // resetTopActivity is expected to open ReactRouteActivity with a Bundle extra whose
        // routeName is MineSettingPrivacy.
        app.js("CommModule", "sendEvent", JavaOnlyMap.of("routeName", "resetTopActivity"));
        Intent route = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(ReactRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("MineSettingPrivacy", route.getBundleExtra("Bundle").getString("routeName"));
    }

    @Test
    public void tappedPushReachesJSAsJUPSH_CONTENT() {
        StartedApp app = new StartedApp();
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = "title";
        message.notificationContent = "content";
        // sourceType is a JSON number here but is expected in the JS map as the string "1".
        message.notificationExtras = "{\"sourceType\":1,\"sourceValue\":\"v\"}";
        new PushMessageReceiver().onNotifyMessageOpened(app.activity, message);
        // The receiver is expected to start the activity from the application context, with an
        // intent that resolves to ReactviewActivity.
        Intent push = shadowOf(app.activity.getApplication()).getNextStartedActivity();
        assertEquals(ReactviewActivity.class.getName(),
                app.activity.getPackageManager().resolveActivity(push, 0).activityInfo.name);
        // The intent is delivered to the running activity through onNewIntent, so the push content
        // is expected as the last JS event, JUPSH_CONTENT.
        app.controller.newIntent(push);
        idle();
        List<ReactContext.JSEvent> events = app.rim.getCurrentReactContext().getJSEvents();
        ReactContext.JSEvent event = events.get(events.size() - 1);
        assertEquals("JUPSH_CONTENT", event.name);
        assertEquals(JavaOnlyMap.of("pushTitle", "title", "pushContent", "content", "pushExtras",
                message.notificationExtras, "sourceType", "1", "sourceValue", "v"), event.data);
    }

    @Test
    public void scanResultsOfRequest1ShowInADialogAndOf13003ReachThePage() {
        StartedApp app = new StartedApp();
        ShadowActivity screen = shadowOf(app.activity);
        // Request code 1 marks a scan started from JS; its result is expected in a dialog's
        // tv_content text.
        app.js("CommModule", "openScanView");
        ShadowActivity.IntentForResult scan = screen.getNextStartedActivityForResult();
        assertEquals(1, scan.requestCode);
        screen.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("scan_result", "hello"));
        idle();
        TextView content = ShadowDialog.getLatestDialog().findViewById(com.app.ffcs.R.id.tv_content);
        assertEquals("hello", content.getText().toString());

        CustomWebView page = (CustomWebView) app.rim.createView("CustomWebView");
        // A scan started from a CustomWebView page uses request code 13003, and its result URL is
        // expected to load in that page.
        page.mPresenter.openScan();
        idle();
        scan = screen.getNextStartedActivityForResult();
        assertEquals(13003, scan.requestCode);
        screen.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("scan_result", "https://example.com/s"));
        idle();
        assertEquals("https://example.com/s", shadowOf(page).getLastLoadedUrl());
        // Neither scan result may add a JS event beyond the two from startup.
        assertEquals(Arrays.asList("runApplication", "BackChangeResume"), app.events());
    }

    @Test
    public void eventsBeforeTheReactContextExistsAreDropped() {
        StartedApp.freshStatics();
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // get() without setup runs no lifecycle, so onCreate never builds an overlay and the test
        // supplies its own before doSubscribe.
        ReactviewActivity early = Robolectric.buildActivity(ReactviewActivity.class).get();
        early.mLuanchView = new RelativeLayout(early);
        early.doSubscribe();
        // Both events are posted before any React context exists and are expected to be dropped:
        // the overlay stays visible and refresh_Pression never reaches JS.
        RxBus.getInstance().post(new RNEvent("hideLuanch"));
        RxBus.getInstance().post(new RNEvent("refresh_Pression"));
        idle();
        ReactInstanceManager rim = FFApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        rim.createReactContextInBackground();
        RxBus.getInstance().post(new RNEvent("refresh_Splash"));
        idle();
        assertEquals(View.VISIBLE, early.mLuanchView.getVisibility());
        // Exactly one event is expected. Even runApplication is absent because no root view was
        // ever attached.
        assertEquals(1, rim.getCurrentReactContext().getJSEvents().size());
        assertEquals("REFRESH_SPLASH", rim.getCurrentReactContext().getJSEvents().get(0).name);
    }
}
