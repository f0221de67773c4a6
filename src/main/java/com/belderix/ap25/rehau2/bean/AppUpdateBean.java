/*
 * Holds one app update record that fastjson parses from JSON. Each field is mapped from the key
 * named in its @JSONField, such as "created_at" to mCreatedAt. The class has no logic beyond
 * getters and setters.
 */
package com.belderix.ap25.rehau2.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 更新包
 */
public class AppUpdateBean {

    @JSONField(name = "id")
    private int mId;
    @JSONField(name = "appid")
    private String mAppid;
    /**
     * Timestamps are kept as raw strings; nothing here parses them.
     */
    @JSONField(name = "created_at")
    private String mCreatedAt;
    @JSONField(name = "updated_at")
    private String mUpdatedAt;
    /**
     * The version is kept as text, while build is kept as an int.
     */
    @JSONField(name = "version")
    private String mVersion;
    @JSONField(name = "build")
    private int mBuild;
    @JSONField(name = "system")
    private int mSystem;
    @JSONField(name = "url")
    private String mUrl;
    @JSONField(name = "description")
    private String mDescription;
    @JSONField(name = "creator_id")
    private int mCreatorId;
    /**
     * force_update stays a plain int; this class does no mapping to a boolean.
     */
    @JSONField(name = "force_update")
    private int mForceUpdate;

    public int getId() {
        return mId;
    }

    /**
     * Setter parameters share the field names, so this. is needed to assign the field.
     */
    public void setId(int mId) {
        this.mId = mId;
    }

    public String getAppid() {
        return mAppid;
    }

    public void setAppid(String mAppid) {
        this.mAppid = mAppid;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String mCreatedAt) {
        this.mCreatedAt = mCreatedAt;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String mUpdatedAt) {
        this.mUpdatedAt = mUpdatedAt;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    public int getBuild() {
        return mBuild;
    }

    public void setBuild(int mBuild) {
        this.mBuild = mBuild;
    }

    public int getSystem() {
        return mSystem;
    }

    public void setSystem(int mSystem) {
        this.mSystem = mSystem;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public int getCreatorId() {
        return mCreatorId;
    }

    public void setCreatorId(int mCreatorId) {
        this.mCreatorId = mCreatorId;
    }

    public int getForceUpdate() {
        return mForceUpdate;
    }

    public void setForceUpdate(int mForceUpdate) {
        this.mForceUpdate = mForceUpdate;
    }
}
