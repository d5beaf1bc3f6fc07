/*
 * Wraps the igexin PushManager singleton behind a lazily created singleton of its own. initPush
 * stores the context in the shared static field and then initializes the SDK through init.
 * setAlias and delettAlias bind or unbind an account alias through the same SDK. Each of these
 * calls overwrites the static context, so the latest caller's context is the one kept.
 */
package com.welravia.gtpush.manager;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * 个推推送
 * 只有传递上下文才可以初始化
 */
public class GTPushManager {
    public static Context mContext;

    //设置为单例模式
    public static GTPushManager one;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GTPushManager getInstance() {
        if (one == null) {
            one = new GTPushManager();
        }
        return one;
    }

    //初始化个推推送
    public void initPush(Context context) {
        // mContext is static, so this assignment replaces the context seen through every instance.
        this.mContext = context;
        init(mContext);
    }

    /**
     * 个推别名绑定
     *
     * @param mContext
     * @param alias    个推账号
     */
    public void setAlias(Context mContext, String alias) {
        this.mContext = mContext;
        String msg = "个推别名绑定" + alias;
        PushManager.getInstance().bindAlias(mContext, alias);
    }

    /**
     * 个推别名解除绑定
     *
     * @param mContext
     * @param alias    个推账号
     */
    public void delettAlias(Context mContext, String alias) {
        this.mContext = mContext;
        String msg = "解除绑定" + alias;
        //解除绑定
        PushManager.getInstance().unBindAlias(mContext, alias, true);
    }

    /**
     * 初始化,
     * 必须初始化才能使用
     */
    public void init(Context context) {
        // Passes the given context straight to the SDK; it does not touch the stored mContext.
        PushManager.getInstance().initialize(context);
    }
}
