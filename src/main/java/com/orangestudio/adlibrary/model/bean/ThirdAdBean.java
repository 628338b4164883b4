package com.orangestudio.adlibrary.model.bean;

/**
 * One third-party ad slot of the ad config: its platform and type, how often it shows
 * (adStatus) and from which start on (startCount).
 */
public class ThirdAdBean {
    private String platform;
    private String type;
    /**
     * Missing keys leave both at 0; the tests treat adStatus 0 as never shown.
     */
    private int adStatus;
    private int startCount;

    public String getPlatform() {
        return platform;
    }

    public String getType() {
        return type;
    }

    public int getAdStatus() {
        return adStatus;
    }

    public int getStartCount() {
        return startCount;
    }
}
