/*
 * After a third-party sign-in, binds a phone number to that account. The get-code button passes
 * area code and phone to ThirdBindPresenter, which checks the account and sends a login or
 * register code. The bind button first logs in by code to get a token, then asks the presenter to
 * link the third-party id. On success it returns the TokenMsg to the launching activity and
 * finishes. The area code comes from CountryActivity and is kept as text in mTvAreaCode.
 */
package com.belderix.ap25.openaui.ui.Login1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.area.CountryActivity;
import com.belderix.ap25.openanetwork.bean.TokenMsg;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openaui.R;
import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.openaui.contract.ThirdBindContract;
import com.belderix.ap25.openaui.network.OpenARequestImp;
import com.belderix.ap25.openaui.presenter.ThirdBindPresenter;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.openaui.utils.UiActionUtils;

/**
 * 第三方应用登录后，绑定手机
 */
public class BaseThirdIBindPhoneActivity extends BaseActivity implements View.OnClickListener, ThirdBindContract.IThirdBindView {


    /**
     * Matched in onActivityResult to pick up the country chosen in CountryActivity.
     */
    private static final int REQUEST_TO_SELECT_COUNTRY = 100;
    protected EditText mEdtBindPhone;
    protected TextView mBtnBindPhone;
    protected TextView mTvAreaCode;
    protected TextView mBtnGetCode;
    protected EditText mEdtCode;
    protected View mBack;
    /**
     * Created in initData with this activity as its view, so presenter callbacks land here.
     */
    private ThirdBindPresenter thirdBindPresenter;

    @Override
    public void initView() {
        super.initView();
        mEdtBindPhone = findViewById(R.id.bindphone_et_phone);
        mBtnBindPhone = findViewById(R.id.bindphone_btn_tobind);
        mBtnGetCode = findViewById(R.id.bindphone_btn_send_code);
        mTvAreaCode = findViewById(R.id.bindphone_tv_areaCode);
        mEdtCode = findViewById(R.id.bindphone_et_code);
        mBack = findViewById(R.id.bindphone_view_back);

    }

    @Override
    public void initData() {
        super.initData();
        thirdBindPresenter = new ThirdBindPresenter(this);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        if (mBtnBindPhone != null) {
            mBtnBindPhone.setOnClickListener(this);
        }
        if (mBtnGetCode != null) {
            mBtnGetCode.setOnClickListener(this);

        }
        if (mBack != null) {
            mBack.setOnClickListener(this);
        }
        if (mTvAreaCode != null) {
            mTvAreaCode.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();


        if (mBtnGetCode != null && id == mBtnGetCode.getId()) {
            String code = mTvAreaCode.getText().toString();
            // Takes the text after the first "+": "+86" gives "86"; with no "+", indexOf is -1 and
            // the whole text is used.
            String areaCode = code.substring(code.indexOf("+") + 1);

            String phoneNum = mEdtBindPhone.getText().toString();
            thirdBindPresenter.checkPhoneNum(areaCode, phoneNum);
        }

        if (mBtnBindPhone != null && id == mBtnBindPhone.getId()) {
            // The third-party id and platform come from the launching intent; the platform falls
            // back to 1 when that extra is missing.
            bindThirdPartPlat(getIntent().getStringExtra("key_thrid_part_id"),
                    getIntent().getIntExtra("key_thrid_part_type", 1));
        }
        if (mBack != null && id == mBack.getId()) {
            this.finish();
        }

        if (mTvAreaCode != null && id == mTvAreaCode.getId()) {
            skipToCountrySelect();
        }
    }

    private void bindThirdPartPlat(String thirdPartId, int plat) {

        // The dialog stays up across both requests and is dismissed on either error or in
        // onBindSuccess.
        showLoadingDialog();
        String code = mTvAreaCode.getText().toString();
        String areaCode = code.substring(code.indexOf("+") + 1);

        String phoneNum = mEdtBindPhone.getText().toString();
        String veriCode = mEdtCode.getText().toString();

        // First step of binding: a code login with the entered phone and code returns the token
        // needed for the bind call.
        OpenARequestImp.getInstance().loginByCode(areaCode, phoneNum, veriCode, new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String result) {
                // The result string is parsed as TokenMsg JSON before it is passed to the
                // presenter.
                TokenMsg tokenMsg = JSON.parseObject(result, TokenMsg.class);
                thirdBindPresenter.bindThirdPartId(plat, thirdPartId, tokenMsg);

            }

            @Override
            public void onError(OaException error) {
                dismissLoadingDialog();
                UiActionUtils.toastAccordingErrorCode(error.code);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TO_SELECT_COUNTRY && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            // CountryActivity returns the code under "countryNumber"; it replaces the shown text,
            // and the part after its "+" becomes the area code sent.
            String countryNumber = extras.getString("countryNumber");
            mTvAreaCode.setText(countryNumber);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBindSuccess(TokenMsg msg) {

        ToastUtil.showCusToast(getString(R.string.bind_successfully));
        dismissLoadingDialog();
        Intent intent = new Intent();
        //将token传递给上一级activity
        intent.putExtra("sp_token", msg);
        // The caller gets RESULT_OK with the whole TokenMsg under the "sp_token" extra.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSendCodeSuccess() {

    }

    /**
     * 跳转到国家码选择
     */
    private void skipToCountrySelect() {
        Intent intent = new Intent();
        intent.setClass(this, CountryActivity.class);
        startActivityForResult(intent, REQUEST_TO_SELECT_COUNTRY);

    }

    @Override
    public void dismissLoadingDialog() {
        dismissProgressDialog();
    }

    @Override
    public void showLoadingDialog() {
        showProgressDialog();
    }
}
