/*
 * Starts killSelfService with a Delayed extra of 3000 ms and the app's package name. It then steps
 * the main looper to show that nothing launches at 2999 ms, that SplashActivity launches at 3000
 * ms, and that by then the service has stopped itself.
 */
package com.welravia.mediaConvergence.pkg.orientation.reOpendApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class killSelfServiceTest {

    @Test
    public void restartsThePackagesLauncherAfterTheDelayAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, killSelfService.class).putExtra("Delayed", 3000L)
                .putExtra("PackageName", app.getPackageName());
        // getServiceInfo throws NameNotFoundException if the service is not declared in the
        // manifest, so the test fails here and not later on a service the system could never
        // start.
        app.getPackageManager().getServiceInfo(intent.getComponent(), 0); // declared in the manifest
        killSelfService service = Robolectric.buildService(killSelfService.class, intent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("com.welravia.mediaConvergence.SplashActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // a restart after process death gets the intent again, not null
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(intent, 0, 2));
    }
}
