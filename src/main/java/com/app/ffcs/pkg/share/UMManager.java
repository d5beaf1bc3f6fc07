/*
 * Keeps one lazily created shared instance holding the context, an app key and an id-key pair for
 * each of three platforms, all filled in by init.
 */
package com.app.ffcs.pkg.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 友盟分享：保存 AppKey 与各平台的 id、key。友盟分享 SDK（分享、第三方登录服务）不在本工程中
 */
public class UMManager {
    public static UMManager one;

    public Context context;
    public String appKey;
    public String wxId;
    public String wxKey;
    public String qqId;
    public String qqKey;
    public String wbId;
    public String wbKey;

    public static UMManager getInstance() {
        // Created on the first call; later calls return the same object, so values given to init
        // are seen by every caller.
        if (one == null) {
            one = new UMManager();
        }
        return one;
    }

    /**
     * Fields stay null until this runs, and a second call replaces all of them.
     */
    public void init(Context context, String appKey, String wxId, String wxKey, String qqId, String qqKey, String wbId, String wbKey) {
        this.context = context;
        this.appKey = appKey;
        this.wxId = wxId;
        this.wxKey = wxKey;
        this.qqId = qqId;
        this.qqKey = qqKey;
        this.wbId = wbId;
        this.wbKey = wbKey;
    }

    /**
     * 分享、登录界面的返回结果归友盟 SDK 处理，没有该 SDK 时不做处理
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
