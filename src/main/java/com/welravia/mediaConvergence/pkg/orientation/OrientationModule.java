/*
 * Native module that JS sees as NativeModules.Orientation; it declares no @ReactMethod methods of
 * its own.
 */
package com.welravia.mediaConvergence.pkg.orientation;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class OrientationModule extends ReactContextBaseJavaModule {

    public OrientationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Orientation";
    }
}
