package t4;

import java.util.function.Supplier;

/**
 * Holds the one ad-config provider, made on first use. Its address is the setting
 * "compass.adconfig.url" (a system property).
 */
public final class AdConfigHolder {
    public static AdConfigProvider service;
    /**
     * Reads the property on every call, so each new provider sees its current value.
     */
    public static final Supplier<AdConfigProvider> serviceSupplier =
            () -> new AdConfigProvider(System.getProperty("compass.adconfig.url", ""));

    private AdConfigHolder() {
    }
}
