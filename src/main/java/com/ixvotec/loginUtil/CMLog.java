package com.ixvotec.loginUtil;

import android.util.Log;

/**
 * SDK log: debug lines (d, debug) reach Log only after setDebugModel(true); e always does.
 */
public class CMLog {
    private static final String TAG = "CMPlaySDK";
    private static boolean sDebug = false;

    public static void setDebugModel(boolean debug) {
        sDebug = debug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
