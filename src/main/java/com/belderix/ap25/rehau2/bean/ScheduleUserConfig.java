/*
 * Wraps a long time value and a schedule payload that fastjson maps from JSON. The payload holds
 * three slots numbered 1 to 3, each with a mode, a start and an end, plus one EnableSchedule
 * value. Every payload value is a raw int with no range or ordering check, so nothing stops a
 * start from being later than its end, and any validation must happen before the values are used.
 */
package com.belderix.ap25.rehau2.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ScheduleUserConfig {

    /**
     * A long, while the per-slot start and end values are ints; nothing here converts between
     * them.
     */
    @JSONField(name = "time")
    private long mTime;
    @JSONField(name = "value")
    private ValueBean mValue;

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public ValueBean getValue() {
        return mValue;
    }

    public void setValue(ValueBean value) {
        mValue = value;
    }

    /**
     * Fields are declared in a different order from their getters. This does not matter for
     * parsing, because keys are matched by the annotation names, not by position.
     */
    public static class ValueBean {

        @JSONField(name = "EndTime1")
        private int mEndTime1;
        @JSONField(name = "StartTime2")
        private int mStartTime2;
        @JSONField(name = "EndTime3")
        private int mEndTime3;
        @JSONField(name = "EndTime2")
        private int mEndTime2;
        @JSONField(name = "StartTime3")
        private int mStartTime3;
        /**
         * An int rather than a boolean, so whatever number the JSON carries is kept as sent; a
         * missing key gives 0.
         */
        @JSONField(name = "EnableSchedule")
        private int mEnableSchedule;
        @JSONField(name = "Schedule3Mode")
        private int mSchedule3Mode;
        @JSONField(name = "Schedule2Mode")
        private int mSchedule2Mode;
        @JSONField(name = "Schedule1Mode")
        private int mSchedule1Mode;
        /**
         * StartTime1 goes with EndTime1 and Schedule1Mode, and slots 2 and 3 follow the same
         * pattern. Each absent key reads as 0, so an empty slot looks like one with a start and
         * end of 0.
         */
        @JSONField(name = "StartTime1")
        private int mStartTime1;

        public int getSchedule1Mode() {
            return mSchedule1Mode;
        }

        public void setSchedule1Mode(int schedule1Mode) {
            mSchedule1Mode = schedule1Mode;
        }

        public int getStartTime1() {
            return mStartTime1;
        }

        public void setStartTime1(int startTime1) {
            mStartTime1 = startTime1;
        }

        public int getEndTime1() {
            return mEndTime1;
        }

        public void setEndTime1(int endTime1) {
            mEndTime1 = endTime1;
        }

        public int getSchedule2Mode() {
            return mSchedule2Mode;
        }

        public void setSchedule2Mode(int schedule2Mode) {
            mSchedule2Mode = schedule2Mode;
        }

        public int getStartTime2() {
            return mStartTime2;
        }

        public void setStartTime2(int startTime2) {
            mStartTime2 = startTime2;
        }

        public int getEndTime2() {
            return mEndTime2;
        }

        public void setEndTime2(int endTime2) {
            mEndTime2 = endTime2;
        }

        public int getSchedule3Mode() {
            return mSchedule3Mode;
        }

        public void setSchedule3Mode(int schedule3Mode) {
            mSchedule3Mode = schedule3Mode;
        }

        public int getStartTime3() {
            return mStartTime3;
        }

        public void setStartTime3(int startTime3) {
            mStartTime3 = startTime3;
        }

        public int getEndTime3() {
            return mEndTime3;
        }

        public void setEndTime3(int endTime3) {
            mEndTime3 = endTime3;
        }

        public int getEnableSchedule() {
            return mEnableSchedule;
        }

        public void setEnableSchedule(int enableSchedule) {
            mEnableSchedule = enableSchedule;
        }

    }
}
