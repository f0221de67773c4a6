package com.aliyun.alink.alirn.usertracker;

public class UserTrackerHolder {

    private IUserTracker userTracker;

    public void setUserTracker(IUserTracker userTracker) {
        this.userTracker = userTracker;
    }

    /** Null until the caller sets one; events are then only logged. */
    public IUserTracker getUserTracker() {
        return userTracker;
    }
}
