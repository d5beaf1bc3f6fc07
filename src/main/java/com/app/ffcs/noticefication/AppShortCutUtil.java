/*
 * Sends a broadcast asking the home screen to show a number on this app's launcher icon, naming
 * the package and its launcher activity class so the home screen can find the right icon.
 */
package com.app.ffcs.noticefication;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标：以角标广播告知桌面（支持该广播的桌面显示数字）
 */
public class AppShortCutUtil {

    public static void setCount(int count, Context context) {
        if (context == null) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launch intent or component there is no activity class to name, so nothing is
        // sent.
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
