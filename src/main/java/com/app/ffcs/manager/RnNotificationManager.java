/*
 * Lazily created shared holder for an app name and an int app_logo. The name stays null and the
 * logo stays zero until their setters run, and the getters return the stored values unchanged.
 */
package com.app.ffcs.manager;

public class RnNotificationManager {
    public static RnNotificationManager rnNotificationManager;
    public String app_name;
    public int app_logo;
    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public static RnNotificationManager getInstance() {
        if (rnNotificationManager == null) {
            rnNotificationManager = new RnNotificationManager();
        }
        return rnNotificationManager;
    }

    public int getApp_logo() {
        return app_logo;
    }

    public void setApp_logo(int app_logo) {
        this.app_logo = app_logo;
    }

}
