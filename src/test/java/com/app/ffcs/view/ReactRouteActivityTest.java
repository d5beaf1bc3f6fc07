/*
 * Opens React-backed route screens through CommModule's openRoute and closes them with
 * finishActive, using StartedApp's bridge. openRoute starts nothing without routeParams; with them
 * it starts ReactRouteActivity, which records itself in the static ReactRouteActivity.instance
 * that finishActive finishes, and emits a JS event carrying app key, bundle path and route.
 */
package com.app.ffcs.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.welravia.mediaConvergence.StartedApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import rx.plugins.RxJavaHooks;

@RunWith(RobolectricTestRunner.class)
public class ReactRouteActivityTest {

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    @Test
    public void openRouteRunsTheNamedRouteAndFinishActiveClosesIt() {
        StartedApp app = new StartedApp();
        // Without routeParams nothing is started.
        app.js("CommModule", "openRoute", JavaOnlyMap.of("routeName", "NewsDetail"));
        assertNull(shadowOf(app.activity).getNextStartedActivity());

        app.js("CommModule", "openRoute", JavaOnlyMap.of("routeName", "NewsDetail", "routeParams", "{\"id\":7}"));
        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        // The flags must be exactly FLAG_ACTIVITY_CLEAR_TOP, not merely include it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        ReactRouteActivity route = Robolectric.buildActivity(ReactRouteActivity.class, intent).setup().get();
        assertSame(route, ReactRouteActivity.instance);
        List<ReactContext.JSEvent> events = app.rim.getCurrentReactContext().getJSEvents();
        // The newest JS event carries the route fields next to the fixed app key and bundle path.
        assertEquals(JavaOnlyMap.of("appKey", "BSTKit", "bundle", "assets://index.android.bundle",
                "routeName", "NewsDetail", "routeParams", "{\"id\":7}"), events.get(events.size() - 1).data);

        app.js("CommModule", "finishActive");
        assertTrue(route.isFinishing());
    }

    @Test
    public void withNoCurrentActivityNothingOpensOrCloses() {
        StartedApp app = new StartedApp();
        // Destroying the host activity leaves no current activity, and clearing the static
        // instance drops what an earlier test left there, so neither call has anything to act on.
        app.controller.pause().stop().destroy();
        ReactRouteActivity.instance = null;
        app.js("CommModule", "openRoute", JavaOnlyMap.of("routeName", "NewsDetail", "routeParams", ""));
        app.js("CommModule", "finishActive");
        assertNull(shadowOf(app.activity.getApplication()).getNextStartedActivity());
    }
}
