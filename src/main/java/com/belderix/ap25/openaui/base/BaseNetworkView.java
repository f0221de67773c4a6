package com.belderix.ap25.openaui.base;

/** A view that shows a loading dialog while a request runs. */
public interface BaseNetworkView {

    void showLoadingDialog();

    void dismissLoadingDialog();
}
