/*
 * Maps one device record from JSON via fastjson annotations: identity and network strings, an int
 * category, and a nested status wrapper with its own time and int value. Getters and setters only
 * store and return. Missing string keys stay null, a missing categoryId stays 0, and a missing
 * status object leaves getStatus() null. Unlike the property snapshot beans, neither this class
 * nor StatusBean implements Serializable.
 */
package com.belderix.ap25.rehau2.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceStatusBean {

    /**
     * Status is the only nested object here. Read its reading as getStatus().getValue(), after
     * checking getStatus() for null.
     */
    @JSONField(name = "status")
    private StatusBean mStatus;
    @JSONField(name = "tenantId")
    private String mTenantId;
    /**
     * The category is an int, so a missing key and an explicit 0 both read back as 0.
     */
    @JSONField(name = "categoryId")
    private int mCategoryId;
    @JSONField(name = "ip")
    private String mIp;
    @JSONField(name = "iotId")
    private String mIotId;
    @JSONField(name = "productKey")
    private String mProductKey;
    @JSONField(name = "deviceName")
    private String mDeviceName;
    @JSONField(name = "nodeType")
    private String mNodeType;
    @JSONField(name = "thingType")
    private String mThingType;
    @JSONField(name = "netType")
    private String mNetType;
    @JSONField(name = "aliyunCommodityCode")
    private String mAliyunCommodityCode;

    /**
     * The nodeType accessors come first but behave like every other pair. Member order has no
     * effect on how keys are matched.
     */
    public String getNodeType() {
        return mNodeType;
    }

    public void setNodeType(String nodeType) {
        this.mNodeType = nodeType;
    }

    public StatusBean getStatus() {
        return mStatus;
    }

    public void setStatus(StatusBean status) {
        this.mStatus = status;
    }

    public String getTenantId() {
        return mTenantId;
    }

    public void setTenantId(String tenantId) {
        this.mTenantId = tenantId;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(int categoryId) {
        this.mCategoryId = categoryId;
    }

    public String getIp() {
        return mIp;
    }

    public void setIp(String ip) {
        this.mIp = ip;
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

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public String getThingType() {
        return mThingType;
    }

    public void setThingType(String thingType) {
        this.mThingType = thingType;
    }

    public String getNetType() {
        return mNetType;
    }

    public void setNetType(String netType) {
        this.mNetType = netType;
    }

    public String getAliyunCommodityCode() {
        return mAliyunCommodityCode;
    }

    public void setAliyunCommodityCode(String aliyunCommodityCode) {
        this.mAliyunCommodityCode = aliyunCommodityCode;
    }

    /**
     * Static, so it can be created without a DeviceStatusBean instance. For
     * {"status":{"time":7,"value":1}}, getTime() is 7 and getValue() is 1.
     */
    public static class StatusBean {

        @JSONField(name = "time")
        private long mTime;
        @JSONField(name = "value")
        private int mValue;

        public long getTime() {
            return mTime;
        }

        public void setTime(long time) {
            this.mTime = time;
        }

        public int getValue() {
            return mValue;
        }

        public void setValue(int value) {
            this.mValue = value;
        }
    }
}
