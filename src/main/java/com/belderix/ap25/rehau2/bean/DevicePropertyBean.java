/*
 * Holds one snapshot of a device's reported properties, filled from JSON by fastjson. Each
 * top-level key maps through @JSONField to a small wrapper that pairs a long "time" with a
 * "value". Sixteen wrappers carry an int value, three carry a String, and Location nests a
 * latitude/longitude object one level deeper. Nothing is computed: getters return exactly what the
 * parser or a setter stored. An absent key leaves its wrapper null, and an absent inner field
 * leaves its primitive at zero. The outer class and every nested class implement Serializable, so
 * a whole snapshot can pass through Java serialization.
 */
package com.belderix.ap25.rehau2.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DevicePropertyBean  implements Serializable {

    /**
     * The annotation name is the JSON key this field is read from and written to, independent of
     * the Java field name. Renaming the field keeps the key, while editing this string changes
     * which key fills the field.
     */
    @JSONField(name = "ProductInfo")
    private ProductInfoBean mProductInfo;
    /**
     * For input {"CurrentHumidity":{"time":1000,"value":45}}, this field becomes a wrapper whose
     * getTime() is 1000 and getValue() is 45. If the key is missing, the field stays null.
     */
    @JSONField(name = "CurrentHumidity")
    private CurrentHumidityBean mCurrentHumidity;
    /**
     * The switch state arrives as an int, not a boolean, and no mapping to on or off happens in
     * this class. Callers compare the number themselves.
     */
    @JSONField(name = "PowerSwitch")
    private PowerSwitchBean mPowerSwitch;
    /**
     * The JSON key carries an underscore ("Runtime_2") that the Java name drops. The annotation is
     * what bridges the two, so it has to stay when the field is renamed.
     */
    @JSONField(name = "Runtime_2")
    private Runtime2Bean mRuntime2;
    /**
     * As with the other int readings, a missing inner "value" gives 0, which cannot be told apart
     * from a reported reading of 0.
     */
    @JSONField(name = "PM25")
    private PM25Bean mPM25;
    /**
     * Runtime_1 and Runtime_2 are separate keys with separate wrapper types of identical shape, so
     * each is read only through its own getter.
     */
    @JSONField(name = "Runtime_1")
    private Runtime1Bean mRuntime1;
    /**
     * The key is spelled "WiFI_RSSI" with this mixed casing, and the type and field names copy it.
     * Keep the annotation string as written when touching this field.
     */
    @JSONField(name = "WiFI_RSSI")
    private WiFIRSSIBean mWiFIRSSI;
    /**
     * Even for this property, the reading sits in the int "value". The long "time" is the
     * per-property stamp every wrapper carries, so getValue() is the part that holds the setting.
     */
    @JSONField(name = "AppointmentTime")
    private AppointmentTimeBean mAppointmentTime;
    /**
     * An int field has no fractional part, so the temperature is held only as a whole number.
     */
    @JSONField(name = "CurrentTemperature")
    private CurrentTemperatureBean mCurrentTemperature;
    @JSONField(name = "CO2")
    private CO2Bean mCO2;
    @JSONField(name = "WindSpeed")
    private WindSpeedBean mWindSpeed;
    /**
     * The message type is parsed like any other property, as an int value with its time. This
     * class does not branch on it.
     */
    @JSONField(name = "MsgType")
    private MsgTypeBean mMsgType;
    /**
     * Keys beginning with "_sys_" are mapped the same way as the rest, but their wrappers hold a
     * String value instead of an int.
     */
    @JSONField(name = "_sys_device_mid")
    private SysDeviceMidBean mSysDeviceMid;
    /**
     * This wrapper has the same String-valued shape as SysDeviceMidBean but is a distinct type, so
     * neither can be passed to the other's setter.
     */
    @JSONField(name = "_sys_device_pid")
    private SysDevicePidBean mSysDevicePid;
    @JSONField(name = "WiFI_SNR")
    private WiFISNRBean mWiFISNR;
    @JSONField(name = "Atmosphere")
    private AtmosphereBean mAtmosphere;
    /**
     * Unlike "WiFI_RSSI" and "WiFI_SNR", this key is spelled "WIFI_Channel". Each annotation has
     * to match its own key's spelling.
     */
    @JSONField(name = "WIFI_Channel")
    private WIFIChannelBean mWIFIChannel;
    /**
     * The reading is a plain int, and nothing here limits it to 0–100. Callers that show it as a
     * percentage bound it themselves.
     */
    @JSONField(name = "FilterLifeTimePercent_1")
    private FilterLifeTimePercent1Bean mFilterLifeTimePercent1;
    @JSONField(name = "WorkMode")
    private WorkModeBean mWorkMode;
    /**
     * Location is the one property whose value is an object. Reading a coordinate takes
     * getLocation().getValue().getLatitude(), with a null check after each of the first two calls.
     */
    @JSONField(name = "Location")
    private LocationBean mLocation;

    /**
     * Returns the stored reference itself, not a copy, so changes made through the returned
     * wrapper's setters also show up in this snapshot.
     */
    public ProductInfoBean getProductInfo() {
        return mProductInfo;
    }

    /**
     * Accepts null, which clears the property. The wrapper's contents are stored without any
     * check.
     */
    public void setProductInfo(ProductInfoBean productInfo) {
        this.mProductInfo = productInfo;
    }

    public CurrentHumidityBean getCurrentHumidity() {
        return mCurrentHumidity;
    }

    public void setCurrentHumidity(CurrentHumidityBean currentHumidity) {
        this.mCurrentHumidity = currentHumidity;
    }

    public PowerSwitchBean getPowerSwitch() {
        return mPowerSwitch;
    }

    public void setPowerSwitch(PowerSwitchBean powerSwitch) {
        this.mPowerSwitch = powerSwitch;
    }

    public Runtime2Bean getRuntime2() {
        return mRuntime2;
    }

    public void setRuntime2(Runtime2Bean runtime2) {
        this.mRuntime2 = runtime2;
    }

    public PM25Bean getPM25() {
        return mPM25;
    }

    public void setPM25(PM25Bean pM25) {
        this.mPM25 = pM25;
    }

    public Runtime1Bean getRuntime1() {
        return mRuntime1;
    }

    public void setRuntime1(Runtime1Bean runtime1) {
        this.mRuntime1 = runtime1;
    }

    public WiFIRSSIBean getWiFIRSSI() {
        return mWiFIRSSI;
    }

    public void setWiFIRSSI(WiFIRSSIBean wiFIRSSI) {
        this.mWiFIRSSI = wiFIRSSI;
    }

    public AppointmentTimeBean getAppointmentTime() {
        return mAppointmentTime;
    }

    public void setAppointmentTime(AppointmentTimeBean appointmentTime) {
        this.mAppointmentTime = appointmentTime;
    }

    public CurrentTemperatureBean getCurrentTemperature() {
        return mCurrentTemperature;
    }

    public void setCurrentTemperature(CurrentTemperatureBean currentTemperature) {
        this.mCurrentTemperature = currentTemperature;
    }

    public CO2Bean getCO2() {
        return mCO2;
    }

    public void setCO2(CO2Bean cO2) {
        this.mCO2 = cO2;
    }

    public WindSpeedBean getWindSpeed() {
        return mWindSpeed;
    }

    public void setWindSpeed(WindSpeedBean windSpeed) {
        this.mWindSpeed = windSpeed;
    }

    public MsgTypeBean getMsgType() {
        return mMsgType;
    }

    public void setMsgType(MsgTypeBean msgType) {
        this.mMsgType = msgType;
    }

    public SysDeviceMidBean getSysDeviceMid() {
        return mSysDeviceMid;
    }

    public void setSysDeviceMid(SysDeviceMidBean sysDeviceMid) {
        this.mSysDeviceMid = sysDeviceMid;
    }

    public SysDevicePidBean getSysDevicePid() {
        return mSysDevicePid;
    }

    public void setSysDevicePid(SysDevicePidBean sysDevicePid) {
        this.mSysDevicePid = sysDevicePid;
    }

    public WiFISNRBean getWiFISNR() {
        return mWiFISNR;
    }

    public void setWiFISNR(WiFISNRBean wiFISNR) {
        this.mWiFISNR = wiFISNR;
    }

    public AtmosphereBean getAtmosphere() {
        return mAtmosphere;
    }

    public void setAtmosphere(AtmosphereBean atmosphere) {
        this.mAtmosphere = atmosphere;
    }

    public WIFIChannelBean getWIFIChannel() {
        return mWIFIChannel;
    }

    public void setWIFIChannel(WIFIChannelBean wIFIChannel) {
        this.mWIFIChannel = wIFIChannel;
    }

    public FilterLifeTimePercent1Bean getFilterLifeTimePercent1() {
        return mFilterLifeTimePercent1;
    }

    public void setFilterLifeTimePercent1(FilterLifeTimePercent1Bean filterLifeTimePercent1) {
        this.mFilterLifeTimePercent1 = filterLifeTimePercent1;
    }

    public WorkModeBean getWorkMode() {
        return mWorkMode;
    }

    public void setWorkMode(WorkModeBean workMode) {
        this.mWorkMode = workMode;
    }

    public LocationBean getLocation() {
        return mLocation;
    }

    public void setLocation(LocationBean location) {
        this.mLocation = location;
    }


    /**
     * The product info value is a String, so unlike most wrappers, a missing "value" yields null
     * rather than 0.
     */
    public static class ProductInfoBean implements Serializable {

        /**
         * A long holds stamps above the int limit of 2147483647, which an int field could not
         * store.
         */
        @JSONField(name = "time")
        private long mTime;
        @JSONField(name = "value")
        private String mValue;

        public long getTime() {
            return mTime;
        }

        public void setTime(long time) {
            this.mTime = time;
        }

        public String getValue() {
            return mValue;
        }

        public void setValue(String value) {
            this.mValue = value;
        }
    }

    /**
     * Each int-valued wrapper below repeats this same two-field shape. They are separate classes,
     * so a wrapper parsed for one key cannot be handed to another key's setter.
     */
    public static class CurrentHumidityBean implements Serializable {

        @JSONField(name = "time")
        private long mTime;
        /**
         * A primitive int, so when "value" is absent the field keeps Java's default of 0.
         */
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

    public static class PowerSwitchBean implements Serializable {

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

    public static class Runtime2Bean implements Serializable {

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

    public static class PM25Bean implements Serializable {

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

    public static class Runtime1Bean implements Serializable {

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

    public static class WiFIRSSIBean implements Serializable {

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

    public static class AppointmentTimeBean implements Serializable {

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

    public static class CurrentTemperatureBean implements Serializable {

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

    public static class CO2Bean implements Serializable {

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

    public static class WindSpeedBean implements Serializable {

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

    public static class MsgTypeBean implements Serializable {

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

    /**
     * String-valued like ProductInfoBean, so an absent "value" leaves getValue() returning null.
     */
    public static class SysDeviceMidBean implements Serializable {

        @JSONField(name = "time")
        private long mTime;
        @JSONField(name = "value")
        private String mValue;

        public long getTime() {
            return mTime;
        }

        public void setTime(long time) {
            this.mTime = time;
        }

        public String getValue() {
            return mValue;
        }

        public void setValue(String value) {
            this.mValue = value;
        }
    }

    public static class SysDevicePidBean implements Serializable {

        @JSONField(name = "time")
        private long mTime;
        @JSONField(name = "value")
        private String mValue;

        public long getTime() {
            return mTime;
        }

        public void setTime(long time) {
            this.mTime = time;
        }

        public String getValue() {
            return mValue;
        }

        public void setValue(String value) {
            this.mValue = value;
        }
    }

    public static class WiFISNRBean implements Serializable {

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

    public static class AtmosphereBean implements Serializable {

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

    public static class WIFIChannelBean implements Serializable {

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

    /**
     * Identical in shape to the other int wrappers; the extra spaces in its declaration change
     * nothing.
     */
    public static class FilterLifeTimePercent1Bean  implements Serializable  {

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

    public static class WorkModeBean implements Serializable {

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

    /**
     * The only wrapper whose value is itself an object, so getValue() returns a ValueBean
     * reference, or null when "value" is absent.
     */
    public static class LocationBean implements Serializable {

        @JSONField(name = "time")
        private long mTime;
        @JSONField(name = "value")
        private ValueBean mValue;

        public long getTime() {
            return mTime;
        }

        public void setTime(long time) {
            this.mTime = time;
        }

        public ValueBean getValue() {
            return mValue;
        }

        public void setValue(ValueBean value) {
            this.mValue = value;
        }

        /**
         * Static, so it can be created without an enclosing LocationBean. For
         * {"Location":{"time":5,"value":{"Latitude":30,"Longitude":120}}},
         * getLocation().getValue() returns a ValueBean whose getLatitude() is 30 and
         * getLongitude() is 120.
         */
        public static class ValueBean implements Serializable {

            /**
             * Both coordinates are ints, so they hold whole numbers only, and a missing key leaves
             * its coordinate at 0.
             */
            @JSONField(name = "Latitude")
            private int mLatitude;
            @JSONField(name = "Longitude")
            private int mLongitude;

            public int getLatitude() {
                return mLatitude;
            }

            public void setLatitude(int latitude) {
                this.mLatitude = latitude;
            }

            public int getLongitude() {
                return mLongitude;
            }

            public void setLongitude(int longitude) {
                this.mLongitude = longitude;
            }
        }
    }
}
