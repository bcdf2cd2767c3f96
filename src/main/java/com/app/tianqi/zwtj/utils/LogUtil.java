/*
 * Logs at error level under a fixed default tag or a given one.
 */
package com.app.tianqi.zwtj.utils;

import android.util.Log;

/**
 * @Description: 日志工具
 */
public class LogUtil {

    private static final String TAG = "zwtj";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into "null".
        Log.e(tag, String.valueOf(msg));
    }
}
