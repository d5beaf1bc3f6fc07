/*
 * Builds the React Native maps passed to callbacks: invokeAlive puts the result under msg and
 * invokeError puts the message under error, each on a fresh map so keys from an earlier response
 * never carry over.
 */
package com.app.ffcs.pkg.location;

import android.support.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;

public class ResponseHelper {
    public WritableMap response = Arguments.createMap();

    public void cleanResponse() {
        response = Arguments.createMap();
    }

    public void invokeAlive(@NonNull Callback callback, @NonNull String result) {
        cleanResponse();
        response.putString("msg", result);
        invokeResponse(callback);
    }

    public void invokeError(@NonNull Callback callback, @NonNull String error) {
        cleanResponse();
        response.putString("error", error);
        invokeResponse(callback);
    }

    public void invokeResponse(@NonNull Callback callback) {
        callback.invoke(response);
    }
}
