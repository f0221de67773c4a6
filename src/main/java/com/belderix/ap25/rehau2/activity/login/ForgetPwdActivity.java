/*
 * Resets a forgotten password using a verification code. initData reads loginWay (1 phone, 2
 * email) from the intent and prefills the account fields. loginWay is the state that later decides
 * which field supplies the account. The send button asks for confirmation, then sendCode requests
 * a code of type "2" and starts a countdown on the button. The reset button validates the new
 * password and then chains two requests in RxJava: it logs in with the account and code to get a
 * token, then sets the password with that token's access token.
 */
package com.belderix.ap25.rehau2.activity.login;

import android.content.DialogInterface;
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
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.openaui.utils.CountDownTimerUtil;
import com.belderix.ap25.rehau2.util.UiUtils;
import com.belderix.ap25.openaui.utils.CustomDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvPhone;
    private EditText mEdtPhone;
    private EditText mEdtPwd;
    private Button mSubmit;
    private EditText mEdtCode;
    private ConstraintLayout mLayLoginByEmail;
    private ConstraintLayout mLayLoginByPhone;
    private ImageView mBtnBack;
    private EditText mEdtEmail;
    // 1:表示手机登录 2:表示邮箱登录
    private int loginWay;
    private OpenARequestImp openARequest = OpenARequestImp.getInstance();
    /**
     * Login response parsed inside the reset chain; only its access token is used, to authorise
     * setPassword.
     */
    private TokenMsg tokenMsg;
    private Button mBtnSendCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
    }

    @Override
    public void initView() {
        super.initView();
        mTvPhone = findViewById(R.id.tv_phone);
        mEdtPhone = findViewById(R.id.edt_phone);
        mEdtPwd = findViewById(R.id.edt_pwd);
        mEdtCode = findViewById(R.id.edt_code);
        mEdtEmail = findViewById(R.id.edt_email);
        mSubmit = findViewById(R.id.btn_reset);
        mLayLoginByEmail = findViewById(R.id.lay_login_by_email);
        mLayLoginByPhone = findViewById(R.id.lay_login_by_phone);
        mBtnBack = findViewById(R.id.btn_back);
        mBtnSendCode = findViewById(R.id.btn_send_code);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        mTvPhone.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        new UiUtils().setBtnChangeFromEdt(mSubmit, mEdtPwd, mEdtCode);
        mBtnBack.setOnClickListener(this);
        mBtnSendCode.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Defaults to -1 when the extra is missing; then neither branch runs, and sendCode and
        // setPassword treat the value as email because they test only for 1.
        loginWay = getIntent().getIntExtra("loginWay", -1);
        // Email mode hides the phone layout, so only the email field stays visible.
        if (loginWay == 2) {
            mLayLoginByPhone.setVisibility(View.GONE);
            mEdtEmail.setText(getIntent().getStringExtra("userName"));
        }
        if (loginWay == 1) {
            mTvPhone.setText(getIntent().getStringExtra("countryCode"));
            mEdtPhone.setText(getIntent().getStringExtra("userName"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset:
                setPassword();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_send_code:
                showSendConfirmDialog();
                break;
        }
    }

    public void sendCode() {
        String account;
        if (loginWay == 1) {
            account = mEdtPhone.getText().toString();
        } else {
            account = mEdtEmail.getText().toString();
        }
        // Stays null in email mode, so no country code is sent.
        String countryCode = null;
        String codeWithStr = mTvPhone.getText().toString();
        if (loginWay == 1) {
            // Takes the text after the first "+", e.g. "China +86" gives "86"; without a "+",
            // indexOf returns -1 and substring(0) keeps the whole text.
            countryCode = codeWithStr.substring(codeWithStr.indexOf("+") + 1);
        }
        openARequest.sendCode(account, countryCode, "2", new EasySuccess<String>() {
            @Override
            public void onSuccess(String success) {
                // Counts down 60060 ms in 1000 ms ticks on the send button, started only after the
                // server reports the code as sent.
                new CountDownTimerUtil(60 * 1000 + 60, 1000, mBtnSendCode).start();
            }
        });
    }

    public void setPassword() {
        final String password = mEdtPwd.getText().toString();
        // A leading space is rejected before the length check.
        if (password.startsWith(" ")) {
            ToastUtil.showCusToast(getString(R.string.password_first_not_space));
            return;
        }
        // Accepts 6 to 16 characters inclusive, e.g. 5 is rejected and 16 is accepted.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.showCusToast(getString(R.string.login_pwd_length_err));
            return;
        }
        // The progress dialog is dismissed either in the error handler or after success.
        showProgressDialog();
        String account;
        if (loginWay == 1) {
            account = mEdtPhone.getText().toString();
        } else {
            account = mEdtEmail.getText().toString();
        }
        // flatMap runs setPassword only after loginByCode emits. A failure in either request skips
        // the rest and reaches onErrorReturn.
        openARequest.loginByCode(account, mEdtCode.getText().toString())
                .flatMap(new Function<String, Observable>() {
                    @Override
                    public Observable apply(String s) {
                        // Keeps the parsed token in the field; its access token authorises the
                        // password change.
                        tokenMsg = JSON.parseObject(s, TokenMsg.class);
                        return openARequest.setPassword(password, tokenMsg.getAccessToken());
                    }
                })
                .onErrorReturn(new Function<Throwable, String>() {
                    @Override
                    public String apply(Throwable e) throws Exception {
                        dismissProgressDialog();
                        UiActionUtils.toastAccordingErrorCode(e instanceof OaException ? ((OaException) e).code : ErrorCode.CODE_UNKOWN_ERROR);
                        return "error";
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // Skips the "error" marker; only a real result shows the success toast and
                        // closes the screen.
                        if (!"error".equals(s)) {
                            ToastUtil.showCusToast(getString(R.string.reset_pwd_success));
                            ForgetPwdActivity.this.finish();
                            dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * Builds the confirmation text from the current fields: the confirm string, a new line, then
     * "+86 12345" for phone or the plain address for email.
     */
    private void showSendConfirmDialog() {
        String msg;
        if (loginWay == 1) {
            String phone = mEdtPhone.getText().toString();
            String countryCode = "";
            String codeWithStr = mTvPhone.getText().toString();
            if (loginWay == 1) {
                countryCode = codeWithStr.substring(codeWithStr.indexOf("+") + 1);
            }
            msg = getString(R.string.confirm_send) + "\n+" + countryCode + " " + phone;
        } else {
            String email = mEdtEmail.getText().toString();
            msg = getString(R.string.confirm_send) + "\n" + email;
        }
        new CustomDialog.Builder(this)
                .setMessage(msg)
                .setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendCode();
                    }
                })
                .setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }
}
