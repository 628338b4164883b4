/*
 * Stand-in for HMS Location's LocationCallback (HMS Core is not served by a registry here).
 */
package com.huawei.hms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}
