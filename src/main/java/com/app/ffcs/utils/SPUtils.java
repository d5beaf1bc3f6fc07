/*
 * Reads and writes flags and strings in one private SharedPreferences file named by FILE_NAME.
 * Callers pass the key each time, so a save and its later read must use the same key.
 */
package com.app.ffcs.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    public static final String FILE_NAME = "ffcs_share_data";

    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 界面是否处于前台
     */
    public static void saveisForeground(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background,
        // reporting no result.
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getisForeground(Context context, String key) {
        // A key that was never saved reads as false.
        return getSp(context).getBoolean(key, false);
    }

    /**
     * 推送方式：true 为极光，false 为个推
     */
    public static void saveisJPush(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 用户id
     */
    public static void saveUseId(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }
}
