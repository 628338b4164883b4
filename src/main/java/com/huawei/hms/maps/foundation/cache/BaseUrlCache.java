package com.huawei.hms.maps.foundation.cache;

/**
 * The developer site host (setter, or by default the system property hms.maps.host.url; ends with
 * "/") and the map service base URL, which is the cached GRS map API address.
 */
public final class BaseUrlCache {
    /**
     * null when the property is unset and the setter has not run.
     */
    private static volatile String hostUrl = System.getProperty("hms.maps.host.url");

    private BaseUrlCache() {
    }

    public static String getHostUrl() {
        return hostUrl;
    }

    public static void setHostUrl(String url) {
        hostUrl = url;
    }

    /**
     * The address is already cached, so the callback runs at once on the calling thread.
     */
    public static void requestBaseUrl(Callback callback) {
        // Passes null while no map API address is set, so the callback must accept null.
        callback.success(GrsAddressCache.getMapApiAddress());
    }

    public interface Callback {
        void success(String baseUrl);
    }
}
