/*
 * Lazily created shared instance that opens the scan screen with startActivityForResult, so the
 * calling Activity receives the scan result in its onActivityResult under the request code it
 * passed.
 */
package com.app.ffcs.manager;

import android.app.Activity;
import android.content.Intent;

import com.app.ffcs.scan.zbar.ScanActivity;

/**
 * 多功能管理
 */

public class MultiFuncManager {

    public static MultiFuncManager one;

    public static MultiFuncManager getInstance() {
        if (one == null) {
            one = new MultiFuncManager();
        }
        return one;
    }

    /**
     * 跳转扫码界面
     */
    public void openScan(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ScanActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
