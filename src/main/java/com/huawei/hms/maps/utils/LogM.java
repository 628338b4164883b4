package com.huawei.hms.maps.utils;

import android.util.Log;

/**
 * Logging of the map library under the caller's tag.
 */
public final class LogM {
    private LogM() {
    }

    /**
     * Each level passes straight to android.util.Log with the given tag.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * withThread adds the thread name, which tells requests run off the main thread apart.
     */
    public static void e(String tag, String msg, boolean withThread) {
        // For example, thread "background" with msg "failed" logs "[background] failed".
        e(tag, withThread ? "[" + Thread.currentThread().getName() + "] " + msg : msg);
    }
}
