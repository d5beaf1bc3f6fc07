/*
 * Keeps the application context, a UserInfo and a DeviceInfo as statics, building the last two
 * only on first use. init must run before either getter, since both build their object from the
 * stored context.
 */
package com.raltetix.news.jrfuding.common;

import android.content.Context;

/**
 * The logged-in user and this device, for every screen.
 */
public class AppContents {

    private static Context sContext;
    private static UserInfo sUserInfo;
    private static DeviceInfo sDeviceInfo;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        // Clearing both makes the next getter call rebuild them from the new context.
        sUserInfo = null;
        sDeviceInfo = null;
    }

    public static UserInfo getUserInfo() {
        if (sUserInfo == null) {
            sUserInfo = new UserInfo(sContext);
        }
        return sUserInfo;
    }

    public static DeviceInfo getDeviceInfo() {
        if (sDeviceInfo == null) {
            sDeviceInfo = new DeviceInfo(sContext);
        }
        return sDeviceInfo;
    }
}
