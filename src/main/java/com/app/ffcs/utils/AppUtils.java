/*
 * Reads values from this app's own package info, returning an empty string when the lookup fails.
 */
package com.app.ffcs.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * 读取 AndroidManifest 中 application 的 meta-data，没有时为 ""
     */
    public static String getChannel(Context ctx, String key) {
        try {
            ApplicationInfo info = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // Any meta-data type is turned into text with toString, so a numeric value 100
                // comes back as "100".
                return info.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 当前应用的版本名
     */
    public static String getAppVersionName(Context context) {
        try {
            // Flags 0 fetch only basic package info, which already holds versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
