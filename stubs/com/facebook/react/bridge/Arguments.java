// Stand-in for React Native's host (see README).
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        // React Native gives a WritableNativeMap here.
        return new JavaOnlyMap();
    }
}
