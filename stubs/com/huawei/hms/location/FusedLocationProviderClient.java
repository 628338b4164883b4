/*
 * Stand-in for HMS Location's FusedLocationProviderClient (HMS Core is not served by a registry
 * here): hands on to the platform LocationManager's GPS provider, so each fix the platform gives
 * reaches the callback as a one-entry LocationResult on the given looper.
 */
package com.huawei.hms.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    public FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationListener listener = location -> callback.onLocationResult(
                new LocationResult(Collections.singletonList(new HWLocation(location))));
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0, listener, looper);
        } catch (SecurityException | IllegalArgumentException e) {
            return new Task<>(null, e);
        }
        listeners.put(callback, listener);
        return new Task<>(null, null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener == null) {
            return new Task<>(null, new IllegalArgumentException("callback is not registered"));
        }
        locationManager.removeUpdates(listener);
        return new Task<>(null, null);
    }
}
