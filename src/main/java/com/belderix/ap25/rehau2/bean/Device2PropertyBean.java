/*
 * Maps one device's property snapshot to and from JSON through fastjson, where each @JSONField
 * annotation ties a wire key such as "WIFI_Channel" or "_sys_device_pid" to an m-prefixed field,
 * so the Java names differ from the keys without affecting the mapping. Every property is wrapped
 * in its own nested class holding a long read from "time" and a "value"; sixteen of the twenty-one
 * values are ints, the two _sys_device keys carry Strings, and UserConfiguration,
 * DeviceConfiguration and ProductInfo carry further nested objects. The classes hold no logic and
 * share no state: callers walk the tree top-down through the getters, for example
 * getPM25().getValue(). The outer class and every nested class implement Serializable, so a whole
 * snapshot can go through Java serialization in one piece.
 */
package com.belderix.ap25.rehau2.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A wrapper whose key is missing from the JSON stays null, so a caller must check each top-level
 * getter's result before reading its time or value; only the fields inside a wrapper that did
 * arrive fall back to 0 or null.
 */
public class Device2PropertyBean implements Serializable {

    /**
     * The value under this key is itself an object holding the three-slot schedule, described by
     * ValueBeanXX below.
     */
    @JSONField(name = "UserConfiguration")
    private UserConfigurationBean mUserConfiguration;
    /**
     * The value under this key is an object with motor speed settings and default filter timers,
     * described by ValueBeanX below.
     */
    @JSONField(name = "DeviceConfiguration")
    private DeviceConfigurationBean mDeviceConfiguration;
    /**
     * Key casing is not uniform: this key is spelled WIFI_ while the SNR and RSSI keys below use
     * WiFI_, so keep each annotation name exactly as written when renaming the Java field.
     */
    @JSONField(name = "WIFI_Channel")
    private WIFIChannelBean mWIFIChannel;
    @JSONField(name = "Runtime_1")
    private Runtime1Bean mRuntime1;
    @JSONField(name = "PowerSwitch")
    private PowerSwitchBean mPowerSwitch;
    @JSONField(name = "WiFI_SNR")
    private WiFISNRBean mWiFISNR;
    @JSONField(name = "HCHO")
    private HCHOBean mHCHO;
    @JSONField(name = "TVOC")
    private TVOCBean mTVOC;
    /**
     * One of the two leading-underscore keys; its wrapper holds a String value, so an absent inner
     * value reads as null rather than 0.
     */
    @JSONField(name = "_sys_device_mid")
    private SysDeviceMidBean mSysDeviceMid;
    @JSONField(name = "CurrentHumidity")
    private CurrentHumidityBean mCurrentHumidity;
    @JSONField(name = "ProductInfo")
    private ProductInfoBean mProductInfo;
    @JSONField(name = "_sys_device_pid")
    private SysDevicePidBean mSysDevicePid;
    @JSONField(name = "PM25")
    private PM25Bean mPM25;
    /**
     * FilterLifeTimeDays_1 and FilterLifeTimeDays_2 are separate keys bound to separate classes of
     * identical shape, so swapping the two annotations would silently swap the readings.
     */
    @JSONField(name = "FilterLifeTimeDays_2")
    private FilterLifeTimeDays2Bean mFilterLifeTimeDays2;
    @JSONField(name = "WiFI_RSSI")
    private WiFIRSSIBean mWiFIRSSI;
    @JSONField(name = "AppointmentTime")
    private AppointmentTimeBean mAppointmentTime;
    @JSONField(name = "CurrentTemperature")
    private CurrentTemperatureBean mCurrentTemperature;
    @JSONField(name = "WindSpeed")
    private WindSpeedBean mWindSpeed;
    @JSONField(name = "FilterLifeTimeDays_1")
    private FilterLifeTimeDays1Bean mFilterLifeTimeDays1;
    @JSONField(name = "MessageType")
    private MessageTypeBean mMessageType;
    @JSONField(name = "WorkMode")
    private WorkModeBean mWorkMode;

