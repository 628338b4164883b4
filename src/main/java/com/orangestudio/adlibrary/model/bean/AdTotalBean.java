package com.orangestudio.adlibrary.model.bean;

import java.util.List;

/**
 * The ad config: the channels, app versions and regions that get ads, and the ad slots.
 */
public class AdTotalBean {
    /**
     * Gson fills these fields; a key missing from the JSON leaves its list null, not empty.
     */
    private List<String> channels;
    private List<String> versions;
    private List<String> regions;
    private List<ThirdAdBean> thirdAd;

    public List<String> getChannels() {
        return channels;
    }

    public List<String> getVersions() {
        return versions;
    }

    public List<String> getRegions() {
        return regions;
    }

    public List<ThirdAdBean> getThirdAd() {
        return thirdAd;
    }
}
