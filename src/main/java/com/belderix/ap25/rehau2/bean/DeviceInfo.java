/*
 * Holds one device record parsed from JSON with fastjson, and the getters let it be written back
 * out the same way. Each @JSONField annotation sets the JSON key for its field, so the keys on the
 * wire are the annotation names, not the m-prefixed field names. The class only holds data: every
 * getter returns its field and every setter overwrites it without checks, so nothing here
 * validates or converts values. It implements Serializable, so whole instances can also pass
 * through Java object serialization.
 */
package com.belderix.ap25.rehau2.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The primitive fields tenantId, gmtModified, gmtCreate and status keep Java's default of 0 when
 * their key is absent from the JSON, so a 0 cannot be told apart from a missing value. String and
 * Object fields stay null instead.
 */
public class DeviceInfo implements Serializable {

    @JSONField(name = "name")
    private String mName;
    @JSONField(name = "region")
    private String mRegion;
    @JSONField(name = "iotId")
    private String mIotId;
    @JSONField(name = "productKey")
    private String mProductKey;
    @JSONField(name = "deviceKey")
    private String mDeviceKey;
    /**
     * Unlike tenantId below, which is an int, this identifier is kept as text, so it is never
     * converted to a number.
     */
    @JSONField(name = "rbacTenantId")
    private String mRbacTenantId;
    @JSONField(name = "ownerDomain")
    private String mOwnerDomain;
    @JSONField(name = "tenantId")
    private int mTenantId;
    /**
     * gmtModified and gmtCreate are longs, so a numeric JSON value too large for an int still
     * fits, and the getters return the raw number with no unit conversion.
     */
    @JSONField(name = "gmtModified")
    private long mGmtModified;
    /**
     * Fields typed as Object, such as this one and mac, statusLast, netAddress, nickname,
     * sdkVersion and sn, keep whatever value the parser builds for the key. That may be a string,
     * a number, a nested JSON object or null, so callers must check the type before casting.
     */
    @JSONField(name = "activeTime")
    private Object mActiveTime;
    @JSONField(name = "mac")
    private Object mMac;
    @JSONField(name = "statusLast")
    private Object mStatusLast;
    @JSONField(name = "netAddress")
    private Object mNetAddress;
    @JSONField(name = "gmtCreate")
    private long mGmtCreate;
    @JSONField(name = "nickname")
    private Object mNickname;
    @JSONField(name = "deviceSecret")
    private String mDeviceSecret;
    @JSONField(name = "sdkVersion")
    private Object mSdkVersion;
    @JSONField(name = "thingType")
    private String mThingType;
    @JSONField(name = "firmwareVersion")
    private String mFirmwareVersion;
    /**
     * status is an int whose values this class gives no meaning to, and it is stored apart from
     * statusLast, which is untyped.
     */
    @JSONField(name = "status")
    private int mStatus;
    @JSONField(name = "sn")
    private Object mSn;

    public long getGmtModified() {
        return mGmtModified;
    }

    public void setGmtModified(long gmtModified) {
        this.mGmtModified = gmtModified;
    }

    public Object getActiveTime() {
        return mActiveTime;
    }

    public void setActiveTime(Object activeTime) {
        this.mActiveTime = activeTime;
    }

    public String getDeviceKey() {
        return mDeviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.mDeviceKey = deviceKey;
    }

    public long getGmtCreate() {
        return mGmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.mGmtCreate = gmtCreate;
    }

    public String getProductKey() {
        return mProductKey;
    }

    public void setProductKey(String productKey) {
        this.mProductKey = productKey;
    }

    public Object getStatusLast() {
        return mStatusLast;
    }

    public void setStatusLast(Object statusLast) {
        this.mStatusLast = statusLast;
    }

    public Object getMac() {
        return mMac;
    }

    public void setMac(Object mac) {
        this.mMac = mac;
    }

    public Object getNetAddress() {
        return mNetAddress;
    }

    public void setNetAddress(Object netAddress) {
        this.mNetAddress = netAddress;
    }

    public String getDeviceSecret() {
        return mDeviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.mDeviceSecret = deviceSecret;
    }

    public String getIotId() {
        return mIotId;
    }

    public void setIotId(String iotId) {
        this.mIotId = iotId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getTenantId() {
        return mTenantId;
    }

    public void setTenantId(int tenantId) {
        this.mTenantId = tenantId;
    }

    public Object getNickname() {
        return mNickname;
    }

    public void setNickname(Object nickname) {
        this.mNickname = nickname;
    }

    public Object getSdkVersion() {
        return mSdkVersion;
    }

    public void setSdkVersion(Object sdkVersion) {
        this.mSdkVersion = sdkVersion;
    }

    public Object getSn() {
        return mSn;
    }

    public void setSn(Object sn) {
        this.mSn = sn;
    }

    public String getThingType() {
        return mThingType;
    }

    public void setThingType(String thingType) {
        this.mThingType = thingType;
    }

    public String getRegion() {
        return mRegion;
    }

    public void setRegion(String region) {
        this.mRegion = region;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.mFirmwareVersion = firmwareVersion;
    }

    public String getRbacTenantId() {
        return mRbacTenantId;
    }

    public void setRbacTenantId(String rbacTenantId) {
        this.mRbacTenantId = rbacTenantId;
    }

    public String getOwnerDomain() {
        return mOwnerDomain;
    }

    public void setOwnerDomain(String ownerDomain) {
        this.mOwnerDomain = ownerDomain;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }
}
