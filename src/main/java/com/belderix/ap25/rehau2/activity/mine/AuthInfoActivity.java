/*
 * Detail page for the linked third-party account. It shows a manual image chosen by locale and one
 * button that unbinds the account and then opens AuthActivity to authorize again. AuthListActivity
 * starts it with a bound flag, and when that flag is true the button is disabled. When
 * AuthActivity comes back with RESULT_OK, this page passes RESULT_OK to its own caller and closes,
 * which is how AuthListActivity learns of a new binding.
 */
package com.belderix.ap25.rehau2.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.bumptech.glide.Glide;
import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.openaui.utils.LocaleUtils;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.rehau2.R;

import java.util.Locale;
import java.util.Map;

public class AuthInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private ImageView mImgClose;
    private ImageView mImgTmallGenie;
    private Button mBtnAccredit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_info);
    }

    @Override
    public void initView() {
        super.initView();

        mTvTitle = findViewById(R.id.tv_title);

        mImgClose = findViewById(R.id.img_close);

        mBtnAccredit = findViewById(R.id.btn_accredit);

        mImgTmallGenie = findViewById(R.id.img_tmall_genie);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mImgClose.setOnClickListener(this);
        mBtnAccredit.setOnClickListener(this);

        // A true flag disables the button and swaps its background; a missing extra counts as
        // false.
        if (getIntent().getBooleanExtra("key_is_tmall_genie_bound",false)){
            mBtnAccredit.setEnabled(false);
            mBtnAccredit.setBackground(getResources().getDrawable(R.drawable.shape_btn_next));
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_close:
                finish();
                break;
            case R.id.btn_accredit:
                unbindAccount();
                break;
            default:
                break;
        }
    }

    public static void skipFrom(Activity act, boolean isTmallBound){
        Intent intent = new Intent(act, AuthInfoActivity.class);
        intent.putExtra("key_is_tmall_genie_bound",isTmallBound);
        // Request code 1 is the value that AuthListActivity.onActivityResult checks for.
        act.startActivityForResult(intent, 1);
    }

    @Override
    public void initData() {
        super.initData();
        mTvTitle.setText(getString(R.string.tmall_genie));



        Locale cur= LocaleUtils.getCurrentLocale(this);

        String url="http://assets.vendor.example/manual/";

        // The match uses exact Locale equality: only zh and zh_CN pick the Chinese image, and
        // zh_TW or any other locale gets the English one.
        if(cur.equals(Locale.CHINESE) || cur.equals(Locale.SIMPLIFIED_CHINESE)) {
            url=url+"manual_cn.png";
        }else{
            url=url+"manual_en.png";
        }


        Glide.with(this).load(url).into(mImgTmallGenie);
    }

    /**
     * 解除绑定
     */
    public void unbindAccount() {
        JSONObject requestParams = new JSONObject();
        requestParams.put("accountType", "TAOBAO");

        Map<String, Object> params = requestParams.getInnerMap();
        IoTRequest request = new IoTRequestBuilder().setAuthType("iotAuth").setApiVersion("1.0.5").setPath("/account/thirdparty/unbind")
                .setParams(params).setScheme(Scheme.HTTPS).build();

        showProgressDialog();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

                ToastUtil.showCusToast(e.getMessage());

                dismissProgressDialog();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Any response, whatever its code, dismisses the dialog and opens AuthActivity;
                // only onFailure stops the flow, with a toast.
                dismissProgressDialog();
                AuthActivity.skipFrom(AuthInfoActivity.this);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful bind in AuthActivity is passed on; if AuthActivity closes without it,
        // this page stays open.
        if (requestCode==AuthActivity.INTENT_TO_TMALL_AUTH&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
