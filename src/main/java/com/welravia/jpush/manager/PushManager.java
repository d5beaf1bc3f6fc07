/*
 * Holds one shared PushManager, created lazily on the first getInstance call. Its init turns JPush
 * debug logging off and then starts the JPush service with the given context.
 */
package com.welravia.jpush.manager;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送管理类
 */
public class PushManager {

    public static PushManager one;

    public static PushManager getInstance() {
        if (one == null) {
            one = new PushManager();
        }
        return one;
    }

    /**
     * 初始化
     */
    public void init(Context context){
        JPushInterface.setDebugMode(false);

        JPushInterface.init(context);
    }
}
