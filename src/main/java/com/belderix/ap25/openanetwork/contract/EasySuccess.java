/*
 * Declares the single success callback, delivering a result of type M.
 */
package com.belderix.ap25.openanetwork.contract;

public interface EasySuccess<M> {
    public void onSuccess(M message);
}
