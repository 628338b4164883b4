/*
 * Static readers of device facts: model, brand, maker, OS release and build display string come
 * from android.os.Build, and total memory from the ActivityManager of the app context.
 */
package com.huawei.hms.maps.foundation.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.huawei.hms.maps.MapClientIdentify;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return Build.DISPLAY;
    }

    /**
     * Total memory in MB as a decimal string.
     */
    public static String getMemory() {
        // MapClientIdentify.getAppContext must already hold a context, because getSystemService is
        // called on its result directly.
        final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) MapClientIdentify.getAppContext().getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryInfo(info);
        // totalMem is in bytes, and the long division truncates to whole MB: 3,900,000,000 bytes
        // gives 3719.
        return String.valueOf(info.totalMem / (1024 * 1024));
    }
}
