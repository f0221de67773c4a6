/*
 * Maps one device event message to fields through fastjson's @JSONField names: identity and
 * grouping strings, two long stamps read from "time" and "gmtCreate", and a nested value holding
 * an int ErrorCode. It only stores and returns what it is given, and unlike the property snapshot
 * beans neither it nor its nested class implements Serializable.
 */
package com.belderix.ap25.rehau2.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DeviceEventBean {

    /**
     * Null when the event carries no "value" key, so callers must check it before reading the
     * error code.
     */
    @JSONField(name = "value")
    private ValueBean mValue;
    @JSONField(name = "time")
    private long mTime;
    @JSONField(name = "tenantId")
    private String mTenantId;
    @JSONField(name = "batchId")
    private String mBatchId;
    @JSONField(name = "gmtCreate")
    private long mGmtCreate;
    @JSONField(name = "groupId")
    private String mGroupId;
    @JSONField(name = "identifier")
    private String mIdentifier;
    @JSONField(name = "name")
    private String mName;
    @JSONField(name = "iotId")
    private String mIotId;
    @JSONField(name = "productKey")
    private String mProductKey;
    @JSONField(name = "thingType")
    private String mThingType;
    @JSONField(name = "deviceName")
    private String mDeviceName;
    @JSONField(name = "type")
    private String mType;
    /**
     * The list is stored and returned by reference, so changes made through the getter change this
     * event; it is null when the key is absent.
     */
    @JSONField(name = "groupIdList")
    private List<String> mGroupIdList;

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public String getTenantId() {
        return mTenantId;
    }

    public void setTenantId(String tenantId) {
        this.mTenantId = tenantId;
    }

    public String getBatchId() {
        return mBatchId;
    }

    public void setBatchId(String batchId) {
        this.mBatchId = batchId;
    }

    public long getGmtCreate() {
        return mGmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.mGmtCreate = gmtCreate;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(String identifier) {
        this.mIdentifier = identifier;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public ValueBean getValue() {
        return mValue;
    }

    public void setValue(ValueBean value) {
        this.mValue = value;
    }

    public String getIotId() {
        return mIotId;
    }

    public void setIotId(String iotId) {
        this.mIotId = iotId;
    }

    public String getProductKey() {
        return mProductKey;
    }

    public void setProductKey(String productKey) {
        this.mProductKey = productKey;
    }

    public String getThingType() {
        return mThingType;
    }

    public void setThingType(String thingType) {
        this.mThingType = thingType;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public List<String> getGroupIdList() {
        return mGroupIdList;
    }

    public void setGroupIdList(List<String> groupIdList) {
        this.mGroupIdList = groupIdList;
    }

    /**
     * ErrorCode is a primitive int, so an event whose value object lacks it reads as 0 and cannot
     * be told apart from a reported 0.
     */
    public static class ValueBean {

        @JSONField(name = "ErrorCode")
        private int mErrorCode;

        public int getErrorCode() {
            return mErrorCode;
        }

        public void setErrorCode(int errorCode) {
            this.mErrorCode = errorCode;
        }
    }
}