    /**
     * Each getter returns the stored wrapper reference itself, not a copy, so changing the
     * returned object changes this snapshot; the result is null if the key was absent.
     */
    public ProductInfoBean getProductInfo() {
        return mProductInfo;
    }

    /**
     * Setters assign without any check; passing null clears the property, and fastjson's
     * serializer then has no value to write for this key.
     */
    public void setProductInfo(ProductInfoBean ProductInfo) {
        this.mProductInfo = ProductInfo;
    }

    public CurrentHumidityBean getCurrentHumidity() {
        return mCurrentHumidity;
    }

    public void setCurrentHumidity(CurrentHumidityBean CurrentHumidity) {
        this.mCurrentHumidity = CurrentHumidity;
    }

    public HCHOBean getHCHO() {
        return mHCHO;
    }

    public void setHCHO(HCHOBean HCHO) {
        this.mHCHO = HCHO;
    }

    public PowerSwitchBean getPowerSwitch() {
        return mPowerSwitch;
    }

    public void setPowerSwitch(PowerSwitchBean PowerSwitch) {
        this.mPowerSwitch = PowerSwitch;
    }

    public PM25Bean getPM25() {
        return mPM25;
    }

    public void setPM25(PM25Bean PM25) {
        this.mPM25 = PM25;
    }

    public Runtime1Bean getRuntime1() {
        return mRuntime1;
    }

    public void setRuntime1(Runtime1Bean Runtime1) {
        this.mRuntime1 = Runtime1;
    }

    public WiFIRSSIBean getWiFIRSSI() {
        return mWiFIRSSI;
    }

    public void setWiFIRSSI(WiFIRSSIBean WiFIRSSI) {
        this.mWiFIRSSI = WiFIRSSI;
    }

    public AppointmentTimeBean getAppointmentTime() {
        return mAppointmentTime;
    }

    public void setAppointmentTime(AppointmentTimeBean AppointmentTime) {
        this.mAppointmentTime = AppointmentTime;
    }

    public CurrentTemperatureBean getCurrentTemperature() {
        return mCurrentTemperature;
    }

    public void setCurrentTemperature(CurrentTemperatureBean CurrentTemperature) {
        this.mCurrentTemperature = CurrentTemperature;
    }

    public WindSpeedBean getWindSpeed() {
        return mWindSpeed;
    }

    public void setWindSpeed(WindSpeedBean WindSpeed) {
        this.mWindSpeed = WindSpeed;
    }

    public SysDeviceMidBean getSysDeviceMid() {
        return mSysDeviceMid;
    }

    public void setSysDeviceMid(SysDeviceMidBean SysDeviceMid) {
        this.mSysDeviceMid = SysDeviceMid;
    }

    public SysDevicePidBean getSysDevicePid() {
        return mSysDevicePid;
    }

    public void setSysDevicePid(SysDevicePidBean SysDevicePid) {
        this.mSysDevicePid = SysDevicePid;
    }

    public TVOCBean getTVOC() {
        return mTVOC;
    }

    public void setTVOC(TVOCBean TVOC) {
        this.mTVOC = TVOC;
    }

    public FilterLifeTimeDays2Bean getFilterLifeTimeDays2() {
        return mFilterLifeTimeDays2;
    }

    public void setFilterLifeTimeDays2(FilterLifeTimeDays2Bean FilterLifeTimeDays2) {
        this.mFilterLifeTimeDays2 = FilterLifeTimeDays2;
    }

    public FilterLifeTimeDays1Bean getFilterLifeTimeDays1() {
        return mFilterLifeTimeDays1;
    }

    public void setFilterLifeTimeDays1(FilterLifeTimeDays1Bean FilterLifeTimeDays1) {
        this.mFilterLifeTimeDays1 = FilterLifeTimeDays1;
    }

    public WiFISNRBean getWiFISNR() {
        return mWiFISNR;
    }

    public void setWiFISNR(WiFISNRBean WiFISNR) {
        this.mWiFISNR = WiFISNR;
    }

    public WIFIChannelBean getWIFIChannel() {
        return mWIFIChannel;
    }

