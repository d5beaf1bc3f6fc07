/*
 * Three independent static root checks that callers can combine: the build tags, su files at known
 * paths, and whether the which command finds su. None of them keeps state.
 */
package com.app.ffcs.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * 设备是否已 root 的三种检查
 */
public class SignedCertificate {

    public static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/app/Superuser.apk"};

    /**
     * 系统以测试签名编译
     */
    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        // Build.TAGS may be null, which is why it is checked first.
        return tags != null && tags.contains("test-keys");
    }

    /**
     * 常见位置存在 su
     */
    public static boolean checkRootPathSU() {
        for (String path : SU_PATHS) {
            // Stops at the first path found; the list also holds a Superuser APK, not only su
            // binaries.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * which 能找到 su
     */
    public static boolean checkRootWhichSU() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // which prints a path only when su is on the PATH, so any output line counts as found.
            // If which itself is missing, exec throws and the result is false.
            return in.readLine() != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (process != null) {
                // Destroying the process in finally frees it whether the read returned or threw.
                process.destroy();
            }
        }
    }
}
