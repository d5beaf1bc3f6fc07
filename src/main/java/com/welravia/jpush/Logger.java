/*
 * Gives the receivers a static debug hook whose body takes no action.
 */
package com.welravia.jpush;

public class Logger {
    public static void d(String tag, String msg) {
    }
}
