/*
 * Stand-in for HMS Location's HWLocation (HMS Core is not served by a registry here): the
 * platform fix it was made from.
 */
package com.huawei.hms.location;

import android.location.Location;

public class HWLocation {
    private final Location location;

    public HWLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getSpeed() {
        return location.getSpeed();
    }
}
