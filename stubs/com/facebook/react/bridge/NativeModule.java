// Stand-in for React Native's host (see README).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
