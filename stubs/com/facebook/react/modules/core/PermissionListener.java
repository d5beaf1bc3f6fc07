// Stand-in for React Native's host (see README).
package com.facebook.react.modules.core;

public interface PermissionListener {
    /** True when the request was handled and the listener can be dropped. */
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