    public void setWIFIChannel(WIFIChannelBean WIFIChannel) {
        this.mWIFIChannel = WIFIChannel;
    }

    public DeviceConfigurationBean getDeviceConfiguration() {
        return mDeviceConfiguration;
    }

    public void setDeviceConfiguration(DeviceConfigurationBean DeviceConfiguration) {
        this.mDeviceConfiguration = DeviceConfiguration;
    }

    public MessageTypeBean getMessageType() {
        return mMessageType;
    }

    public void setMessageType(MessageTypeBean MessageType) {
        this.mMessageType = MessageType;
    }

    public WorkModeBean getWorkMode() {
        return mWorkMode;
    }

    public void setWorkMode(WorkModeBean WorkMode) {
        this.mWorkMode = WorkMode;
    }

    public UserConfigurationBean getUserConfiguration() {
        return mUserConfiguration;
    }

    public void setUserConfiguration(UserConfigurationBean UserConfiguration) {
        this.mUserConfiguration = UserConfiguration;
    }

    /**
     * Wrapper for the schedule setting: the long from "time" sits beside a nested object rather
     * than an int, so getValue() can also be null when the inner "value" key is missing.
     */
    public static class UserConfigurationBean implements Serializable{

        @JSONField(name = "time")
        private long mTime;
        @JSONField(name = "value")
        private ValueBeanXX mValue;

        public long getTime() {
            return mTime;
        }

        public void setTime(long time) {
            this.mTime = time;
        }

        public ValueBeanXX getValue() {
            return mValue;
        }

        public void setValue(ValueBeanXX value) {
            this.mValue = value;
        }

        /**
         * Holds three schedule slots plus an enable flag; slot n is made of StartTimen, EndTimen
         * and SchedulenMode, for example StartTime2, EndTime2 and Schedule2Mode form slot two.
         * Every field is a primitive int, so a slot missing from the JSON reads as start 0, end 0,
         * mode 0 rather than as absent.
         */
        public static class ValueBeanXX implements Serializable{

            //定时开关
            @JSONField(name = "EnableSchedule")
            private int mEnableSchedule;
            //时间一结束时间
            @JSONField(name = "EndTime1")
            private int mEndTime1;
            //时间二结束时间
            @JSONField(name = "EndTime2")
            private int mEndTime2;
            //时间三结束时间
            @JSONField(name = "EndTime3")
            private int mEndTime3;
            //时间段一
            @JSONField(name = "Schedule1Mode")
            private int mSchedule1Mode;
            //时间段二
            @JSONField(name = "Schedule2Mode")
            private int mSchedule2Mode;
            //时间段三
            @JSONField(name = "Schedule3Mode")
            private int mSchedule3Mode;
            //时间一开始时间
            @JSONField(name = "StartTime1")
            private int mStartTime1;
            //时间二开始时间
            @JSONField(name = "StartTime2")
            private int mStartTime2;
            //时间三开始时间
            @JSONField(name = "StartTime3")
            private int mStartTime3;

            /**
             * Returns the raw int as received; this class gives no meaning to particular values,
             * so any on or off test belongs to the caller.
             */
            public int getEnableSchedule() {
                return mEnableSchedule;
            }

            public void setEnableSchedule(int EnableSchedule) {
                this.mEnableSchedule = EnableSchedule;
            }

            public int getStartTime3() {
                return mStartTime3;
            }

            public void setStartTime3(int StartTime3) {
                this.mStartTime3 = StartTime3;
            }

            public int getSchedule2Mode() {
                return mSchedule2Mode;
            }

            public void setSchedule2Mode(int Schedule2Mode) {
                this.mSchedule2Mode = Schedule2Mode;
            }

            public int getSchedule1Mode() {
                return mSchedule1Mode;
            }

            public void setSchedule1Mode(int Schedule1Mode) {
                this.mSchedule1Mode = Schedule1Mode;
            }

            public int getSchedule3Mode() {
                return mSchedule3Mode;
            }

            public void setSchedule3Mode(int Schedule3Mode) {
                this.mSchedule3Mode = Schedule3Mode;
            }

