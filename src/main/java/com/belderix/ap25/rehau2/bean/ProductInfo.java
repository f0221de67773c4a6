/*
 * Carries a product's MAC address, serial number and three version strings as a fastjson-mapped
 * bean with no logic of its own.
 */
package com.belderix.ap25.rehau2.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ProductInfo {

    /**
     * These JSON keys begin with capital letters, so the annotation names are what carry those
     * exact keys; keep their case when editing them.
     */
    @JSONField(name = "MACAddress")
    private String mMACAddress;
    @JSONField(name = "ProductSerialNumber")
    private String mProductSerialNumber;
    @JSONField(name = "ProductWIFIFirmwareVersion")
    private String mProductWIFIFirmwareVersion;
    /**
     * All versions are plain Strings with no comparison logic, so ordering them with
     * String.compareTo is textual: "10.0" sorts before "9.0" because '1' is below '9'.
     */
    @JSONField(name = "ProductFirmwareVersion")
    private String mProductFirmwareVersion;
    @JSONField(name = "ProductHardwareVersion")
    private String mProductHardwareVersion;

    public String getMACAddress() {
        return mMACAddress;
    }

    public void setMACAddress(String MACAddress) {
        mMACAddress = MACAddress;
    }

    public String getProductSerialNumber() {
        return mProductSerialNumber;
    }

    public void setProductSerialNumber(String ProductSerialNumber) {
        mProductSerialNumber = ProductSerialNumber;
    }

    public String getProductWIFIFirmwareVersion() {
        return mProductWIFIFirmwareVersion;
    }

    public void setProductWIFIFirmwareVersion(String ProductWIFIFirmwareVersion) {
        mProductWIFIFirmwareVersion = ProductWIFIFirmwareVersion;
    }

    public String getProductFirmwareVersion() {
        return mProductFirmwareVersion;
    }

    public void setProductFirmwareVersion(String ProductFirmwareVersion) {
        mProductFirmwareVersion = ProductFirmwareVersion;
    }

    public String getProductHardwareVersion() {
        return mProductHardwareVersion;
    }

    public void setProductHardwareVersion(String ProductHardwareVersion) {
        mProductHardwareVersion = ProductHardwareVersion;
    }
}
