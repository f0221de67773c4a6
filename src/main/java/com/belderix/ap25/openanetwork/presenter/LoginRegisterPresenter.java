/*
 * Validates phone and password or code input, then runs a chain of asynchronous steps: the
 * open-platform token request inherited from OpenAPresenter, a login to the living-link service
 * with the returned access token, a token refresh and an account bind. Every outcome goes to the
 * caller's CallBack. A failed check or any failed step arrives as an OaException, and a completed
 * chain delivers the TokenMsg parsed from the first response. That TokenMsg is kept in an instance
 * field between the first step and the final success callback, and the living-link helper is a
 * static shared by all instances.
 */
package com.belderix.ap25.openanetwork.presenter;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.belderix.ap25.openanetwork.bean.ErrorCode;
import com.belderix.ap25.openanetwork.bean.TokenMsg;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.contract.EasySuccess;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openanetwork.living_link.LivingLinkAppHelper;
import com.belderix.ap25.openanetwork.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public abstract class LoginRegisterPresenter extends OpenAPresenter {
    /**
     * Holds the token parsed from the open-platform response, or the one handed to aliLogin; the
     * subscriber in aliBindMobileChannel reads it when it calls onSuccess.
     */
    TokenMsg tokenMsg = null;

    /**
     * Static, so each construction of any subclass instance overwrites it with the result of
     * LivinglinkPresenter.getInstance().
     */
    private static LivinglinkPresenter livinglinkPresenter;


    /**
     * Selects the branch in login: 101 runs the password checks and 102 the code check.
     */
    private static final int LOGIN_WAY_PWD = 101;
    private static final int LOGIN_WAY_CODE = 102;

    // 输入错误
    private static final int LOGIN_PHONENUM_NOTNULL = 1;   // 手机号为空
    private static final int LOGIN_PWD_NOTNULL = 2;     // 密码为空
    private static final int LOGIN_PHONENUM_INCORRECT = 3; // 非法电话号码
    private static final int LOGIN_PWD_LENGTH_ERR = 4; //密码长度
    private static final int LOGIN_PHONEORPWD_ERR = 5; // 用户名或密码错误

    public LoginRegisterPresenter() {
        livinglinkPresenter = LivinglinkPresenter.getInstance();

    }


    /**
     *  服务端账号密码登录
     * @param phone
     * @param pwd
     * @param callBack
     */
    public void loginByPwd(String phone, String pwd, CallBack<TokenMsg, OaException> callBack) {
        login(null, phone, pwd, LOGIN_WAY_PWD, callBack);
    }

    /**
     *  服务端账号密码登录
     * @param area
     * @param phone
     * @param pwd
     * @param callBack
     */
    public void loginByPwd(String area, String phone, String pwd, CallBack<TokenMsg, OaException> callBack) {
        login(area, phone, pwd, LOGIN_WAY_PWD, callBack);
    }

    /**
     *  服务端账号验证码登录
     * @param phone
     * @param code
     * @param callBack
     */
    public void loginByCode(String phone, String code, CallBack<TokenMsg, OaException> callBack) {
        login(null, phone, code, LOGIN_WAY_CODE, callBack);
    }


    /**
     * Returns after the first failed check, so the callback gets exactly one error. The two- and
     * three-String loginByPwd and loginByCode calls below pass no EasySuccess, so they resolve to
     * the inherited varargs overloads in Rx mode and return an Observable. Only one of the two
     * loginWay branches can match.
     */
    private void login(String area, String phone, String codeOrPwd, int loginWay, CallBack<TokenMsg, OaException> callBack) {
        if (StringUtil.isEmpty(phone)) {
            callBack.onError(new OaException(ErrorCode.LOGIN_PHONENUM_NOTNULL, ErrorCode.ErrorMap.get(ErrorCode.LOGIN_PHONENUM_NOTNULL)));
            return;
        }
        if (LOGIN_WAY_PWD == loginWay) {
            if (StringUtil.isEmpty(codeOrPwd)) {
                callBack.onError(new OaException(ErrorCode.LOGIN_PWD_NOTNULL, ErrorCode.ErrorMap.get(ErrorCode.LOGIN_PWD_NOTNULL)));
                return;
            } else if (codeOrPwd.startsWith(" ")) {
                callBack.onError(new OaException(ErrorCode.CODE_ACCOUNT_OR_PWD_ERROR, ErrorCode.ErrorMap.get(ErrorCode.CODE_ACCOUNT_OR_PWD_ERROR)));
                return;
            }
            // Accepted lengths are 6 to 16 characters inclusive: "abc12" (5) is rejected here,
            // "abcdef" (6) passes.
            if (codeOrPwd.length() < 6 || codeOrPwd.length() > 16) {
                callBack.onError(new OaException(ErrorCode.CODE_ACCOUNT_OR_PWD_ERROR, ErrorCode.ErrorMap.get(ErrorCode.CODE_ACCOUNT_OR_PWD_ERROR)));
                return;
            }
            // Without an area code the inherited two-argument overload sends no area key; with
            // one, the three-String overload adds it.
            if (area == null) {
                aliLogin(loginByPwd(phone, codeOrPwd),callBack);
            } else {
                aliLogin(loginByPwd(area, phone, codeOrPwd),callBack);
            }
        }
        if (LOGIN_WAY_CODE == loginWay) {
            if (StringUtil.isEmpty(codeOrPwd)) {
                callBack.onError(new OaException(ErrorCode.CODE_NOTNULL, ErrorCode.ErrorMap.get(ErrorCode.CODE_NOTNULL)));
                return;
            }
            aliLogin(loginByCode(phone, codeOrPwd),callBack);
        }
    }


    /**
     *  阿里登陆
     *
     * @param openaMappingTokenInfo openaMappingTokenInfo
     * @param callBack
     */
    public void aliLogin(Observable openaMappingTokenInfo, CallBack<TokenMsg, OaException> callBack) {
        // A null source ends the call without invoking either callback method.
        if (openaMappingTokenInfo == null) {
            return;
        }

        aliBindMobileChannel(openaMappingTokenInfo.flatMap(new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String s) throws Exception {
                // The first emission is the raw JSON of the token response; parsing it here stores
                // the token that the final onSuccess reports.
                tokenMsg = JSON.parseObject(s, TokenMsg.class);
                return livinglinkPresenter.aliLogin(LivingLinkAppHelper.mContext, tokenMsg.getAccessToken(), null);
            }
        }), callBack);
    }

    /**
     * 阿里登陆
     *
     * @param tokenMsg 登录后返回的 tokenMsg
     * @param callBack
     */
    public void aliLogin(TokenMsg tokenMsg, CallBack<TokenMsg, OaException> callBack) {
        // Stores the given token before the chain starts, so this path skips the token request and
        // begins at the living-link login.
        this.tokenMsg = tokenMsg;
        Observable<String> observable = livinglinkPresenter.aliLogin(LivingLinkAppHelper.mContext, tokenMsg.getAccessToken(), null);
        aliBindMobileChannel(observable, callBack);
    }

    @NonNull
    private Disposable aliBindMobileChannel(Observable observable, CallBack<TokenMsg, OaException> callBack) {
        // Each step starts only after the previous one emits: the living-link login result is
        // ignored, the token is refreshed, and the refreshed value is passed to bindAccount.
        return observable.flatMap(new Function<String, Observable>() {
            @Override
            public Observable apply(String s) throws Exception {
                return livinglinkPresenter.refreshLivinglinkToken(LivingLinkAppHelper.mApp, null);
            }
        }).flatMap(new Function<String, Observable>() {
            @Override
            public Observable apply(String s) throws Exception {
                return livinglinkPresenter.bindAccount(s, null);
            }
        }).onErrorReturn(new Function<Throwable, Object>() {
            // Turns any failure into a single "ERROR" item after calling onError, wrapping a
            // non-OaException error with the unknown-error code and its message, so the stream
            // ends normally and subscribe needs no error handler.
            @Override
            public Object apply(Throwable throwable) throws Exception {
                callBack.onError(throwable instanceof OaException ? (OaException) throwable : new OaException(ErrorCode.CODE_UNKOWN_ERROR, throwable.getMessage()));
                return "ERROR";
            }
        }).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // The sentinel check keeps onSuccess from following an onError; any item whose
                // string form equals "ERROR" is treated the same way.
                if (!"ERROR".equals(o.toString())) {
                    callBack.onSuccess(tokenMsg);
                }
            }
        });
    }

    /**
     * Unlike login, also checks the phone format with StringUtil.isPhone. The one-callback call
     * resolves to the inherited callback-mode sendCodeForRegister, so no area is sent and only the
     * success result is forwarded to callBack.
     */
    public void getCode(String phone, CallBack<String,OaException> callBack) {
        if (StringUtil.isEmpty(phone)) {
            callBack.onError(new OaException(ErrorCode.LOGIN_PHONENUM_NOTNULL, ErrorCode.ErrorMap.get(ErrorCode.LOGIN_PHONENUM_NOTNULL)));
            return;
        }
        if(!StringUtil.isPhone(phone)){
            callBack.onError(new OaException(ErrorCode.LOGIN_PHONENUM_INCORRECT, ErrorCode.ErrorMap.get(ErrorCode.LOGIN_PHONENUM_INCORRECT)));
            return;
        }
        sendCodeForRegister(phone, new EasySuccess<String>(){
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }
        });
    }

}
