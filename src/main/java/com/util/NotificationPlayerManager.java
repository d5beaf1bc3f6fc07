/*
 * Gives lazy access to one shared NotificationPlayerManager held in a static field, whose logo and
 * name setters have empty bodies.
 */
package com.util;

public class NotificationPlayerManager {
    public static NotificationPlayerManager notificationManager = null;
    public static NotificationPlayerManager getInstance() {
        // Only the first call creates the instance, and every later call returns that same object.
        if (notificationManager == null) {
            notificationManager = new NotificationPlayerManager();
        }
        return notificationManager;
    }

    public void setApp_logo(int app_logo) {
    }

    public void setApp_name(String app_name) {
    }
}
