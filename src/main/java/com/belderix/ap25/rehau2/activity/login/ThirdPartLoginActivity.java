/*
 * Third-party login screen that reuses the phone-binding flow of BaseThirdIBindPhoneActivity,
 * adding only this layout, a send-code countdown and button-state wiring.
 */
package com.belderix.ap25.rehau2.activity.login;

import android.os.Bundle;
import android.widget.Button;

import com.belderix.ap25.openaui.ui.Login1.BaseThirdIBindPhoneActivity;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.openaui.utils.CountDownTimerUtil;
import com.belderix.ap25.rehau2.util.UiUtils;

public class ThirdPartLoginActivity extends BaseThirdIBindPhoneActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_part_login);
    }

    @Override
    public void onSendCodeSuccess()
    {
        // When the send-code success hook runs, it starts the same countdown on mBtnGetCode that
        // RegisterActivity uses on its own send button.
        new CountDownTimerUtil(60060L, 1000, mBtnGetCode).start();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Runs after the base class's events are set up; the cast is there because UiUtils takes a
        // Button.
        new UiUtils().setBtnChangeFromEdt((Button)mBtnBindPhone,mEdtCode,mEdtBindPhone);
    }
}
