/*
 * Starts a React instance holding only LocationPackage and calls LocationModule methods with a
 * callback that appends to answers, reading the newest entry right after invoke, so the module
 * must answer synchronously. A location fix, permissions and a current activity are arranged
 * through shadows before calling; without a resumed host activity the module answers an error map.
 */
package com.app.ffcs.pkg.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationModuleTest {
    private Application app;
    private ReactInstanceManager rim;
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Developer support is off and only LocationPackage is registered, so LocationModule is
        // the only module under test.
        rim = new ReactNativeHost(app) {
            public boolean getUseDeveloperSupport() {
                return false;
            }

            protected List<ReactPackage> getPackages() {
                return Arrays.<ReactPackage>asList(new LocationPackage());
            }
        }.getReactInstanceManager();
        rim.createReactContextInBackground();
    }

    private Object call(String method) {
        // The empty map is the options argument; answers.get throws an index error if the callback
        // was not invoked before invoke returned.
        rim.invoke("LocationModule", method, JavaOnlyMap.of(), (com.facebook.react.bridge.Callback) args -> answers.add(args[0]));
        return answers.get(answers.size() - 1);
    }

    @Test
    public void answersTheDevicePositionInGcj02() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The GPS fix is a WGS-84 position and the answer is expected shifted into GCJ-02, here
        // about 0.0014 degrees north and 0.0062 degrees east, checked to 1e-6.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.911954);
        fix.setLongitude(116.377817);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Resuming the host with a set-up activity gives the module the current activity that
        // checkLocationPermission needs.
        rim.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());

        // The position arrives as a JSON string under msg, with longitude under the key log.
        JSONObject msg = new JSONObject(((ReadableMap) call("checkLocationPermission")).getString("msg"));
        assertEquals(39.91334545536069, msg.getDouble("lat"), 1e-6);
        assertEquals(116.38404722455657, msg.getDouble("log"), 1e-6);
        call("checkLocationPermission");
        assertEquals(2, answers.size()); // a second check gets its own answer
    }

    @Test
    public void answersAnErrorWithoutActivity() {
        // There is no onHostResume here, so no current activity exists and the answer is an error
        // map.
        assertEquals("can't find current Activity", ((ReadableMap) call("checkLocationPermission")).getString("error"));
    }

    @Test
    public void audioPermissionAnswersTrueOrFalse() {
        rim.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        // A plain boolean comes back, reflecting whether RECORD_AUDIO is granted at the moment of
        // the call.
        assertEquals(false, call("checkAudioPermission"));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(true, call("checkAudioPermission"));
    }
}
