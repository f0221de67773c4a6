/*
 * Maps a paged JSON response into plain Java objects through fastjson. Each @JSONField name ties a
 * JSON key to an m-prefixed field. The outer object carries the counters read from total, pageNo
 * and pageSize, plus a list of DataBean records taken from data. Each record can also hold two
 * property beans that are left out of fastjson output and are built up in memory: the first bean
 * passed in is kept, and each later one copies its non-null values into it. Records compare by
 * nickname, or by product name when the nickname is null, so a list of them works with the
 * standard collection sorts.
 */
package com.belderix.ap25.rehau2.bean;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class UserDeviceBean implements Serializable {

    /**
     * The annotations, not the Java field names, decide which JSON keys fastjson reads and writes.
     * Renaming a field leaves the JSON unchanged, while changing a name attribute changes which
     * key is matched.
     */
    @JSONField(name = "total")
    private int mTotal;
    @JSONField(name = "pageNo")
    private int mPageNo;
    @JSONField(name = "pageSize")
    private int mPageSize;
    /**
     * Nothing here initializes this list, so it stays null when the JSON has no data key. getData
     * returns the stored list itself, so a caller that sorts or edits the result changes this
     * bean's contents.
     */
    @JSONField(name = "data")
    private List<DataBean> mData;

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public void setPageNo(int pageNo) {
        mPageNo = pageNo;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public List<DataBean> getData() {
        return mData;
    }

    public void setData(List<DataBean> data) {
        mData = data;
    }

    /**
     * One record from the data array. The annotated fields are plain values set by fastjson or by
     * the setters. The two property beans are kept out of fastjson output and are filled in by the
     * merging setters below.
     */
    public static class DataBean implements Serializable, Comparable<DataBean> {

        @JSONField(name = "categoryImage")
        private String mCategoryImage;
        @JSONField(name = "nickName")
        private String mNickName;
        @JSONField(name = "netType")
        private String mNetType;
        @JSONField(name = "nodeType")
        private String mNodeType;
        @JSONField(name = "productKey")
        private String mProductKey;
        @JSONField(name = "deviceName")
        private String mDeviceName;
        @JSONField(name = "productName")
        private String mProductName;
        @JSONField(name = "identityAlias")
        private String mIdentityAlias;
        @JSONField(name = "iotId")
        private String mIotId;
        @JSONField(name = "owned")
        private int mOwned;
        @JSONField(name = "identityId")
        private String mIdentityId;
        @JSONField(name = "thingType")
        private String mThingType;
        @JSONField(name = "status")
        private int mStatus;
        @JSONField(name = "gmtModified")
        private long mGmtModified;
        /**
         * serialize = false only keeps this field out of JSON that fastjson writes. It does not
         * stop fastjson from reading a matching key, and it has no effect on Java serialization
         * through Serializable.
         */
        @JSONField(serialize = false)
        private DevicePropertyBean devicePropertyBean;
        @JSONField(serialize = false)
        private Device2PropertyBean device2PropertyBean;

        public long getGmtModified() {
            return mGmtModified;
        }

        public void setGmtModified(long gmtModified) {
            mGmtModified = gmtModified;
        }

        public String getCategoryImage() {
            return mCategoryImage;
        }

        public void setCategoryImage(String categoryImage) {
            mCategoryImage = categoryImage;
        }

        public String getNickName() {
            return mNickName;
        }

        public void setNickName(String nickName) {
            mNickName = nickName;
        }

        public String getNetType() {
            return mNetType;
        }

        public void setNetType(String netType) {
            mNetType = netType;
        }

        public String getNodeType() {
            return mNodeType;
        }

        public void setNodeType(String nodeType) {
            mNodeType = nodeType;
        }

        public String getProductKey() {
            return mProductKey;
        }

        public void setProductKey(String productKey) {
            mProductKey = productKey;
        }

        public String getDeviceName() {
            return mDeviceName;
        }

        public void setDeviceName(String deviceName) {
            mDeviceName = deviceName;
        }

        public String getProductName() {
            return mProductName;
        }

        public void setProductName(String productName) {
            mProductName = productName;
        }

        public String getIdentityAlias() {
            return mIdentityAlias;
        }

        public void setIdentityAlias(String identityAlias) {
            mIdentityAlias = identityAlias;
        }

        public String getIotId() {
            return mIotId;
        }

        public void setIotId(String iotId) {
            mIotId = iotId;
        }

        public int getOwned() {
            return mOwned;
        }

        public void setOwned(int owned) {
            mOwned = owned;
        }

        public String getIdentityId() {
            return mIdentityId;
        }

        public void setIdentityId(String identityId) {
            mIdentityId = identityId;
        }

        public String getThingType() {
            return mThingType;
        }

        public void setThingType(String thingType) {
            mThingType = thingType;
        }

        public int getStatus() {
            return mStatus;
        }

        public void setStatus(int status) {
            mStatus = status;
        }

        public DevicePropertyBean getDevicePropertyBean() {
            return devicePropertyBean;
        }

        // The first bean is stored as is; later ones only overwrite their non-null properties.
        public void setDevicePropertyBean(DevicePropertyBean devicePropertyBean) {
            // When nothing is stored, the argument is adopted by reference and no copy is made, so
            // later changes to the caller's object show up here. A null argument in this state
            // leaves the field null, and the next call adopts again.
            if (null == this.devicePropertyBean) {
                this.devicePropertyBean = devicePropertyBean;
            } else {
                // The merge changes the stored bean in place, so its return value is not needed.
                // Once a bean is stored, the argument must be non-null, because setDeviceProperty
                // calls its getters directly.
                setDeviceProperty(this.devicePropertyBean, devicePropertyBean);
            }
        }

        /**
         * Copies each non-null property of newBean onto old and returns old itself rather than a
         * new object, so both parameters must be non-null. A null in newBean means no update for
         * that property, so this path can never clear a property back to null. For example, if old
         * has CurrentTemperature x and PM25 y, and newBean has CurrentTemperature z and PM25 null,
         * old ends with z and y.
         */
        public static DevicePropertyBean setDeviceProperty(DevicePropertyBean old, DevicePropertyBean newBean) {
            DevicePropertyBean bean = old;
            if (null != newBean.getAppointmentTime()) {
                bean.setAppointmentTime(newBean.getAppointmentTime());
            }
            if (null != newBean.getAtmosphere()) {
                bean.setAtmosphere(newBean.getAtmosphere());
            }
            if (null != newBean.getCO2()) {
                bean.setCO2(newBean.getCO2());
            }
            if (null != newBean.getCurrentHumidity()) {
                bean.setCurrentHumidity(newBean.getCurrentHumidity());
            }
            if (null != newBean.getCurrentTemperature()) {
                bean.setCurrentTemperature(newBean.getCurrentTemperature());
            }
            if (null != newBean.getFilterLifeTimePercent1()) {
                bean.setFilterLifeTimePercent1(newBean.getFilterLifeTimePercent1());
            }
            if (null != newBean.getLocation()) {
                bean.setLocation(newBean.getLocation());
            }
            if (null != newBean.getMsgType()) {
                bean.setMsgType(newBean.getMsgType());
            }
            if (null != newBean.getMsgType()) {
                bean.setMsgType(newBean.getMsgType());
            }
            if (null != newBean.getPM25()) {
                bean.setPM25(newBean.getPM25());
            }
            if (null != newBean.getPowerSwitch()) {
                bean.setPowerSwitch(newBean.getPowerSwitch());
            }
            if (null != newBean.getProductInfo()) {
                bean.setProductInfo(newBean.getProductInfo());
            }
            if (null != newBean.getRuntime1()) {
                bean.setRuntime1(newBean.getRuntime1());
            }
            if (null != newBean.getRuntime2()) {
                bean.setRuntime2(newBean.getRuntime2());
            }
            if (null != newBean.getSysDeviceMid()) {
                bean.setSysDeviceMid(newBean.getSysDeviceMid());
            }
            if (null != newBean.getSysDevicePid()) {
                bean.setSysDevicePid(newBean.getSysDevicePid());
            }
            if (null != newBean.getWIFIChannel()) {
                bean.setWIFIChannel(newBean.getWIFIChannel());
            }
            if (null != newBean.getWiFIRSSI()) {
                bean.setWiFIRSSI(newBean.getWiFIRSSI());
            }
            if (null != newBean.getWiFISNR()) {
                bean.setWiFISNR(newBean.getWiFISNR());
            }
            if (null != newBean.getWindSpeed()) {
                bean.setWindSpeed(newBean.getWindSpeed());
            }
            if (null != newBean.getWorkMode()) {
                bean.setWorkMode(newBean.getWorkMode());
            }
            return bean;
        }

        public Device2PropertyBean getDevice2PropertyBean() {
            return device2PropertyBean;
        }

        // The first bean is stored as is; later ones only overwrite their non-null properties.
        public void setDevice2PropertyBean(Device2PropertyBean device2PropertyBean) {
            // Uses the same adopt-or-merge rule as setDevicePropertyBean, applied to the second
            // property type. A null argument while nothing is stored keeps the field null.
            if (null == this.device2PropertyBean) {
                this.device2PropertyBean = device2PropertyBean;
            } else {
                setDevice2Property(this.device2PropertyBean, device2PropertyBean);
            }
        }

        /**
         * Does the same non-null overwrite as setDeviceProperty, over the second type's own
         * property set. That set includes HCHO, TVOC, the two configuration values and two
         * filter-day counts, in place of CO2, Atmosphere, Location and similar. old is updated in
         * place and returned.
         */
        public static Device2PropertyBean setDevice2Property(Device2PropertyBean old, Device2PropertyBean newBean) {
            Device2PropertyBean bean = old;
            if (null != newBean.getAppointmentTime()) {
                bean.setAppointmentTime(newBean.getAppointmentTime());
            }
            if (null != newBean.getCurrentHumidity()) {
                bean.setCurrentHumidity(newBean.getCurrentHumidity());
            }
            if (null != newBean.getCurrentTemperature()) {
                bean.setCurrentTemperature(newBean.getCurrentTemperature());
            }
            if (null != newBean.getDeviceConfiguration()) {
                bean.setDeviceConfiguration(newBean.getDeviceConfiguration());
            }
            if (null != newBean.getFilterLifeTimeDays1()) {
                bean.setFilterLifeTimeDays1(newBean.getFilterLifeTimeDays1());
            }
            if (null != newBean.getFilterLifeTimeDays2()) {
                bean.setFilterLifeTimeDays2(newBean.getFilterLifeTimeDays2());
            }
            if (null != newBean.getHCHO()) {
                bean.setHCHO(newBean.getHCHO());
            }
            if (null != newBean.getMessageType()) {
                bean.setMessageType(newBean.getMessageType());
            }
            if (null != newBean.getPM25()) {
                bean.setPM25(newBean.getPM25());
            }
            if (null != newBean.getPowerSwitch()) {
                bean.setPowerSwitch(newBean.getPowerSwitch());
            }
            if (null != newBean.getProductInfo()) {
                bean.setProductInfo(newBean.getProductInfo());
            }
            if (null != newBean.getRuntime1()) {
                bean.setRuntime1(newBean.getRuntime1());
            }
            if (null != newBean.getSysDeviceMid()) {
                bean.setSysDeviceMid(newBean.getSysDeviceMid());
            }
            if (null != newBean.getSysDevicePid()) {
                bean.setSysDevicePid(newBean.getSysDevicePid());
            }
            if (null != newBean.getTVOC()) {
                bean.setTVOC(newBean.getTVOC());
            }
            if (null != newBean.getUserConfiguration()) {
                bean.setUserConfiguration(newBean.getUserConfiguration());
            }
            if (null != newBean.getWIFIChannel()) {
                bean.setWIFIChannel(newBean.getWIFIChannel());
            }
            if (null != newBean.getWiFIRSSI()) {
                bean.setWiFIRSSI(newBean.getWiFIRSSI());
            }
            if (null != newBean.getWiFISNR()) {
                bean.setWiFISNR(newBean.getWiFISNR());
            }
            if (null != newBean.getWindSpeed()) {
                bean.setWindSpeed(newBean.getWindSpeed());
            }
            if (null != newBean.getWorkMode()) {
                bean.setWorkMode(newBean.getWorkMode());
            }
            return bean;
        }

        @Override
        public int compareTo(@NonNull DataBean dataBean) {
            // Each side falls back to its product name only when the nickname is null. An empty
            // nickname is still used as is, so it sorts before any non-empty name.
            String name1 = this.getNickName() == null ? this.getProductName() : this.getNickName();
            String name2 = dataBean.getNickName() == null ? dataBean.getProductName() : dataBean.getNickName();
            // String.compareTo orders by UTF-16 code units, so the order is case-sensitive: "Zone"
            // sorts before "attic" because uppercase letters come first. Both chosen names must be
            // non-null for the call to succeed.
            return name1.compareTo(name2);
        }
    }
}
