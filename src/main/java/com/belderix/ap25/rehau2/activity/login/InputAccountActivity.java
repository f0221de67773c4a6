package com.belderix.ap25.rehau2.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.area.CountryActivity;
import com.belderix.ap25.openanetwork.bean.ErrorCode;
import com.belderix.ap25.openanetwork.bean.TokenMsg;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.openaui.network.LoginRegisterImp;
import com.belderix.ap25.openaui.network.OpenARequestImp;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.rehau2.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Login page: the account (phone with country code, or email) decides between password login
 * and sign-up; WeChat sign-in logs in directly or after binding a phone number.
 */
@Route(path = "/page/login")
public class InputAccountActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_TO_SELECT_COUNTRY = 100;
    private static final int REQUEST_TO_BIND_PHONE = 101;
    private static final int THIRD_PART_WECHAT = 1;

    private TextView mTvPhone;
    private TextView mBtnLoginByEmail;
    private TextView mBtnLoginByPhone;
    private EditText mEdtPhone;
    private EditText mEdtEmail;
    private View mLayLoginByPhone;
    // 1:表示手机登录 2:表示邮箱登录
    private int loginWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_account);
    }

    @Override
    public void initView() {
        super.initView();
        mTvPhone = findViewById(R.id.tv_phone);
        mEdtPhone = findViewById(R.id.edt_phone);
        mEdtEmail = findViewById(R.id.edt_email);
        mLayLoginByPhone = findViewById(R.id.lay_login_by_phone);
        mBtnLoginByEmail = findViewById(R.id.tv_login_by_email);
        mBtnLoginByPhone = findViewById(R.id.tv_login_by_phone);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mTvPhone.setOnClickListener(this);
        mBtnLoginByEmail.setOnClickListener(this);
        mBtnLoginByPhone.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_third_part).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        showLoginWay(getIntent().getIntExtra("loginWay", 1) == 2 ? 2 : 1);
    }

    private void showLoginWay(int way) {
        loginWay = way;
        mLayLoginByPhone.setVisibility(way == 1 ? View.VISIBLE : View.GONE);
        mBtnLoginByEmail.setVisibility(way == 1 ? View.VISIBLE : View.GONE);
        mEdtEmail.setVisibility(way == 2 ? View.VISIBLE : View.GONE);
        mBtnLoginByPhone.setVisibility(way == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone:
                startActivityForResult(new Intent(this, CountryActivity.class), REQUEST_TO_SELECT_COUNTRY);
                break;
            case R.id.tv_login_by_email:
                showLoginWay(2);
                break;
            case R.id.tv_login_by_phone:
                showLoginWay(1);
                break;
            case R.id.btn_next:
                checkAccount();
                break;
            case R.id.btn_third_part:
                authorizeWechat();
                break;
        }
    }

    private void checkAccount() {
        final String account = (loginWay == 1 ? mEdtPhone : mEdtEmail).getText().toString();
        if (TextUtils.isEmpty(account)) {
            UiActionUtils.toastAccordingErrorCode(ErrorCode.LOGIN_PHONENUM_NOTNULL);
            return;
        }
        final String countryCode = mTvPhone.getText().toString();
        CallBack<String, OaException> callBack = new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String s) {
                // flag: the account is registered
                boolean registered = JSON.parseObject(s).getBooleanValue("flag");
                Intent intent = new Intent(InputAccountActivity.this,
                        registered ? InputPwdActivity.class : RegisterActivity.class);
                intent.putExtra("userName", account);
                if (loginWay == 1) {
                    intent.putExtra("countryCode", countryCode);
                }
                intent.putExtra("loginWay", loginWay);
                startActivity(intent);
            }

            @Override
            public void onError(OaException e) {
                UiActionUtils.toastAccordingErrorCode(e.code);
            }
        };
        if (loginWay == 1) {
            OpenARequestImp.getInstance().checkAccount(countryCode.substring(countryCode.indexOf("+") + 1), account, callBack);
        } else {
            OpenARequestImp.getInstance().checkAccount(account, callBack);
        }
    }

    private void authorizeWechat() {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                thirdPartLogin(platform.getDb().getUserId());
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                UiActionUtils.toastAccordingErrorCode(ErrorCode.CODE_UNKOWN_ERROR);
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        platform.showUser(null);
    }

    private void thirdPartLogin(final String thirdPartId) {
        OpenARequestImp.getInstance().thirdPartLogin(thirdPartId, THIRD_PART_WECHAT, new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String s) {
                TokenMsg tokenMsg = JSON.parseObject(s, TokenMsg.class);
                if (!TextUtils.isEmpty(tokenMsg.getAccessToken())) {
                    aliLogin(tokenMsg);
                    return;
                }
                // no account is bound to it yet
                Intent intent = new Intent(InputAccountActivity.this, ThirdPartLoginActivity.class);
                intent.putExtra("key_thrid_part_id", thirdPartId);
                intent.putExtra("key_thrid_part_type", THIRD_PART_WECHAT);
                startActivityForResult(intent, REQUEST_TO_BIND_PHONE);
            }

            @Override
            public void onError(OaException e) {
                UiActionUtils.toastAccordingErrorCode(e.code);
            }
        });
    }

    private void aliLogin(TokenMsg tokenMsg) {
        showProgressDialog();
        LoginRegisterImp.getInstance().aliLogin(tokenMsg, new CallBack<TokenMsg, OaException>() {
            @Override
            public void onSuccess(TokenMsg result) {
                InputPwdActivity.saveTokenAndToMain(result);
            }

            @Override
            public void onError(OaException e) {
                dismissProgressDialog();
                UiActionUtils.toastAccordingErrorCode(e.code);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TO_SELECT_COUNTRY) {
            mTvPhone.setText(data.getStringExtra("countryNumber"));
        } else if (requestCode == REQUEST_TO_BIND_PHONE) {
            aliLogin((TokenMsg) data.getSerializableExtra("sp_token"));
        }
    }
}
