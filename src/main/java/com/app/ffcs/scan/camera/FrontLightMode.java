/*
 * Lists three flash modes and reads the saved one from preferences.
 */
package com.app.ffcs.scan.camera;

import android.content.SharedPreferences;

/**
 * 闪光灯模式：开、关、自动（按环境光）。
 */
public enum FrontLightMode {

    ON,
    AUTO,
    OFF;

    public static final String KEY_FRONT_LIGHT_MODE = "preferences_front_light_mode";

    public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
        // A missing value reads as OFF; stored text naming no constant makes valueOf throw.
        return valueOf(sharedPrefs.getString(KEY_FRONT_LIGHT_MODE, OFF.toString()));
    }
}
