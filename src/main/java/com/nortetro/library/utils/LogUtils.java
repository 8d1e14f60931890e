/*
 * Thin logcat wrappers at debug, info and error level; String.valueOf turns any message into text
 * before logging, so a null message is logged as "null".
 */
package com.nortetro.library.utils;

import android.util.Log;

/**
 * Writes to logcat.
 */
public class LogUtils {

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
