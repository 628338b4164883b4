/*
 * Plain holder of ten device facts, nine strings and one int, each written through its own setter;
 * nothing is read back within the class, and any field never set stays null or 0.
 */
package com.huawei.hms.maps.provider.client.tile.dto;

/**
 * Device facts sent with tile id reports; memory in MB.
 */
public class DeviceInfo {
    private String apkVersion;
    private String brand;
    private String deviceCountry;
    private String deviceModel;
    private String manufacturer;
    /**
     * Memory is an int, while DeviceUtils.getMemory returns a decimal string, so a caller filling
     * this from it must parse the value first.
     */
    private int memory;
    private String osVersion;
    private String packageName;
    private String sdkVersion;
    private String systemVersion;

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceCountry(String deviceCountry) {
        this.deviceCountry = deviceCountry;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMemory(int memory) {
        this.memory = memory;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }
}
