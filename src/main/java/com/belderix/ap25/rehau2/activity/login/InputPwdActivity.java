/*
 * Logs in with a password for an account chosen on the previous screen. The account is read from
 * the intent extras once, in initData. A successful login writes the account details and the
 * tokens to SPUtils and then opens main. saveTokenAndToMain is static and package-visible so the
 * WeChat path of InputAccountActivity ends the same way.
 */
package com.belderix.ap25.rehau2.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belderix.ap25.openanetwork.bean.TokenMsg;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.openaui.network.LoginRegisterImp;
import com.belderix.ap25.openaui.utils.ActivityManagement;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.rehau2.R;

/**
 * Password login of a registered account (extras userName, loginWay and, for a phone,
 * countryCode with its "+"). A login stores the account for the mine screens and opens main.
 */
public class InputPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdtPwd;
    // 1:表示手机登录 2:表示邮箱登录
    private int loginWay;
    private String userName;
    private String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_pwd);
    }

    @Override
    public void initView() {
        super.initView();
        mEdtPwd = findViewById(R.id.edt_pwd);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Defaults to phone (1) when the extra is missing, matching the rule of the account
        // screen.
        loginWay = getIntent().getIntExtra("loginWay", 1);
        userName = getIntent().getStringExtra("userName");
        countryCode = getIntent().getStringExtra("countryCode");
        TextView tvAccount = findViewById(R.id.tv_account);
        // Phone accounts show as country code and number, e.g. "+86 13800000000"; email accounts
        // show alone.
        tvAccount.setText(loginWay == 1 ? countryCode + " " + userName : userName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_forget_pwd:
                // All extras of this screen are copied to the reset screen, so it gets the same
                // account and way.
                startActivity(new Intent(this, ForgetPwdActivity.class).putExtras(getIntent()));
                break;
        }
    }

    private void login() {
        final String pwd = mEdtPwd.getText().toString();
        CallBack<TokenMsg, OaException> callBack = new CallBack<TokenMsg, OaException>() {
            @Override
            public void onSuccess(TokenMsg tokenMsg) {
                // ResetPwdActivity and MineFragment read the account back from these keys
                SPUtils.getInstance().put("sp_user_name", userName);
                SPUtils.getInstance().put("sp_login_way", loginWay);
                if (loginWay == 1) {
                    SPUtils.getInstance().put("sp_country_code", countryCode);
                }
                SPUtils.getInstance().put("sp_login_pwd", pwd);
                saveTokenAndToMain(tokenMsg);
            }

            @Override
            public void onError(OaException e) {
                dismissProgressDialog();
                UiActionUtils.toastAccordingErrorCode(e.code);
            }
        };
        // The dialog stays up on success, because saveTokenAndToMain moves on to main; only the
        // error path dismisses it.
        showProgressDialog();
        if (loginWay == 1) {
            // Sends the code without its "+", e.g. "+86" becomes "86", just as the account check
            // does.
            LoginRegisterImp.getInstance().loginByPwd(countryCode.substring(countryCode.indexOf("+") + 1), userName, pwd, callBack);
        } else {
            LoginRegisterImp.getInstance().loginByPwd(userName, pwd, callBack);
        }
    }

    /** Stores the tokens of a login, opens main and closes the login screens. */
    static void saveTokenAndToMain(TokenMsg tokenMsg) {
        // The access and refresh tokens are stored before main is opened, so main finds them when
        // it starts.
        SPUtils.getInstance().put("sp_token", tokenMsg.getAccessToken());
        SPUtils.getInstance().put("sp_refresh_token", tokenMsg.getRefreshToken());
        // Main is opened first, and then the screens kept by ActivityManagement are cleared.
        ARouter.getInstance().build("/page/main").navigation();
        ActivityManagement.removeAll();
    }
}
