/*
 * Reads the host app's version name through the context stored in MapClientIdentify, so
 * setAppContext must be called first; before that, getAppContext returns null.
 */
package com.huawei.hms.maps.foundation.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.hms.maps.MapClientIdentify;

public final class AppVersionUtils {
    private AppVersionUtils() {
    }

    /**
     * The host app's version name, "" when the package is not found.
     */
    public static String getApkVersion() {
        final Context context = MapClientIdentify.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
