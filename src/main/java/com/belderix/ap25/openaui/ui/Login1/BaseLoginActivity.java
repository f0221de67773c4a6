/*
 * Login screen that signs in by password or by SMS code through the shared LoginRegisterImp,
 * choosing by which input is visible. Views are looked up in initView and any may be missing from
 * a layout, so listeners go only on those found. A successful login stores the access and refresh
 * tokens, which the network singletons later read back as "sp_token", and then opens the
 * "/page/login" route.
 */
package com.belderix.ap25.openaui.ui.Login1;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belderix.ap25.openanetwork.bean.TokenMsg;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openaui.R;
import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.openaui.network.LoginRegisterImp;
import com.belderix.ap25.openaui.utils.CountDownTimerUtil;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.openaui.utils.UiActionUtils;

public class BaseLoginActivity extends BaseActivity implements View.OnClickListener {


    /**
     * App-wide singleton; this screen uses it but does not own its lifetime.
     */
    private LoginRegisterImp mLoginRegisterPresenter = LoginRegisterImp.getInstance();
    private static final String TAG = "BaseLoginActivity";
    private TextView mTvLoginName;
    private TextView mTvLoginPwd;
    private TextView mBtnLogin;
    private TextView mBtnRegister;
    private TextView mBtnForgetPwd;
    private TextView mTvLoginCode;
    private TextView mBtnVerifyCode;
    private CountDownTimer mCountDownTimer;

    @Override
    public void initView() {
        super.initView();
        mTvLoginName = findViewById(R.id.et_login_name);
        mTvLoginPwd = findViewById(R.id.et_login_pwd);
        mBtnLogin = findViewById(R.id.btn_login);
        mBtnRegister = findViewById(R.id.btn_to_register);
        mBtnForgetPwd = findViewById(R.id.btn_to_forget_pwd);
        mTvLoginCode = findViewById(R.id.et_login_code);
        mBtnVerifyCode = findViewById(R.id.btn_verify_code);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        if (mBtnLogin != null) {
            mBtnLogin.setOnClickListener(this);
        }
        if (mBtnRegister != null) {
            mBtnRegister.setOnClickListener(this);
        }
        if (mBtnForgetPwd != null) {
            mBtnForgetPwd.setOnClickListener(this);
        }
        if (mTvLoginCode != null) {
            mTvLoginCode.setOnClickListener(this);
        }
        if (mBtnVerifyCode != null) {
            mBtnVerifyCode.setOnClickListener(this);
        }

        // The timer gets 61050 and 1000 along with the verify-code button; each code request calls
        // start on it, and onDestroy cancels it.
        mCountDownTimer = new CountDownTimerUtil(61050L, 1000L, mBtnVerifyCode);
    }

    @Override
    public void initData() {
        super.initData();


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            // The visible field picks the login type. The password field is checked first, then
            // the code field. If neither is there and visible, the tap does nothing.
            if (mTvLoginPwd != null && mTvLoginPwd.getVisibility() == View.VISIBLE) {
                // The name field is read without a null check, so a layout that has the login
                // button also needs et_login_name.
                mLoginRegisterPresenter.loginByPwd(mTvLoginName.getText().toString(),
                        mTvLoginPwd.getText().toString(), new CallBack<TokenMsg, OaException>() {

                            @Override
                            public void onSuccess(TokenMsg result) {
                                saveData(result);
                            }

                            @Override
                            public void onError(OaException error) {
                                UiActionUtils.toastAccordingErrorCode(error.code);
                            }
                        });
            } else if (mTvLoginCode != null && mTvLoginCode.getVisibility() == View.VISIBLE) {
                mLoginRegisterPresenter.loginByCode(mTvLoginName.getText().toString(),
                        mTvLoginCode.getText().toString(), new CallBack<TokenMsg, OaException>() {


                            @Override
                            public void onSuccess(TokenMsg result) {
                                saveData(result);
                            }

                            @Override
                            public void onError(OaException error) {
                                UiActionUtils.toastAccordingErrorCode(error.code);
                            }
                        });
            }


        } else if (id == R.id.btn_to_register) {
            // Opens the registration screen on top of this one; this screen stays on the back
            // stack.
            BaseRegisterActivity.skipFrom(this);
        } else if (id == R.id.btn_to_forget_pwd) {

        } else if (id == R.id.btn_verify_code) {
            //获取验证码，并开启计时器
            mLoginRegisterPresenter.getCode(mTvLoginName.getText().toString(), new CallBack<String, OaException>() {
                @Override
                public void onSuccess(String result) {
                    // The code text from the reply is written straight into the code input.
                    mTvLoginCode.setText(result);

                }

                @Override
                public void onError(OaException error) {
                   UiActionUtils.toastAccordingErrorCode(error.code);

                }
            });
            // The countdown starts as soon as the request is sent, whether or not it later
            // succeeds.
            mCountDownTimer.start();
        }
    }

    /**
     * Shared by both login paths; the refresh token is stored beside the access token under its
     * own key.
     */
    public void saveData(TokenMsg msg) {
        // 保存 token信息
        SPUtils.getInstance().put("sp_token", msg.getAccessToken());
        SPUtils.getInstance().put("sp_refresh_token", msg.getRefreshToken());
        // Navigation happens after both tokens are saved, so the next screen's requests can load
        // "sp_token".
        ARouter.getInstance().build("/page/login").navigation();
    }

    @Override
    protected void onDestroy() {
        // The countdown holds the verify-code button, so it stops with the screen.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
