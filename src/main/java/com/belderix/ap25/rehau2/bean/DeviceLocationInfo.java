/*
 * Holds one stored location record parsed from JSON with fastjson, mapping each key through
 * @JSONField to an m-prefixed field, with getters and setters that copy values without checks.
 */
package com.belderix.ap25.rehau2.bean;

import com.alibaba.fastjson.annotation.JSONField;

/***
 * 设备GPS坐标信息
 */
public class DeviceLocationInfo {

    @JSONField(name = "id")
    private int mId;
    @JSONField(name = "appid")
    private String mAppid;
    @JSONField(name = "created_at")
    private String mCreatedAt;
    @JSONField(name = "updated_at")
    private String mUpdatedAt;
    /**
     * Longitude and latitude are doubles that default to 0.0 when the key is missing, so a record
     * without coordinates reads as the point 0,0 rather than as absent.
     */
    @JSONField(name = "longitude")
    private double mLongitude;
    @JSONField(name = "latitude")
    private double mLatitude;
    /**
     * device is kept as a String while user is an int, so the two references use different key
     * types, and user reads 0 when its key is absent.
     */
    @JSONField(name = "device")
    private String mDevice;
    @JSONField(name = "user")
    private int mUser;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getAppid() {
        return mAppid;
    }

    public void setAppid(String appid) {
        this.mAppid = appid;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.mCreatedAt = createdAt;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.mUpdatedAt = updatedAt;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    public String getDevice() {
        return mDevice;
    }

    public void setDevice(String device) {
        this.mDevice = device;
    }

    public int getUser() {
        return mUser;
    }

    public void setUser(int user) {
        this.mUser = user;
    }
}
