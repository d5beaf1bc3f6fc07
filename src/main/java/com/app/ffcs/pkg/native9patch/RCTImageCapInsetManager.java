/*
 * View manager registered under RCTImageCapInset; it creates one RCTImageCapInsetView per native
 * view and forwards the uri string of the source prop to setSource, which loads the matching
 * drawable.
 */
package com.app.ffcs.pkg.native9patch;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class RCTImageCapInsetManager extends SimpleViewManager<RCTImageCapInsetView> {

    @Override
    public RCTImageCapInsetView createViewInstance(ThemedReactContext reactContext) {
        return new RCTImageCapInsetView(reactContext);
    }

    @Override
    public String getName() {
        return "RCTImageCapInset";
    }

    @ReactProp(name = "source")
    public void setSource(RCTImageCapInsetView view, ReadableMap map) {
        // The source map must hold a uri string; it is read as a drawable resource name, not a
        // URL.
        view.setSource(map.getString("uri"));
    }
}
