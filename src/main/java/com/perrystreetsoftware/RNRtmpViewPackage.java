/*
 * Registers native video views with React Native: it adds no native modules, and one view manager
 * for each of the two player views.
 */
package com.perrystreetsoftware;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.obroRex.IjkViewManager;
import com.velvinia.player.FilmPlayerViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * 视频播放原生视图：IjkRNView 与 FilmPlayerView
 */
public class RNRtmpViewPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Returns an empty list rather than null, since React Native iterates over it.
        return Arrays.<NativeModule>asList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A new pair of managers is made each time React Native asks. The package takes effect
        // only once it is listed in the app's React Native host.
        return Arrays.<ViewManager>asList(
                new IjkViewManager(),
                new FilmPlayerViewManager()
        );
    }
}
