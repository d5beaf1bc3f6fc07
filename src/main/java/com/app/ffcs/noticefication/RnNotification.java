/*
 * Builds and posts one system notification whose tap launches an activity through an implicit
 * intent carrying a NoticafMessage. getInstance creates one shared instance on first use and
 * returns it afterwards. initNotificat stores the context and message, fetches the
 * NotificationManager into a static field, and then calls showNotifictionIcon. That method reads
 * both the manager and the message, so it depends on initNotificat having run first. Missing
 * titles fall back to the app name held by RnNotificationManager, and the small icon also comes
 * from there.
 */
package com.app.ffcs.noticefication;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.app.ffcs.manager.RnNotificationManager;

/**
 * 创建通知
 */
public class RnNotification {
    public  Context context;
    public  static NotificationManager notificationManager;
    public  static Notification notification;
    public static RnNotification mInstance =null;
    public NoticafMessage noticafMessage=null;
    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static  RnNotification getInstance(){
        if (mInstance==null){
            mInstance = new RnNotification();
        }


        return mInstance;
    }
    public void  initNotificat(Context context, String title, String content, int notifictionID, NoticafMessage noticafMessage){
        this.context =context;

        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        this.noticafMessage=noticafMessage;
        showNotifictionIcon(context, title, content,   notifictionID);
    }

    @SuppressWarnings("deprecation")
    public final void showNotifictionIcon(Context context, String title,
                                              String content, int notifictionID) {

        int buildVersion = Build.VERSION.SDK_INT;

        String pkgName = context.getPackageName();
        int app_icon = 0;
        String app_name = 	RnNotificationManager.getInstance().getApp_name();
        app_icon=RnNotificationManager.getInstance().getApp_logo();

        // A null title becomes the configured app name, and null content becomes two spaces, so
        // the builder always gets text.
        if (title == null)
        {
            title=app_name;
        }
        if (content == null)
        {
            content="  ";
        }

        String  ChannelID="gt";

        // From Android O onward, a notification must name a channel. Creating a channel with an
        // existing ID updates it rather than adding a second one.
        if (buildVersion>=Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(ChannelID, "name", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The intent is implicit. It is matched by this action together with a category equal to
        // the package name, and it carries the message as a Serializable extra.
        Intent notificationIntent = new Intent();
        notificationIntent.setAction("com.welravia.mediaConvergence.view.ReactviewActivity");
        notificationIntent.putExtra("noticafMessage", noticafMessage);
        notificationIntent.addCategory(pkgName);

        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TOP with
        // SINGLE_TOP reuses an existing instance instead of stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The notification ID doubles as the request code. FLAG_CANCEL_CURRENT cancels any earlier
        // pending intent with that code, so a reused ID gets the fresh extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                notifictionID, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        if (buildVersion>=Build.VERSION_CODES.O) {

            notification = new Notification.Builder(context, ChannelID)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(app_icon)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build();


        }
        else
        if (buildVersion >= Build.VERSION_CODES.HONEYCOMB) {
            // getNotification is the older form of build, which explains the deprecation
            // suppression on this method.
            notification = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(app_icon).setAutoCancel(true)
                    .setContentIntent(pendingIntent).getNotification();

        }
        // Posting again with the same ID replaces the visible notification instead of adding
        // another one.
        notificationManager.notify(notifictionID, notification);
    }

}
