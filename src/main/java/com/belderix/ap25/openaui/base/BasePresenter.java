/*
 * Every presenter implementing this must provide an onDestroy method.
 */
package com.belderix.ap25.openaui.base;

public interface BasePresenter {

    void onDestroy();
}
