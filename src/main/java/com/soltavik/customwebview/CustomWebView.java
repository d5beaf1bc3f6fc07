/*
 * Sets up a WebView whose page scripts can reach an OperationPresenter, with the view registered
 * as that presenter's H5 listener. JavaScript is enabled before the presenter is built and
 * registered.
 */
package com.soltavik.customwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import com.soltavik.customwebview.interfaces.OnH5Listener;
import com.soltavik.customwebview.presenter.OperationPresenter;

/**
 * 页面通过 JS 接口 "android" 调用 OperationPresenter（openScan），扫码结果回到 onLoading 并在本页加载。
 */
public class CustomWebView extends WebView implements OnH5Listener {

    public OperationPresenter mPresenter;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public CustomWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        mPresenter = new OperationPresenter(context);
        mPresenter.setH5Listener(this);
        addJavascriptInterface(mPresenter, "android");
    }

    @Override
    public void onLoading(String content) {
        // The content string goes to loadUrl unchanged, so it must be a URL or scheme that loadUrl
        // accepts.
        loadUrl(content);
    }
}
