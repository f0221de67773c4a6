/*
 * Holds one product configuration record parsed from snake_case JSON keys with fastjson, with each
 * @JSONField annotation mapping a key such as product_key or config_enable to its m-prefixed
 * field. Getters and setters only read and overwrite fields, with no parsing or validation.
 */
package com.belderix.ap25.rehau2.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceInfoConfig {

    @JSONField(name = "id")
    private int mId;
    @JSONField(name = "appid")
    private String mAppid;
    /**
     * created_at and updated_at are kept as the raw text from the JSON, and nothing here parses
     * them into dates, so any ordering or comparison must parse them first.
     */
    @JSONField(name = "created_at")
    private String mCreatedAt;
    @JSONField(name = "updated_at")
    private String mUpdatedAt;
    @JSONField(name = "brand")
    private String mBrand;
    /**
     * The numeric fields id, total_sales, config_enable and creator_id are ints that stay 0 when
     * their key is missing, so an absent value also reads as 0.
     */
    @JSONField(name = "total_sales")
    private int mTotalSales;
    @JSONField(name = "product_key")
    private String mProductKey;
    @JSONField(name = "image")
    private String mImage;
    /**
     * config and tsl are declared as String, so their content is passed on as text and must be
     * parsed by the caller if structured data is needed.
     */
    @JSONField(name = "config")
    private String mConfig;
    /**
     * config_enable is a plain int rather than a boolean, and this class does not decide which
     * values count as enabled.
     */
    @JSONField(name = "config_enable")
    private int mConfigEnable;
    @JSONField(name = "tsl")
    private String mTsl;
    @JSONField(name = "info")
    private String mInfo;
    @JSONField(name = "creator_id")
    private int mCreatorId;
    @JSONField(name = "wifi_model")
    private String mWifiModel;
    @JSONField(name = "product_name")
    private String mProductName;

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

    public String getBrand() {
        return mBrand;
    }

    public void setBrand(String brand) {
        this.mBrand = brand;
    }

    public int getTotalSales() {
        return mTotalSales;
    }

    public void setTotalSales(int totalSales) {
        this.mTotalSales = totalSales;
    }

    public String getProductKey() {
        return mProductKey;
    }

    public void setProductKey(String productKey) {
        this.mProductKey = productKey;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public String getConfig() {
        return mConfig;
    }

    public void setConfig(String config) {
        this.mConfig = config;
    }

    public int getConfigEnable() {
        return mConfigEnable;
    }

    public void setConfigEnable(int configEnable) {
        this.mConfigEnable = configEnable;
    }

    public String getTsl() {
        return mTsl;
    }

    public void setTsl(String tsl) {
        this.mTsl = tsl;
    }

    public String getInfo() {
        return mInfo;
    }

    public void setInfo(String info) {
        this.mInfo = info;
    }

    public int getCreatorId() {
        return mCreatorId;
    }

    public void setCreatorId(int creatorId) {
        this.mCreatorId = creatorId;
    }

    public String getWifiModel() {
        return mWifiModel;
    }

    public void setWifiModel(String wifiModel) {
        this.mWifiModel = wifiModel;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        this.mProductName = productName;
    }
}