            /**
             * Nothing here requires an end time to follow its start time or slots not to overlap;
             * each pair is stored exactly as received or set.
             */
            public int getEndTime1() {
                return mEndTime1;
            }

            public void setEndTime1(int EndTime1) {
                this.mEndTime1 = EndTime1;
            }

            public int getStartTime2() {
                return mStartTime2;
            }

            public void setStartTime2(int StartTime2) {
                this.mStartTime2 = StartTime2;
            }

            public int getEndTime2() {
                return mEndTime2;
            }

            public void setEndTime2(int EndTime2) {
                this.mEndTime2 = EndTime2;
            }

            /**
             * Start and end values share one int field type with no unit fixed by this class, so
             * any conversion to clock time happens outside it.
             */
            public int getStartTime1() {
                return mStartTime1;
            }

            public void setStartTime1(int StartTime1) {
                this.mStartTime1 = StartTime1;
            }

            public int getEndTime3() {
                return mEndTime3;
            }

            public void setEndTime3(int EndTime3) {
                this.mEndTime3 = EndTime3;
            }
        }
    }

    /**
     * Same time and value shape as the other scalar wrappers; value is an int with no range check,
     * and 0 when the inner key is absent.
     */
    public static class WorkModeBean implements Serializable{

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
     * Kept as its own class despite the identical shape, so each property has a distinct type in
     * the outer getters and one cannot be assigned to another's setter.
     */
    public static class MessageTypeBean implements Serializable{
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
     * The long from "time" applies to the whole nested configuration object, not to its individual
     * settings.
     */
    public static class DeviceConfigurationBean implements Serializable{

        @JSONField(name = "time")
        private long mTime;
        @JSONField(name = "value")
        private ValueBeanX mValue;

        public long getTime() {
            return mTime;
        }

        public void setTime(long time) {
            this.mTime = time;
        }

        public ValueBeanX getValue() {
            return mValue;
        }

        public void setValue(ValueBeanX value) {
            this.mValue = value;
        }

        /**
         * Every field is an int, so a setting missing from the JSON reads as 0, the same as an
         * explicit 0.
         */
        public static class ValueBeanX implements Serializable{
            /**
             * MotorSpeedPWM_1 : 第一档转速
             * MotorSpeedPWM_2 : 第二档转速
             * MotorSpeedPWM_3 : 第三档转速
             * DefaultPMFilterTimer : PM2.5滤网寿命时间
             * DefaultACFilterTimer : 滤网寿命时间
             */

            @JSONField(name = "MotorSpeedPWM_1")
            private int mMotorSpeedPWM1;
            /**
             * The three speed settings are independent ints; no ordering between them, such as
             * step two above step one, is enforced here.
             */
            @JSONField(name = "MotorSpeedPWM_2")
            private int mMotorSpeedPWM2;
            @JSONField(name = "MotorSpeedPWM_3")
            private int mMotorSpeedPWM3;
            /**
             * The two filter defaults are stored separately and are not linked to the
             * FilterLifeTimeDays_1 and FilterLifeTimeDays_2 wrappers by any code in this class.
             */
            @JSONField(name = "DefaultPMFilterTimer")
            private int mDefaultPMFilterTimer;
            @JSONField(name = "DefaultACFilterTimer")
            private int mDefaultACFilterTimer;

            public int getMotorSpeedPWM2() {
                return mMotorSpeedPWM2;
            }

            public void setMotorSpeedPWM2(int MotorSpeedPWM2) {
                this.mMotorSpeedPWM2 = MotorSpeedPWM2;
            }

            public int getMotorSpeedPWM1() {
                return mMotorSpeedPWM1;
            }

            public void setMotorSpeedPWM1(int MotorSpeedPWM1) {
                this.mMotorSpeedPWM1 = MotorSpeedPWM1;
            }

            public int getDefaultPMFilterTimer() {
                return mDefaultPMFilterTimer;
            }

            public void setDefaultPMFilterTimer(int DefaultPMFilterTimer) {
                this.mDefaultPMFilterTimer = DefaultPMFilterTimer;
            }

