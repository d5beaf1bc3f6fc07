// Stand-in for React Native's host (see README): the view a JS app is run in.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class ReactRootView extends FrameLayout {
    private String mJSModuleName;

    public ReactRootView(Context context) {
        super(context);
    }

    /** Starts the host if needed and runs the JS app registered under moduleName in this view. */
    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        reactInstanceManager.createReactContextInBackground();
        mJSModuleName = moduleName;
        WritableMap params = Arguments.createMap();
        params.putString("appKey", moduleName);
        params.putString("bundle", reactInstanceManager.getJSBundleFile());
        reactInstanceManager.getCurrentReactContext().logJS("AppRegistry", "runApplication", params, getId());
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }
}
