package com.belderix.ap25.rehau2.bean;

/**
 * EventBus payload between screens. Codes in use: 10001 a device was paired (content: its
 * DeviceInfo or ""), 10002 the AQI standard changed (content "US" or "CN"), 10004 binding failed.
 */
public class MessageEvent {
    private final int mMsgCode;
    private final Object mMsgContent;

    public MessageEvent(int msgCode, Object msgContent) {
        mMsgCode = msgCode;
        mMsgContent = msgContent;
    }

    public int getMsgCode() {
        return mMsgCode;
    }

    public Object getMsgContent() {
        return mMsgContent;
    }
}
