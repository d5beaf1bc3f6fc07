/*
 * Registers a custom JPush notification style under builderId. The style is built from layout res
 * with the icon, title and text view ids, and it also sets the status bar and in-layout icon
 * drawables.
 */
package com.welravia.jpush.utils;

import android.content.Context;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.welravia.jpush.R;

public class JpushNotifictionUtil {

    public static void customPushNotification(Context context,int builderId,int res,int mutifyImg,int defulatImg){


        CustomPushNotificationBuilder builder = new
                CustomPushNotificationBuilder(context,res,R.id.icon,R.id.title, R.id.text);

        builder.statusBarDrawable = mutifyImg;
        builder.layoutIconDrawable = defulatImg;

        JPushInterface.setPushNotificationBuilder(builderId,builder);

    }
}
