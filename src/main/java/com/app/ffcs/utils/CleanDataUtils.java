/*
 * Measures and deletes app cache files: sizes are summed recursively over the internal and
 * external cache directories and shown in binary units, and deletion empties directories while
 * keeping them.
 */
package com.app.ffcs.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

public class CleanDataUtils {

    /**
     * 缓存大小（内部与外部缓存目录），如 "1.25MB"
     */
    public static String getTotalCacheSize(Context context) {
        // getFolderSize counts a null external cache dir as 0 bytes.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * 清除内部与外部缓存目录
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * 清除 WebView 的缓存与数据库
     */
    public static void clearWebCache(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        deleteDir(new File(context.getCacheDir(), "WebView"));
        deleteDir(new File(context.getCacheDir(), "webviewCache"));
    }

    /**
     * 清除内部缓存目录
     */
    public static void cleaCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    /**
     * 删除目录下的内容（目录本身保留）
     */
    public static void deleteDir(File dir) {
        // A plain file gives null from listFiles, which ends the recursion.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first, since File.delete fails on a non-empty directory.
            deleteDir(child);
            child.delete();
        }
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            // Only file lengths count; directories add nothing of their own.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int i = 0;
        // Divides by 1024 per unit up to TB: 1310720 bytes becomes 1280, then 1.25, giving
        // "1.25MB".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        if (i == 0) {
            // Under 1024 the byte count is shown whole, as in "500B".
            return (long) size + units[0];
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
