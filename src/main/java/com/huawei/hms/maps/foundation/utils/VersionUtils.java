/*
 * Holds the fixed client version string that getClientVersion returns unchanged.
 */
package com.huawei.hms.maps.foundation.utils;

public final class VersionUtils {
    private static final String CLIENT_VERSION = "1.0.0";

    private VersionUtils() {
    }

    public static String getClientVersion() {
        return CLIENT_VERSION;
    }
}
