/*
 * Registers CustomWebViewManager with React Native; the package adds no native modules, only this
 * one view manager.
 */
package com.soltavik.customwebview;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class CustomWebViewPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.asList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The explicit type argument makes the list a List<ViewManager>, as the interface
        // requires.
        return Arrays.<ViewManager>asList(new CustomWebViewManager());
    }
}
