/*
 * Stand-in for HMS Location's LocationRequest (HMS Core is not served by a registry here). The
 * stand-in client reads the interval; coordinates are always WGS84 and fixes come from GPS.
 */
package com.huawei.hms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    long interval;

    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /** Every fix comes from GPS, the most accurate provider, whatever the priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    /** Platform fixes are WGS84, the only type the stand-in gives. */
    public void setCoordinateType(int coordinateType) {
    }
}
