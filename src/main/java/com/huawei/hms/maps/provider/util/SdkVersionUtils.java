/*
 * Gives the SDK version, which is the fixed client version from VersionUtils.
 */
package com.huawei.hms.maps.provider.util;

import com.huawei.hms.maps.foundation.utils.VersionUtils;

public final class SdkVersionUtils {
    private SdkVersionUtils() {
    }

    public static String getSdkVersion() {
        return VersionUtils.getClientVersion();
    }
}
