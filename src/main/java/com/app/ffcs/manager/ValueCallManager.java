/*
 * Lazily created shared holder for two WebView ValueCallback slots, one delivering a single Uri
 * and one a Uri array. Code that later produces the Uris can reach whichever callback another part
 * of the app stored here, and each accessor only reads or assigns its field.
 */
package com.app.ffcs.manager;

import android.net.Uri;
import android.webkit.ValueCallback;

public class ValueCallManager {

    public static ValueCallManager one;

    public ValueCallback<Uri> mUploadMessage;

    public ValueCallback<Uri[]> mUploadCallbackAboveL;

    public static ValueCallManager getInstance() {
        if (one == null) {
            one = new ValueCallManager();
        }
        return one;
    }

    public ValueCallback<Uri> getUploadMessage() {
        return mUploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }

    public ValueCallback<Uri[]> getUploadCallbackAboveL() {
        return mUploadCallbackAboveL;
    }

    public void setUploadCallbackAboveL(ValueCallback<Uri[]> mUploadCallbackAboveL) {
        this.mUploadCallbackAboveL = mUploadCallbackAboveL;
    }
}
