/*
 * Connects the EasyHttps network base to this app through one shared instance. Each hook maps to
 * an app utility: the application context, a custom toast for errors, the access token stored
 * under "sp_token" in SPUtils (written by BaseLoginActivity.saveData), and the expiry dialog shown
 * when onTokenExpried is called.
 */
package com.belderix.ap25.openaui.network;

import android.content.Context;

import com.belderix.ap25.openanetwork.core.EasyHttps;
import com.belderix.ap25.openaui.base.BaseApplication;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.openaui.utils.UiActionUtils;

public class EasyHttpsImp extends EasyHttps {

    private static EasyHttpsImp easyHttpsImp;
    private EasyHttpsImp(){

    }
    public static EasyHttpsImp getInstance(){
        // The class lock is taken on every call, so two threads making the first call at the same
        // time still create only one instance.
        synchronized (EasyHttpsImp.class){
            if(easyHttpsImp==null){
                easyHttpsImp=new EasyHttpsImp();
            }
            return easyHttpsImp;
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
