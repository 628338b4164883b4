package ads;

import android.content.Context;
import android.content.pm.PackageManager;

import com.orangestudio.adlibrary.model.bean.AdTotalBean;

import java.util.List;

/**
 * Decides from the ad config whether this install gets ads.
 */
public final class AdChecker {

    private AdChecker() {
    }

    /**
     * The config is worth keeping when it lists both this channel and this app version.
     */
    public static boolean shouldShowAd(AdTotalBean ad, String channel, String appVersion) {
        // Checks the version where isEnabled checks the region; a missing list or value fails
        // either check.
        return contains(ad.getChannels(), channel) && contains(ad.getVersions(), appVersion);
    }

    /**
     * Ads are on when the config lists both this channel and this region.
     */
    public static boolean isEnabled(AdTotalBean ad, String channel, String region) {
        return contains(ad.getChannels(), channel) && contains(ad.getRegions(), region);
    }

    /**
     * The version name of this install, or "" when its own package is not found; "" then matches
     * only a config that lists it.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The country of the first locale of the current configuration, such as "CN".
     */
    public static String getRegion(Context context) {
        // The country is "" when that locale has no region.
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    /**
     * A null list or value counts as not listed, so it turns the answer to false.
     */
    private static boolean contains(List<String> values, String value) {
        return values != null && value != null && values.contains(value);
    }
}
