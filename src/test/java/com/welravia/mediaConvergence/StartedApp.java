package com.welravia.mediaConvergence;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.ffcs.model.PluginStoreModel;
import com.app.ffcs.rxjava.RxBus;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.welravia.mediaConvergence.app.FFApplication;
import com.welravia.mediaConvergence.view.ReactviewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Tests' start of the app as a phone starts it: the launcher SplashActivity opens ReactviewActivity. */
public class StartedApp {
    public final SplashActivity splash;
    public final ActivityController<ReactviewActivity> controller;
    public final ReactviewActivity activity;
    public final ReactInstanceManager rim;

    public StartedApp() {
        // Statics left by an earlier test would otherwise be seen by this start, so they are reset
        // before any activity is built.
        freshStatics();
        // Work the app puts on the IO scheduler runs inline, so idling the main looper is enough
        // to finish it; the tests undo this hook in @After.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The intent SplashActivity started, extras included, is reused so ReactviewActivity
        // starts as it would on a phone.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ReactviewActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(ReactviewActivity.class, next).setup();
        activity = controller.get();
        rim = FFApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        // Runs what setup posted to the main looper before any test looks at the result.
        idle();
    }

    /** The app's statics as in a new process: they outlive the test before. */
    public static void freshStatics() {
        // Nulling the singletons makes the next access build new ones, as a new process would.
        RxBus.instance = null;
        PluginStoreModel.mPmodel = null;
        PluginStoreModel.getPluginStoreModel(RuntimeEnvironment.getApplication()).onCreate(); // as FFApplication does
    }

    /** A JS call NativeModules.module.method(args), then what it posted runs. */
    public Object js(String module, String method, Object... args) {
        Object result = rim.invoke(module, method, args);
        // Posted work runs only here, after the call has returned its result.
        idle();
        return result;
    }

    /** The names of the events JS received, in order. */
    public List<String> events() {
        List<String> names = new ArrayList<>();
        for (ReactContext.JSEvent event : rim.getCurrentReactContext().getJSEvents()) {
            names.add(event.name);
        }
        return names;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
