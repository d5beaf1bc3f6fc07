/*
 * Exposes a React Native module named ShareModule, keeps the sharing activity in a static field,
 * and checks whether one fixed package is installed.
 */
package com.app.ffcs.pkg.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.List;

/**
 * 分享模块
 */
public class ShareModule extends ReactContextBaseJavaModule {
    /**
     * Static, so the activity set by initActivity is shared by every module instance until
     * replaced.
     */
    public static Activity mActivity;

    public ShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ShareModule";
    }

    /**
     * 分享所在的界面
     */
    public static void initActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans each package the system returns and stops at the first exact name match; false
        // when none matches.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : pinfo) {
            if ("com.tencent.mm".equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }
}
