/*
 * Drives the phone-binding screen's requests through the shared OpenARequestImp and reports back
 * to the view it was built with. checkPhoneNum asks whether the phone already has an account, then
 * sends a code marked for login or for registration. bindThirdPartId links a third-party id using
 * a token already obtained by code login. Results reach the view only while it is set, since
 * onDestroy clears it.
 */
package com.belderix.ap25.openaui.presenter;

import com.alibaba.fastjson.JSON;
import com.belderix.ap25.openanetwork.bean.TokenMsg;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.contract.EasySuccess;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openaui.contract.ThirdBindContract;
import com.belderix.ap25.openaui.network.OpenARequestImp;
import com.belderix.ap25.openaui.utils.UiActionUtils;

public class ThirdBindPresenter  implements ThirdBindContract.IThirdBindPresenter {

     /**
      * Set in the constructor and nulled in onDestroy; every callback checks it before use.
      */
     ThirdBindContract.IThirdBindView iThirdBindView;
    //注册
    public static final int SEND_CODE_FOR_REGISTER = 1;

    //登录
    public static final int SEND_CODE_FOR_LOGIN = 2;


    public ThirdBindPresenter(ThirdBindContract.IThirdBindView iThirdBindView){
        this.iThirdBindView = iThirdBindView;
    }

    @Override
    public void bindThirdPartId(int plat, String thirdPartId,TokenMsg tokenMsg) {
        // The access token from the earlier code login authorises the bind; on success the same
        // TokenMsg goes to the view so it can hand it back to its caller.
        OpenARequestImp.getInstance().
                thirdPartBind(thirdPartId, plat,tokenMsg.getAccessToken(), new CallBack<String, OaException>() {
                    @Override
                    public void onSuccess(String s) {
                        if (iThirdBindView != null) {
                            iThirdBindView.onBindSuccess(tokenMsg);
                        }
                    }

                    @Override
                    public void onError(OaException error) {
                        if (iThirdBindView != null) {
                            iThirdBindView.dismissLoadingDialog();
                        }
                        // The error toast does not go through the view, so it still shows after
                        // the view is cleared.
                        UiActionUtils.toastAccordingErrorCode(error.code);
                    }
                });

    }

    @Override
    public void sendCode(String areaCode, String phoneNum, int type) {
        // This request takes the phone number before the area code, and the purpose as text, so
        // type 2 becomes "2"; only the success callback is given here.
        OpenARequestImp.getInstance().sendCode(phoneNum, areaCode,type+"",
                new EasySuccess<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (iThirdBindView != null) {
                            iThirdBindView.onSendCodeSuccess();
                        }
                    }
                });
    }

    @Override
    public void checkPhoneNum(String areaCode,String phoneNum ) {
        OpenARequestImp.getInstance().checkAccount(areaCode,phoneNum, new CallBack<String, OaException>() {
            @Override
            public void onError(OaException error) {
                UiActionUtils.toastAccordingErrorCode(error.code);
                if (iThirdBindView != null) {
                    iThirdBindView.dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(String s) {
                // The reply's "flag" field tells whether the account exists: true sends a login
                // code (2), false a register code (1).
                boolean accountExists = JSON.parseObject(s).getBoolean("flag");
                if (accountExists) {
                    sendCode(areaCode, phoneNum,SEND_CODE_FOR_LOGIN);
                } else {
                    sendCode(areaCode, phoneNum, SEND_CODE_FOR_REGISTER);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The view is dropped so this presenter no longer holds the activity after it is
        // destroyed; a request still pending then reports to no view.
        if(iThirdBindView!=null) {
            iThirdBindView = null;
        }
        System.gc();
    }
}
