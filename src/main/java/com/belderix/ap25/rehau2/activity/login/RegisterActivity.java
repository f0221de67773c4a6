/*
 * Registration screen for a new account by phone (loginWay 1) or by email (loginWay 2). initData
 * reads loginWay from the launching intent and prefills the fields. The send button asks for
 * confirmation before sendCode requests a verification code. signUp checks the password, logs in
 * with the code, then sets the password using the returned access token. loginWay is the one piece
 * of state shared by sendCode, signUp and the confirm dialog, and it decides which field is read
 * as the account name. On success the screen opens InputPwdActivity with the account details and
 * closes; the two switch links reopen InputAccountActivity with the other loginWay.
 */
package com.belderix.ap25.rehau2.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belderix.ap25.openanetwork.bean.ErrorCode;
import com.belderix.ap25.openanetwork.bean.TokenMsg;
import com.belderix.ap25.openanetwork.contract.EasySuccess;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.openaui.network.OpenARequestImp;
import com.belderix.ap25.openaui.utils.ActivityManagement;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.openaui.utils.CountDownTimerUtil;
import com.belderix.ap25.rehau2.util.UiUtils;
import com.belderix.ap25.openaui.utils.CustomDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{


    private TextView mTvPhone,
                     mBtnLoginByEmail,
                     mBtnLoginByPhone;

    private EditText mEdtPhone,
                     mEdtPwd,
                     mEdtCode,
                     mEdtEmail;

    private Button mBtnSign,
                   mBtnSendCode;

    private ConstraintLayout mLayLoginByEmail,
                             mLayLoginByPhone;

    private ImageView mBtnBack;

    /**
     * Read once in initData from the "loginWay" extra, defaulting to -1. Only 1 means phone; every
     * other value, including -1, makes sendCode, signUp and showSendConfirmDialog read the email
     * field, though only 2 changes the layout.
     */
    private int loginWay ;

    /**
     * Shared request client, used both for the code request and for the login-then-set-password
     * chain.
     */
    private OpenARequestImp openARequest = OpenARequestImp.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initView()
    {
        super.initView();

        mTvPhone = findViewById(R.id.tv_phone);
        mEdtPhone = findViewById(R.id.edt_phone);
        mEdtPwd  = findViewById(R.id.edt_pwd);
        mEdtCode = findViewById(R.id.edt_code);
        mEdtEmail = findViewById(R.id.edt_email);
        mBtnSign = findViewById(R.id.btn_sign);
        mBtnLoginByEmail = findViewById(R.id.tv_login_by_email);
        mLayLoginByEmail = findViewById(R.id.lay_login_by_email);
        mBtnLoginByPhone = findViewById(R.id.tv_login_by_phone);
        mLayLoginByPhone = findViewById(R.id.lay_login_by_phone);
        mBtnBack = findViewById(R.id.btn_back);
        mBtnSendCode = findViewById(R.id.btn_send_code);

    }

    @Override
    public void initEvent()
    {
        super.initEvent();

        mTvPhone.setOnClickListener(this);

        mBtnSign.setOnClickListener(this);

        mBtnLoginByEmail.setOnClickListener(this);

        mBtnLoginByPhone.setOnClickListener(this);

        new UiUtils().setBtnChangeFromEdt(mBtnSign, mEdtPwd, mEdtCode);

        mBtnBack.setOnClickListener(this);

        mBtnSendCode.setOnClickListener(this);

    }

    @Override
    public void initData()
    {
        super.initData();

        // A missing extra gives -1, which matches neither branch below, so the phone block stays
        // as laid out and the fields start empty.
        loginWay=getIntent().getIntExtra("loginWay", -1);

        // 邮箱登录
        if (loginWay == 2){
            // Email mode hides the phone block and the switch-to-email link and shows the
            // switch-to-phone link; phone mode leaves the layout's own visibility untouched.
            mLayLoginByPhone.setVisibility(View.GONE);
            mEdtEmail.setText(getIntent().getStringExtra("userName"));
            mBtnLoginByEmail.setVisibility(View.GONE);
            mBtnLoginByPhone.setVisibility(View.VISIBLE);
        }

        // 手机登录
        if (loginWay == 1){
            // The country code is kept as shown text; sendCode and the dialog strip everything up
            // to the first "+" only when they use it.
            mTvPhone.setText(getIntent().getStringExtra("countryCode"));
            mEdtPhone.setText(getIntent().getStringExtra("userName"));
        }
    }

    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view)
    {
        // Built on every click, but only the two switch cases use it.
        Intent intentGoAccountInputPage = new Intent(this, InputAccountActivity.class);

        switch (view.getId())
        {
            case R.id.btn_sign:
                signUp();
                break;

            case R.id.tv_login_by_email:
                // Switching the way restarts account entry: after ActivityManagement.removeAll(),
                // InputAccountActivity gets loginWay 2 here and 1 in the next case.
                intentGoAccountInputPage.putExtra("loginWay", 2);
                ActivityManagement.removeAll();
                startActivity(intentGoAccountInputPage);
                overridePendingTransition(R.anim.activity_open,R.anim.activity_close);
                break;

            case R.id.tv_login_by_phone:
                intentGoAccountInputPage.putExtra("loginWay", 1);
                ActivityManagement.removeAll();
                startActivity(intentGoAccountInputPage);
                overridePendingTransition(R.anim.activity_open,R.anim.activity_close);
                break;

            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_send_code:
                showSendConfirmDialog();
                break;

        }

    }


    public void sendCode()
    {
        // Phone mode sends the phone field with the country digits; any other mode sends the email
        // field with a null country code.
        String userName = (loginWay == 1) ? mEdtPhone.getText().toString() : mEdtEmail.getText().toString();
        String countryCodeText = mTvPhone.getText().toString();
        // Keeps the text after the first "+", so "+86" gives "86". With no "+", indexOf returns
        // -1, so substring(0) keeps the whole text.
        String countryCode = (loginWay ==1) ? countryCodeText.substring((countryCodeText.indexOf("+") + 1)) : null;

        openARequest.sendCodeForRegister(userName, countryCode, new EasySuccess<String>() {
            @Override
            public void onSuccess(String bean)
            {
                // The countdown on the send button starts only once the request reports success; a
                // failed request leaves the button as it was.
                new CountDownTimerUtil(60060L, 1000, mBtnSendCode).start();
            }
        });

    }

    public void signUp()
    {
        // Final so that the flatMap callback below can pass it to setPassword.
        final String pwd = mEdtPwd.getText().toString();

        // 如果首字符为空格, 提示用户首字符不能为空格, 并退出方法
        if (pwd.startsWith(" "))
        {
            ToastUtil.showCusToast(getString(R.string.password_first_not_space));
            return;
        }//if()

        // 密码长度不在6到16位之间时, 提示用户密码长度的合法范围
        if (pwd.length() < 6 || pwd.length() > 16)
        {
            ToastUtil.showCusToast(getString(R.string.login_pwd_length_err));
            return;
        }//if()

        // The code field is sent exactly as typed; only the password is checked here.
        final String loginID = (loginWay == 1) ? mEdtPhone.getText().toString() : mEdtEmail.getText().toString();
        String code = mEdtCode.getText().toString();

        showProgressDialog();

        // Two calls run in sequence: loginByCode yields a token JSON string, and flatMap parses
        // its access token and issues setPassword, so the password is set only after the code
        // login succeeds.
        openARequest
            .loginByCode(loginID, code)
            .flatMap(new Function<String, Observable>() {
                @Override
                public Observable apply(String result)
                {
                    TokenMsg tokenMsg = JSON.parseObject(result, TokenMsg.class);
                    return openARequest.setPassword(pwd, tokenMsg.getAccessToken());
                }

            })

            .onErrorReturn(new Function<Throwable, String>()
            {
                @Override
                public String apply(Throwable e) throws Exception
                {
                    // An error from either call becomes the string "error" after a toast chosen by
                    // OaException.code, or by CODE_UNKOWN_ERROR for any other throwable. The
                    // subscriber therefore always runs and can dismiss the progress dialog.
                    UiActionUtils.toastAccordingErrorCode(e instanceof OaException ? ((OaException) e).code : ErrorCode.CODE_UNKOWN_ERROR);
                    return "error";
                }
            })

            .subscribe(new Consumer<String>()
            {
                @Override
                public void accept(String result)
                {
                    // 取消dialog
                    dismissProgressDialog();


                    // 如果返回结果为"error", 不进行后续操作
                    if (result.equals("error"))
                        return;


                    // 提示用户注册成功
                    ToastUtil.showCusToast(getString(R.string.register_success));


                    // 跳转到InputPwdActivity
                    Intent intentGoTologinByPwdActivity = new Intent(RegisterActivity.this, InputPwdActivity.class);
                    // The account name is the same value used for the login. The country code is
                    // passed with its "+" still in it, and only in phone mode.
                    intentGoTologinByPwdActivity.putExtra("userName", loginID);

                    if (loginWay == 1)
                        intentGoTologinByPwdActivity.putExtra("countryCode", mTvPhone.getText().toString());

                    intentGoTologinByPwdActivity.putExtra("loginWay", loginWay);
                    startActivity(intentGoTologinByPwdActivity);
                    // Finishing removes the registration page, so going back from InputPwdActivity
                    // does not return here.
                    finish();
                }
            });



    }


    private void showSendConfirmDialog()
    {
        String content;

        // Phone mode shows the confirm text, a newline, then "+", the stripped digits, a space and
        // the number, for example "+86 5550100". Every other mode shows the email instead.
        if (loginWay == 1)
        {
            String phoneNumber = mEdtPhone.getText().toString();
            String countryCodeText = mTvPhone.getText().toString();
            String countryCode = (loginWay ==1) ? countryCodeText.substring((countryCodeText.indexOf("+") + 1)) : "";

            content = getString(R.string.confirm_send)+"\n"+"+" + countryCode + " " +phoneNumber;
        }
        else
        {
            String email = mEdtEmail.getText().toString();
            content = getString(R.string.confirm_send)+"\n" + email;
        }


        CustomDialog dialog= new CustomDialog.Builder(this)
            .setMessage(content)
            .setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The "yes" label sits on the negative button, and only that button calls
                    // sendCode, after closing the dialog. The "no" label on the positive button
                    // just closes it.
                    dialog.dismiss();
                    sendCode();
                }
            })
            .setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            }).create();

        dialog.show();

    }



}
