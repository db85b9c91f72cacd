package com.talbetia.repair.util;

import android.util.Log;

public class LogUtil {

    /**
     * The message is dropped silently unless it passes the c check, and tag is passed through as
     * given.
     */
    public static void info(String tag, String msg) {
        if (org.apache.a.a.c.c(msg)) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (org.apache.a.a.c.c(msg)) {
            Log.e(tag, msg);
        }
    }
}
