package com.belderix.ap25.rehau2.bean;

/**
 * One schedule slot: from and to are hours 0-23, mode is the index in R.array.schedule_mode_list.
 */
public class ScheduleBean {
    private int mFrom;
    private int mTo;
    private int mMode;

    public int getFrom() {
        return mFrom;
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    public int getTo() {
        return mTo;
    }

    public void setTo(int to) {
        mTo = to;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }
}
