/*
 * Receives the content string returned after a scan request.
 */
package com.soltavik.customwebview.interfaces;

public interface OnH5Listener {

    void onLoading(String content);


}
