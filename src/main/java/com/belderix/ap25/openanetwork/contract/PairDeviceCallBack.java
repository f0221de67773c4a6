/*
 * Adds an onStart notification to the success and error callbacks.
 */
package com.belderix.ap25.openanetwork.contract;

public interface PairDeviceCallBack<M,E> extends CallBack<M,E> {
    void onStart();
}
