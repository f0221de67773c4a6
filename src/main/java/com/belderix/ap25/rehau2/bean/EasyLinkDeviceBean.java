/*
 * Holds one device entry parsed from JSON by fastjson. It maps the capitalized keys "Name", "IP"
 * and "Port" and three "fog_v3_" keys onto plain fields with getters and setters.
 */
package com.belderix.ap25.rehau2.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class EasyLinkDeviceBean {

    @JSONField(name = "Name")
    private String mName;
    @JSONField(name = "IP")
    private String mIP;
    /**
     * An int, so a missing "Port" key leaves it at 0 rather than null.
     */
    @JSONField(name = "Port")
    private int mPort;
    /**
     * Kept as a String even though its name reads like a flag. No conversion to boolean happens
     * here, so callers compare the text themselves.
     */
    @JSONField(name = "fog_v3_is_need_stop_easylink")
    private String mFogV3IsNeedStopEasylink;
    @JSONField(name = "fog_v3_productid")
    private String mFogV3Productid;
    @JSONField(name = "fog_v3_devicesn")
    private String mFogV3Devicesn;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getIP() {
        return mIP;
    }

    public void setIP(String IP) {
        this.mIP = IP;
    }

    public int getPort() {
        return mPort;
    }

    /**
     * The capitalized parameter still assigns the field. There is no range check, so any int,
     * including a negative one, is stored.
     */
    public void setPort(int Port) {
        this.mPort = Port;
    }

    public String getFogV3IsNeedStopEasylink() {
        return mFogV3IsNeedStopEasylink;
    }

    public void setFogV3IsNeedStopEasylink(String fogV3IsNeedStopEasylink) {
        this.mFogV3IsNeedStopEasylink = fogV3IsNeedStopEasylink;
    }

    public String getFogV3Productid() {
        return mFogV3Productid;
    }

    public void setFogV3Productid(String fogV3Productid) {
        this.mFogV3Productid = fogV3Productid;
    }

    public String getFogV3Devicesn() {
        return mFogV3Devicesn;
    }

    public void setFogV3Devicesn(String fogV3Devicesn) {
        this.mFogV3Devicesn = fogV3Devicesn;
    }
}
