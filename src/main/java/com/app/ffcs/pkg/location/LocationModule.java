/*
 * React Native bridge module that lets JavaScript ask for fine location permission and then
 * receive one position, or ask whether audio recording permission is granted. A location check
 * stores the callback and options in fields and resets isActive. It then either calls initLoaction
 * directly or requests the permission through the shared listener, which calls initLoaction when
 * the location request result arrives. initLoaction registers BSTLocationListener and also reads
 * the last known fix. Both paths pass coordinates through GPSConverterUtils.gps84_To_Gcj02, build
 * a JSON string with lat and log, and hand it to invokeActive before unregistering updates.
 */
package com.app.ffcs.pkg.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.app.ffcs.model.GPS;
import com.app.ffcs.utils.GPSConverterUtils;
import com.facebook.common.logging.FLog;
import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import org.json.JSONObject;

public class LocationModule extends ReactContextBaseJavaModule {

    public static final String MODULE_NAME = "LocationModule";

    /**
     * Request codes let the shared listener tell the two requests apart; only the location code
     * leads to initLoaction.
     */
    public static final int REQUEST_PERMISSIONS_FOR_LOCATION = 17001;
    public static final int REQUEST_PERMISSIONS_FOR_AUDIO = 17002;
    private static final String[] PERMISSIONSLOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private static final String[] PERMISSIONSAUDIO = {
            Manifest.permission.RECORD_AUDIO
    };

    private ReactApplicationContext mContext;
    /**
     * Kept in a field so stopLocation can unregister the same listener that initLoaction
     * registered.
     */
    private LocationManager locationManager;
    private ReadableMap options;
    /**
     * Holds the callback of the most recent check call; the permission listener and the location
     * listener read this field, so a later check replaces the target of any pending result.
     */
    public Callback callback;
    /**
     * Set when the first position is delivered and cleared by each location check call, so every
     * callback gets at most one location.
     */
    private boolean isActive = false;
    private PermissionListener listener;
    private ResponseHelper responseHelper;


