/*
 * Stand-in for HMS Location's LocationRequest (HMS Core is not served by a registry here). The
 * stand-in client reads the interval; coordinates are always WGS84 and fixes come from GPS.
 */
package com.huawei.hms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    long interval;
    int priority;
    int coordinateType;

    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }
}
