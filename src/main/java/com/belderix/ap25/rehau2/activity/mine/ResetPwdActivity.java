/*
 * Lets a signed-in user change their password and then forces a fresh sign-in. `resetPwd` checks
 * the three fields locally and compares the old password with the one saved under "sp_login_pwd"
 * before it calls `setPassword`. Each later step runs only when the one before it succeeds:
 * `setPassword`, then `unBindMobleConnection`, then `logout`. A failed unbind or logout shows the
 * `logOutFailed` toast and leaves the user on this screen, still signed in.
 */
package com.belderix.ap25.rehau2.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.aliyun.alink.linksdk.channel.core.base.AError;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileRequestListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.belderix.ap25.openanetwork.contract.EasySuccess;
import com.belderix.ap25.openaui.base.BaseTitleBarActivity;
import com.belderix.ap25.openaui.network.OpenARequestImp;
import com.belderix.ap25.openaui.utils.ActivityManagement;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.activity.login.InputPwdActivity;
import com.belderix.ap25.rehau2.util.UiUtils;

public class ResetPwdActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private EditText mEdtOldPwd;
    private EditText mEdtNewPwd;
    private EditText mEdtConfirmPwd;
    private Button mBtnConfirm;
    /**
     * Request singleton taken once in the constructor; `resetPwd` uses it to send the new
     * password.
     */
    private OpenARequestImp mOpenARequest;

    public ResetPwdActivity() {
        mOpenARequest = OpenARequestImp.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
    }

    @Override
    public void initView() {
        super.initView();
        mEdtOldPwd = findViewById(R.id.edt_old_pwd);
        mEdtNewPwd = findViewById(R.id.edt_new_pwd);
        mEdtConfirmPwd = findViewById(R.id.edt_confirm_pwd);
        mBtnConfirm = findViewById(R.id.btn_confirm);


    }

    @Override
    public void initEvent() {
        super.initEvent();
        mBtnConfirm.setOnClickListener(this);
        new UiUtils().setBtnChangeFromEdt(mBtnConfirm, mEdtOldPwd, mEdtNewPwd, mEdtConfirmPwd);
    }

    @Override
    public void initData() {
        super.initData();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            resetPwd();
        }
    }

    private void resetPwd() {
        String oldPwd = mEdtOldPwd.getText().toString();
        String newPwd = mEdtNewPwd.getText().toString();
        String confirmpwd = mEdtConfirmPwd.getText().toString();
        // Only a leading space is rejected, so " abc123" fails here while "abc123 " passes on to
        // the length check.
        if (oldPwd.startsWith(" ") || newPwd.startsWith(" ") || confirmpwd.startsWith(" ")) {
            ToastUtil.showCusToast(getString(R.string.password_first_not_space));
            return;
        }

        // All three lengths must lie in 6..16 inclusive: a 5-character old password fails, and 16
        // characters pass.
        if (!(oldPwd.length() >= 6 && oldPwd.length() <= 16
                && newPwd.length() >= 6 && newPwd.length() <= 16
                && confirmpwd.length() >= 6 && confirmpwd.length() <= 16)) {
            ToastUtil.showCusToast(getString(R.string.login_pwd_length_err));
            return;
        }

        // This runs after the length check, so the mismatch message only appears when both new
        // entries already have valid lengths.
        if (!newPwd.equals(confirmpwd)) {
            ToastUtil.showCusToast(getString(R.string.pwdInconsistent));
            return;
        }

        // The old password is checked on the device against the stored login password, so a wrong
        // entry never reaches the server.
        String loginPwd = SPUtils.getInstance().getString("sp_login_pwd");
        if (!oldPwd.equals(loginPwd)) {
            ToastUtil.showCusToast(getString(R.string.oldPasswordIncorrectly));
            return;
        }

        // The new password is read again from its field; this is the same text as `newPwd`, which
        // was already validated.
        mOpenARequest.setPassword(mEdtNewPwd.getText().toString(), new EasySuccess() {
            @Override
            public void onSuccess(Object object) {
                unBindMobleConnection();
            }
        });

    }

    //解绑客户端连接，然后退出
    private void unBindMobleConnection() {
        // The account is unbound from the mobile channel before logout; logout runs only if the
        // unbind succeeds.
        MobileChannel.getInstance().unBindAccount(new IMobileRequestListener() {
            @Override
            public void onSuccess(String s) {
                logout();
            }

            @Override
            public void onFailure(AError aError) {
                ToastUtil.showCusToast(getString(R.string.logOutFailed));
            }
        });
    }

    public void logout() {
        LoginBusiness.logout(new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                // The success toast waits for the whole chain, so a password changed on the server
                // but followed by a failed logout shows `logOutFailed` instead.
                ToastUtil.showCusToast(getString(R.string.reset_pwd_success));
                //退出成功后将userName和登录方式传递给输入密码页面
                Intent intent = new Intent(ResetPwdActivity.this, InputPwdActivity.class);
                intent.putExtra("userName", SPUtils.getInstance().getString("sp_user_name"));
                int loginWay = SPUtils.getInstance().getInt("sp_login_way");
                intent.putExtra("loginWay", loginWay);
                // Only login way 1 also carries the saved country code; any other value sends just
                // the user name and login way.
                if (loginWay == 1) {
                    //如果是手机登录方式，传递国家码
                    intent.putExtra("countryCode", SPUtils.getInstance().getString("sp_country_code"));
                }
                // Both tokens are blanked before the next screen opens, so they cannot be reused
                // after logout.
                SPUtils.getInstance().put("sp_token", "");
                SPUtils.getInstance().put("sp_refresh_token", "");
                startActivity(intent);
                // `removeAll` runs after `startActivity`, so the input-password screen is launched
                // before the existing activities are cleared.
                ActivityManagement.removeAll();
            }

            @Override
            public void onLogoutFailed(int code, String error) {
                ToastUtil.showCusToast(getString(R.string.logOutFailed));
            }
        });
    }
}
