package com.belderix.ap25.openanetwork.core;

import com.belderix.ap25.openanetwork.contract.CallBack;

/** A request's callback and its result (body text or raw response), carried in Message.obj. */
public class Entity {

    private CallBack mCallBack;
    private Object mResult;

    public Entity(CallBack callBack, Object result) {
        mCallBack = callBack;
        mResult = result;
    }

    public CallBack getCallBack() {
        return mCallBack;
    }

    public Object getResult() {
        return mResult;
    }
}
