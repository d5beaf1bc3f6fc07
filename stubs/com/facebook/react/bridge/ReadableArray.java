// Stand-in for React Native's host (see README): a JS array handed to native code.
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    Object get(int index);
}
