package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's notification as handed to JPushMessageReceiver.
 */
public class NotificationMessage {
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
