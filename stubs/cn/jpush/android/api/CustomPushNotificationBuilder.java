package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's custom notification style: the layout and the ids of its icon,
 * title and text views, and the icons to use.
 */
public class CustomPushNotificationBuilder {
    public Context context;
    public int layout;
    public int iconViewId;
    public int titleViewId;
    public int textViewId;
    public int statusBarDrawable;
    public int layoutIconDrawable;

    public CustomPushNotificationBuilder(Context context, int layout, int iconViewId, int titleViewId, int textViewId) {
        this.context = context;
        this.layout = layout;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.textViewId = textViewId;
    }
}
