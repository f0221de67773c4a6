package com.aliyun.alink.alirn.usertracker;

import java.util.Map;

/**
 * Supplied by the caller: receives each tracking event (PAGE, EVENTID, ARG1..ARG3, ARGS).
 */
public interface IUserTracker {
    void send(Map<String, String> event);
}
