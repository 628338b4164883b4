package com.huawei.hms.maps.foundation.cache;

/**
 * Service addresses, which the real service gets from GRS. Each is a setting: the setter, or by
 * default the system property hms.maps.api.url / hms.maps.style.url. Values end with "/".
 */
public final class GrsAddressCache {
    /**
     * Read once when the class loads. A property set later is not seen; only the setter changes
     * the value.
     */
    private static volatile String mapApiAddress = System.getProperty("hms.maps.api.url");
    private static volatile String mapStyleAddress = System.getProperty("hms.maps.style.url");

    private GrsAddressCache() {
    }

    public static String getMapApiAddress() {
        return mapApiAddress;
    }

    public static void setMapApiAddress(String address) {
        // volatile makes the new address visible at once to requests on other threads.
        mapApiAddress = address;
    }

    public static String getMapStyleAddress() {
        return mapStyleAddress;
    }

    public static void setMapStyleAddress(String address) {
        mapStyleAddress = address;
    }
}
