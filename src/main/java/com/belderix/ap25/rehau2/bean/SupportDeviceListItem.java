/*
 * Describes one supported product type as a fastjson-mapped bean, with keys such as productKey,
 * name, categoryKey, status and the gmtCreate and gmtModified longs filling the fields through
 * their @JSONField names. It is Serializable, so an instance can be passed whole wherever Java
 * serialization is used, and Comparable, so a list of them can be sorted by name. Apart from
 * compareTo, it holds no logic.
 */
package com.belderix.ap25.rehau2.bean;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 设备类型参数
 */

public class SupportDeviceListItem implements Serializable, Comparable<SupportDeviceListItem> {

    @JSONField(name = "accessMethod")
    private int mAccessMethod;
    /**
     * gmtModified and gmtCreate are longs whose unit is not fixed here, and nothing converts them;
     * a missing key leaves 0.
     */
    @JSONField(name = "gmtModified")
    private long mGmtModified;
    @JSONField(name = "productKey")
    private String mProductKey;
    @JSONField(name = "categoryName")
    private String mCategoryName;
    @JSONField(name = "dataFormat")
    private int mDataFormat;
    @JSONField(name = "netType")
    private int mNetType;
    @JSONField(name = "categoryKey")
    private String mCategoryKey;
    @JSONField(name = "nodeType")
    private int mNodeType;
    @JSONField(name = "gmtCreate")
    private long mGmtCreate;
    @JSONField(name = "domain")
    private String mDomain;
    @JSONField(name = "name")
    private String mName;
    @JSONField(name = "tenantId")
    private String mTenantId;
    @JSONField(name = "region")
    private String mRegion;
    /**
     * An int id next to the String categoryKey and categoryName; the three are not checked against
     * each other.
     */
    @JSONField(name = "categoryId")
    private int mCategoryId;

    public int getAccessMethod() {
        return mAccessMethod;
    }

    public void setAccessMethod(int accessMethod) {
        mAccessMethod = accessMethod;
    }

    public long getGmtModified() {
        return mGmtModified;
    }

    public void setGmtModified(long gmtModified) {
        mGmtModified = gmtModified;
    }

    public String getProductKey() {
        return mProductKey;
    }

    public void setProductKey(String productKey) {
        mProductKey = productKey;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public int getDataFormat() {
        return mDataFormat;
    }

    public void setDataFormat(int dataFormat) {
        mDataFormat = dataFormat;
    }

    public int getNetType() {
        return mNetType;
    }

    public void setNetType(int netType) {
        mNetType = netType;
    }

    public String getCategoryKey() {
        return mCategoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        mCategoryKey = categoryKey;
    }

    public int getNodeType() {
        return mNodeType;
    }

    public void setNodeType(int nodeType) {
        mNodeType = nodeType;
    }

    public long getGmtCreate() {
        return mGmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        mGmtCreate = gmtCreate;
    }

    public String getDomain() {
        return mDomain;
    }

    public void setDomain(String domain) {
        mDomain = domain;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getTenantId() {
        return mTenantId;
    }

    public void setTenantId(String tenantId) {
        mTenantId = tenantId;
    }

    public String getRegion() {
        return mRegion;
    }

    public void setRegion(String region) {
        mRegion = region;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(int categoryId) {
        mCategoryId = categoryId;
    }

    /**
     * Declared after the other fields' accessors, which has no effect on parsing; a missing key
     * leaves 0.
     */
    @JSONField(name = "status")
    private int mStatus;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    @Override
    public int compareTo(@NonNull SupportDeviceListItem deviceListItem) {
        return this.getName().compareTo(deviceListItem.getName());
    }
}
