package com.huawei.hms.maps.foundation.cache;

import com.huawei.hms.maps.MapClientIdentify;

/**
 * The host app's identity: its AppGallery Connect app id, set by the host at start, and its
 * package name.
 */
public final class AppInfoCache {
    private static volatile String appId;

    private AppInfoCache() {
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * Returns the same value as getAppId.
     */
    public static String getAgcAppId() {
        return appId;
    }

    public static String getPackageName() {
        // Throws NullPointerException until MapClientIdentify.setAppContext has run.
        return MapClientIdentify.getAppContext().getPackageName();
    }
}
