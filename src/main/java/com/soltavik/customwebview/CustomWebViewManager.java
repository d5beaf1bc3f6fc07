/*
 * React Native view manager that builds one CustomWebView for each JS element and loads every new
 * url prop into it.
 */
package com.soltavik.customwebview;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * Exposes CustomWebView to JS as "CustomWebView"; the url prop loads the page.
 */
public class CustomWebViewManager extends SimpleViewManager<CustomWebView> {

    @Override
    public String getName() {
        // This is the name JS passes to requireNativeComponent to get this view.
        return "CustomWebView";
    }

    @Override
    public CustomWebView createViewInstance(ThemedReactContext reactContext) {
        return new CustomWebView(reactContext);
    }

    @ReactProp(name = "url")
    public void setUrl(CustomWebView view, String url) {
        view.loadUrl(url);
    }
}
