/*
 * Shared OpenAPresenter instance used for code sending, account checks, code login and third-party
 * binding. It feeds the base the application context, an error toast, the "sp_token" value kept in
 * SPUtils, and the expired-token dialog.
 */
package com.belderix.ap25.openaui.network;

import android.content.Context;

import com.belderix.ap25.openanetwork.presenter.OpenAPresenter;
import com.belderix.ap25.openaui.base.BaseApplication;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.openaui.utils.UiActionUtils;

public class OpenARequestImp extends OpenAPresenter {

private static OpenARequestImp openARequestImp;
private    OpenARequestImp(){}

public static OpenARequestImp getInstance(){
    // Every call goes through the class lock, so only one instance is ever created, even if first
    // calls race.
    synchronized (OpenARequestImp.class){
        if(openARequestImp==null){
            openARequestImp=new OpenARequestImp();
        }
        return openARequestImp;
    }
}

    @Override
    public Context getContext() {
        return BaseApplication.mContext;
    }

    @Override
    public void showErrorToast(String error) {
        ToastUtil.showCusToast(error);
    }

    @Override
    public String preLoadToken() {
        return SPUtils.getInstance().getString("sp_token");
    }

    @Override
    public void onTokenExpried() {
        UiActionUtils.showExpiredDialog();
    }


}
