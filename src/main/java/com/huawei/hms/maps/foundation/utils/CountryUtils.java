package com.huawei.hms.maps.foundation.utils;

import java.util.Locale;

public final class CountryUtils {
    private CountryUtils() {
    }

    /**
     * The device's region setting, e.g. "CN".
     */
    public static String getDeviceCountry() {
        // "" when the default locale has no region, e.g. plain "en".
        return Locale.getDefault().getCountry();
    }

    /**
     * The country the service is used in, which follows the device's region.
     */
    public static String getCountryCode() {
        // Always the same as getDeviceCountry.
        return getDeviceCountry();
    }
}