            public int getDefaultACFilterTimer() {
                return mDefaultACFilterTimer;
            }

            public void setDefaultACFilterTimer(int DefaultACFilterTimer) {
                this.mDefaultACFilterTimer = DefaultACFilterTimer;
            }

            public int getMotorSpeedPWM3() {
                return mMotorSpeedPWM3;
            }

            public void setMotorSpeedPWM3(int MotorSpeedPWM3) {
                this.mMotorSpeedPWM3 = MotorSpeedPWM3;
            }
        }
    }

    /**
     * The channel arrives as an int in value and is stored without validation.
     */
    public static class WIFIChannelBean implements Serializable{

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
     * The value is kept as the raw int received, with no clamping or scaling.
     */
    public static class WiFISNRBean implements Serializable{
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
     * Mirrors FilterLifeTimeDays2Bean field for field; the outer field chosen, not this class,
     * decides which key it carries.
     */
    public static class FilterLifeTimeDays1Bean implements Serializable{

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
     * Differs from FilterLifeTimeDays1Bean only in the outer key that binds it.
     */
    public static class FilterLifeTimeDays2Bean implements Serializable{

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
     * Scalar wrapper whose int value is passed through unchanged.
     */
    public static class TVOCBean implements Serializable{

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
     * Unlike most wrappers the value is a String, so it is null rather than 0 when the inner key
     * is absent, and callers comparing it must guard against null.
     */
    public static class SysDevicePidBean implements Serializable{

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
     * Same String-valued shape as SysDevicePidBean, bound to the "_sys_device_mid" key instead.
     */
    public static class SysDeviceMidBean implements Serializable{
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
     * The value is a plain int with no link to the MotorSpeedPWM settings in DeviceConfiguration;
     * any mapping between them lies outside this class.
     */
    public static class WindSpeedBean implements Serializable{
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
     * The value is an int and the wrapper applies no scaling, so the caller decides how to present
     * it.
     */
    public static class CurrentTemperatureBean implements Serializable{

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
     * Carries two separate numbers: the long from "time" like every wrapper, and an int value read
     * from this property's own "value" key; the two are not derived from each other.
     */
    public static class AppointmentTimeBean implements Serializable{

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
     * The value is kept as the raw int received.
     */
    public static class WiFIRSSIBean implements Serializable{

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
     * Scalar int wrapper with the common time and value pair.
     */
    public static class Runtime1Bean implements Serializable{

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
     * For JSON {"PM25":{"time":5,"value":35}} on the outer object, getPM25().getTime() returns 5
     * and getPM25().getValue() returns 35; if the inner "value" key were missing, getValue() would
     * return 0.
     */
    public static class PM25Bean implements Serializable{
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
     * The switch state is an int, not a boolean, so any value other than the expected ones is
     * stored as given.
     */
    public static class PowerSwitchBean implements Serializable{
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
     * Scalar int wrapper; no range is enforced on value.
     */
    public static class HCHOBean implements Serializable{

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
     * Scalar int wrapper; no range is enforced on value.
     */
    public static class CurrentHumidityBean implements Serializable{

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
     * The value is a nested object, so reading the serial number takes two null checks: one on
     * getProductInfo() and one on getValue().
     */
    public static class ProductInfoBean implements Serializable{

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
         * Both fields are Strings kept as received; the firmware version is not parsed, so
         * comparing versions is left to the caller.
         */
        public static class ValueBean implements Serializable{

            @JSONField(name = "ProductSerialNumber")
            private String mProductSerialNumber;
            @JSONField(name = "ProductFirmwareVersion")
            private String mProductFirmwareVersion;

            public String getProductSerialNumber() {
                return mProductSerialNumber;
            }

            public void setProductSerialNumber(String ProductSerialNumber) {
                this.mProductSerialNumber = ProductSerialNumber;
            }

            public String getProductFirmwareVersion() {
                return mProductFirmwareVersion;
            }

            public void setProductFirmwareVersion(String ProductFirmwareVersion) {
                this.mProductFirmwareVersion = ProductFirmwareVersion;
            }
        }
    }
}
