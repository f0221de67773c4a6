package com.belderix.ap25.openaui.contract;

import com.belderix.ap25.openanetwork.bean.TokenMsg;
import com.belderix.ap25.openaui.base.BaseNetworkView;
import com.belderix.ap25.openaui.base.BasePresenter;

/**
 * Groups the presenter and view interfaces used when a third-party login is bound to a phone
 * number.
 */
public class ThirdBindContract {


    public interface IThirdBindPresenter extends BasePresenter {

        /**
         * 绑定第三方平台id
         * @param plat
         * @param thirdPartId
         */
        void bindThirdPartId(int plat, String thirdPartId, TokenMsg tokenMsg);

        /**
         * 发送验证码
         * @param areaCode  区域码
         * @param phoneNum  电话号码
         * @param type 发送验证的目的，注册或者登录
         */
        void sendCode(String areaCode, String phoneNum, int type);

        /**
         *  检测手机号状态  通过之后直接发短信  获知要发送的目的：注册 or 登录，
         * @param areaCode
         * @param phoneNum
         */
        void checkPhoneNum(String areaCode, String phoneNum);
    }

    /**
     * onBindSuccess receives the same TokenMsg that was used for the bind, so the screen can hand
     * it back to its caller.
     */
    public interface IThirdBindView extends BaseNetworkView {


        /**
         * 绑定结果
         * @param tokenMsg
         */
        void onBindSuccess(TokenMsg tokenMsg);

        /**
         * 验证码发送成功
         */
        void onSendCodeSuccess();
    }



}
