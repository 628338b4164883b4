package com.huawei.hms.maps.foundation.utils;

/**
 * Turns all requests to the map service on (default) or off.
 */
public final class RequestSwitch {
    /**
     * volatile so a switch made on one thread is seen at once by request threads.
     */
    private static volatile boolean enabled = true;

    private RequestSwitch() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
