/*
 * Extends the success callback with an error callback carrying type E.
 */
package com.belderix.ap25.openanetwork.contract;

public interface CallBack<M, E> extends EasySuccess<M> {
    void onError(E e);
}
