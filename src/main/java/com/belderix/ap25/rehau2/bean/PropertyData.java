/*
 * Models a batch of property readings: an outer timestamp plus a list of items, each naming a
 * property and carrying an int data value with its own timestamps. fastjson fills both levels by
 * the @JSONField keys, and the getters return the stored list itself, not a copy.
 */
package com.belderix.ap25.rehau2.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PropertyData {

    /**
     * Batch-level timestamp. Each item also has its own timestamp and modifytime, and nothing here
     * keeps them consistent with this one.
     */
    @JSONField(name = "timestamp")
    private long mTimestamp;
    @JSONField(name = "items")
    private List<ItemsBean> mItems;

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public List<ItemsBean> getItems() {
        return mItems;
    }

    public void setItems(List<ItemsBean> items) {
        mItems = items;
    }

    public static class ItemsBean {

        @JSONField(name = "iotid")
        private String mIotid;

        /**
         * An int, so a reading with a fraction or one beyond int range cannot be held as sent; a
         * missing key gives 0.
         */
        @JSONField(name = "data")
        private int mData;
        @JSONField(name = "modifytime")
        private long mModifytime;
        @JSONField(name = "property")
        private String mProperty;
        @JSONField(name = "batchId")
        private String mBatchId;
        @JSONField(name = "timestamp")
        private long mTimestamp;

        public String getIotid() {
            return mIotid;
        }

        public int getData() {
            return mData;
        }

        /**
         * The parameter shares the field's name, so the this. prefix is what makes the assignment
         * reach the field; without it the value would only be written back to the parameter and
         * the field would never change.
         */
        public void setData(int mData) {
            this.mData = mData;
        }

        public void setIotid(String iotid) {
            mIotid = iotid;
        }

        public long getModifytime() {
            return mModifytime;
        }

        public void setModifytime(long modifytime) {
            mModifytime = modifytime;
        }

        public String getProperty() {
            return mProperty;
        }

        public void setProperty(String property) {
            mProperty = property;
        }

        public String getBatchId() {
            return mBatchId;
        }

        public void setBatchId(String batchId) {
            mBatchId = batchId;
        }

        public long getTimestamp() {
            return mTimestamp;
        }

        public void setTimestamp(long timestamp) {
            mTimestamp = timestamp;
        }
    }
}
