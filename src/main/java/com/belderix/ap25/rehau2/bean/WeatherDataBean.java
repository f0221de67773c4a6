/*
 * Holds one value point that fastjson reads from a JSON object with datetime and value keys. The
 * datetime stays the raw string it arrives as.
 */
package com.belderix.ap25.rehau2.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class WeatherDataBean {

    @JSONField(name = "datetime")
    private String mDatetime;
    @JSONField(name = "value")
    private int mValue;

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }

    public String getDatetime() {
        return mDatetime;
    }

    public void setDatetime(String datetime) {
        mDatetime = datetime;
    }
}
