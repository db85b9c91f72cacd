package com.talbetia.repair.util;

import android.util.Log;

import org.apache.commons.lang3.StringUtils;

public class LogUtil {

    /**
     * The message is dropped silently unless it passes the isNotEmpty check, and tag is passed
     * through as given.
     */
    public static void info(String tag, String msg) {
        if (StringUtils.isNotEmpty(msg)) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (StringUtils.isNotEmpty(msg)) {
            Log.e(tag, msg);
        }
    }
}
