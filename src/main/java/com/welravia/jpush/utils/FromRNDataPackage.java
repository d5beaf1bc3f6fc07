/*
 * Gives React Native one native module, FromRNData, built with the application context, and no
 * view managers.
 */
package com.welravia.jpush.utils;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class FromRNDataPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new FromRNData is created each time React Native asks this package for its modules.
        return Arrays.<NativeModule>asList(new FromRNData(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.asList();
    }
}
