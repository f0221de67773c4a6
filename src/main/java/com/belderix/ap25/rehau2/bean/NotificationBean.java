/*
 * Holds one switch record that fastjson maps from JSON by each field's @JSONField key: a numeric
 * id and switch type, an on/off state, device and user references, and two timestamps kept as raw
 * strings.
 */
package com.belderix.ap25.rehau2.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class NotificationBean {

    @JSONField(name = "id")
    private int mId;
    @JSONField(name = "appid")
    private String mAppid;
    /**
     * created_at and updated_at are not parsed here, so no format is checked, and ordering records
     * by time means parsing both strings first.
     */
    @JSONField(name = "created_at")
    private String mCreatedAt;
    @JSONField(name = "updated_at")
    private String mUpdatedAt;
    @JSONField(name = "switch_type")
    private int mSwitchType;
    /**
     * A missing switch_state key leaves false, so an absent value reads the same as off.
     */
    @JSONField(name = "switch_state")
    private boolean mSwitchState;
    @JSONField(name = "device_id")
    private String mDeviceId;
    @JSONField(name = "user")
    private int mUser;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getAppid() {
        return mAppid;
    }

    public void setAppid(String appid) {
        mAppid = appid;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public int getSwitchType() {
        return mSwitchType;
    }

    public void setSwitchType(int switchType) {
        mSwitchType = switchType;
    }

    public boolean isSwitchState() {
        return mSwitchState;
    }

    public void setSwitchState(boolean switchState) {
        mSwitchState = switchState;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public int getUser() {
        return mUser;
    }

    public void setUser(int user) {
        mUser = user;
    }
}
