/*
 * Gives LoginRegisterPresenter, which BaseLoginActivity uses for password login, code login and
 * code requests, an app-wide singleton. Its hooks supply the application context, show errors as a
 * custom toast, read the saved token from SPUtils under "sp_token", and open the expiry dialog
 * from onTokenExpried.
 */
package com.belderix.ap25.openaui.network;

import android.content.Context;

import com.belderix.ap25.openanetwork.presenter.LoginRegisterPresenter;
import com.belderix.ap25.openaui.base.BaseApplication;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.openaui.utils.UiActionUtils;

public class LoginRegisterImp extends LoginRegisterPresenter {

    private static LoginRegisterImp loginRegisterImp;
    private LoginRegisterImp(){

    }
    public static LoginRegisterImp getInstance(){
        // Locking on the class for each call keeps concurrent first calls from building two
        // instances.
        synchronized (LoginRegisterImp.class){
            if(loginRegisterImp==null){
                loginRegisterImp =new LoginRegisterImp();
            }
            return loginRegisterImp;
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
