package com.raltetix.news.jrfuding.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.app.ffcs.utils.PhoneUtils;

/**
 * Where this device is and its network address, sent with the tracking actions.
 */
public class DeviceInfo {

    private Context mContext;

    public DeviceInfo(Context context) {
        mContext = context;
    }

    /**
     * "latitude,longitude" of the last known fix of any enabled provider; "" when there is none.
     */
    public String getLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only enabled providers, in the manager's order. The first one with any fix wins,
            // even if another one's fix is newer.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    // For example, latitude 26.5 and longitude 119.5 give "26.5,119.5".
                    return location.getLatitude() + "," + location.getLongitude();
                }
            }
        } catch (SecurityException e) {
            // no location permission: no location
        }
        // Also returned with no enabled provider, or when no provider has a fix.
        return "";
    }

    /**
     * The first IPv4 address of this device that is not a loopback one; "" when offline.
     */
    public String getIPAddress() {
        return PhoneUtils.getIpAddress();
    }
}