    public LocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        responseHelper = new ResponseHelper();
        // Shared by both permission requests; its return value is false when there is no callback
        // or any permission was denied.
        listener = new PermissionListener() {
            @Override
            public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                boolean result = true;
                // The result is true only if every requested permission was granted, so one denial
                // in the array makes it false.
                for (int i = 0; i < permissions.length; i++) {
                    boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    result = result && granted;
                }
                // For the location code initLoaction runs here before the callback and grant
                // checks, so it runs whatever the grant result; a failure there reaches the
                // callback through its catch block.
                if (requestCode == REQUEST_PERMISSIONS_FOR_LOCATION) {
                    initLoaction(callback);
                }
                if (callback == null) {
                    return false;
                }
                if (!result)
                    return false;
                if (requestCode == REQUEST_PERMISSIONS_FOR_LOCATION) {
                    initLoaction(callback);
                }
                return true;
            }
        };
    }

    @ReactMethod
    public void checkLocationPermission(ReadableMap options, Callback callback) {
        // Without an activity no permission request can be made, so the callback gets an error map
        // and no fields change.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            responseHelper.invokeError(callback, "can't find current Activity");
            return;
        }
        // Fields are set before the permission check because the listener may read them later,
        // after the user answers.
        this.callback = callback;
        this.options = options;
        this.isActive = false;
        // When permission is missing a request has just been started and the position comes later
        // through the listener.
        if (!permissionsCheck(activity, callback, REQUEST_PERMISSIONS_FOR_LOCATION)) {
            return;
        } else {
            initLoaction(callback);
        }
    }

    @ReactMethod
    public void checkAudioPermission(ReadableMap options, Callback callback) {
        // Unlike the location check, this answers at once with a plain boolean; if permission is
        // missing it also starts a request, whose result reaches the listener, but the audio code
        // does not invoke the callback again.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            responseHelper.invokeError(callback, "can't find current Activity");
            return;
        }
        this.callback = callback;
        this.options = options;
        if (!permissionsAudioCheck(activity, callback, REQUEST_PERMISSIONS_FOR_AUDIO)) {
            callback.invoke(false);
        } else {
            callback.invoke(true);
        }
    }

    private boolean permissionsCheck(@NonNull Activity activity, @NonNull Callback callback, @NonNull int permission) {
        // Returns true when already granted; otherwise asks through ReactActivity or
        // PermissionAwareActivity and returns false, and for any other activity type returns false
        // without asking.
        boolean result = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!result) {
            if (activity instanceof ReactActivity) {
                ((ReactActivity) activity).requestPermissions(PERMISSIONSLOCATION, permission, listener);
            } else if (activity instanceof PermissionAwareActivity) {
                ((PermissionAwareActivity) activity).requestPermissions(PERMISSIONSLOCATION, permission, listener);
            }
            return false;
        }
        return true;
    }

    private boolean permissionsAudioCheck(@NonNull Activity activity, @NonNull Callback callback, @NonNull int permission) {
        boolean result = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        if (!result) {
            if (activity instanceof ReactActivity) {
                ((ReactActivity) activity).requestPermissions(PERMISSIONSAUDIO, permission, listener);
            } else if (activity instanceof PermissionAwareActivity) {
                ((PermissionAwareActivity) activity).requestPermissions(PERMISSIONSAUDIO, permission, listener);
            }
            return false;
        }
        return true;
    }

    private boolean lakesPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }

    @SuppressLint("MissingPermission")
    public void initLoaction(final Callback callback) {
        try {
            double latitude = 0.0;
            double longitude = 0.0;
            JSONObject obj = new JSONObject();
            // 获取位置管理服务
            locationManager = (LocationManager) mContext.getSystemService(mContext.LOCATION_SERVICE);
            // With GPS enabled, GPS updates are registered; only when GPS has no last fix are
            // network updates also registered and the network last fix used.
            if (locationManager.isProviderEnabled("gps")) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0, BSTLocationListener);

                //从GPS获取最新的定位信息
                Location lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (lastLocation != null) {
                    latitude = lastLocation.getLatitude();
                    longitude = lastLocation.getLongitude();
                } else {
                    locationManager.requestLocationUpdates("network", 3000, 0, BSTLocationListener);
                    lastLocation = locationManager.getLastKnownLocation("network");
                    if (lastLocation != null) {
                        latitude = lastLocation.getLatitude();
                        longitude = lastLocation.getLongitude();
                    }
                }
            } else {
                locationManager.requestLocationUpdates("network", 3000, 0, BSTLocationListener);
                //从网络获取最新的定位信息
                Location lastLocation = locationManager.getLastKnownLocation("network");
                if (lastLocation != null) {
                    latitude = lastLocation.getLatitude();
                    longitude = lastLocation.getLongitude();
                }
            }

            // A zero coordinate is treated as no fix: for example latitude 0.0 with longitude
            // 120.0 sends nothing now and leaves the listener registered to deliver later.
            if (longitude != 0.0 && latitude != 0.0) {
                GPS gps = GPSConverterUtils.gps84_To_Gcj02(latitude, longitude);
                // When the converter returns null the raw coordinates are sent unchanged.
                if (gps != null) {
                    obj.put("lat", gps.getLat());
                    // Longitude goes under the key log, which JavaScript must read by that name.
                    obj.put("log", gps.getLon());
                } else {
                    obj.put("lat", latitude);
                    obj.put("log", longitude);
                }
                invokeActive(obj.toString());
                // Removing updates here stops the listener from firing after the immediate result
                // has been sent.
                stopLocation();

            }
        } catch (Exception e) {
            // On failure the callback gets the bare message string rather than a response map.
            callback.invoke(e.getMessage());
            e.printStackTrace();
        }
    }


    // 定位监听函数
    private final LocationListener BSTLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            FLog.w("com_welravia_media", "latitude is " + location.getLatitude() + "\n" +
                    "longitude is " + location.getLongitude());

            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            if (callback != null) {
                try {
                    GPS gps = GPSConverterUtils.gps84_To_Gcj02(latitude, longitude);
                    JSONObject obj = new JSONObject();
                    if (gps != null) {
                        obj.put("lat", gps.getLat());
                        obj.put("log", gps.getLon());
                    } else {
                        obj.put("lat", latitude);
                        obj.put("log", longitude);
                    }
                    invokeActive(obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            stopLocation();
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * Synchronized so the test and set of isActive happen under one lock, letting only the first
     * of the immediate fix and the listener update reach the callback.
     */
    private synchronized void invokeActive(String result) {
        if (!this.isActive) {
            this.isActive = true;
            responseHelper.invokeAlive(callback, result);

        }
    }

    private void stopLocation() {
        if (locationManager != null) {
            // 移除监听器
            locationManager.removeUpdates(BSTLocationListener);
        }

    }

    @Override
    public String getName() {
        // The name JavaScript uses to reach this module.
        return MODULE_NAME;
    }
}
