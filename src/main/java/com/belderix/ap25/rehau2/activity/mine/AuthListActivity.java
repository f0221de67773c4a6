/*
 * Voice-control settings list with one entry for the third-party account. initEvent calls
 * checkTmallIsBound, which queries /account/thirdparty/get. A non-empty 200 answer marks the entry
 * authorized and sets isTmallGenieAuth. Tapping the entry opens AuthInfoActivity with that flag,
 * and a RESULT_OK returned under request code 1 also marks the entry authorized.
 */
package com.belderix.ap25.rehau2.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.rehau2.R;

import java.util.Map;

public class AuthListActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;

    private ConstraintLayout mLayAuthTmallGenie;

    private ImageView mImgClose;

    private TextView mTvTmallGenieIsAuth;

    //天猫精灵是否授权
    private boolean isTmallGenieAuth = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_list);
    }

    public static void skipFrom(Activity act) {
        act.startActivity(new Intent(act, AuthListActivity.class));
        act.overridePendingTransition(R.anim.activity_open2, R.anim.activity_close_default);
    }

    @Override
    public void initView() {
        super.initView();

        mTvTitle = findViewById(R.id.tv_title);

        mImgClose = findViewById(R.id.img_close);

        mLayAuthTmallGenie = findViewById(R.id.lay_auth_tmall_genie);

        mTvTmallGenieIsAuth = findViewById(R.id.tv_tmall_genie_auth);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mImgClose.setOnClickListener(this);
        mLayAuthTmallGenie.setOnClickListener(this);

        // Runs on every creation without a progress dialog, so the label keeps its layout text
        // until the answer arrives.
        checkTmallIsBound();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_close:
                finish();
                break;
            case R.id.lay_auth_tmall_genie:
                // Passes whatever the check or a returned result last set; if the check has not
                // answered yet, the flag is still false.
                AuthInfoActivity.skipFrom(this,isTmallGenieAuth);
                break;
            default:
                break;
        }
    }


    /**
     * 检查天猫精灵是否授权
     */
    public void checkTmallIsBound() {
        JSONObject requestParams = new JSONObject();
        requestParams.put("accountType", "TAOBAO");

        Map<String, Object> params = requestParams.getInnerMap();
        IoTRequest request = new IoTRequestBuilder().setAuthType("iotAuth").setApiVersion("1.0.5").setPath("/account/thirdparty/get")
                .setParams(params).setScheme(Scheme.HTTPS).build();
        // The request goes out at once; on failure only the exception message is shown and the
        // flag stays false.
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                ToastUtil.showCusToast(e.getMessage());
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {


                // A 200 answer with non-empty data counts as bound. Anything else (no data when
                // unbound) leaves both the text and the flag unchanged. The view is set on the UI
                // thread.
                if (ioTResponse.getCode() == 200 && ioTResponse.getData() != null && !TextUtils.isEmpty(ioTResponse.getData().toString())) {
                    runUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isTmallGenieAuth = true;
                            mTvTmallGenieIsAuth.setText(getString(R.string.authorized));
                        }
                    });
                }

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mTvTitle.setText(getString(R.string.voice_control));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches AuthInfoActivity.skipFrom. Nothing in this class sets the flag
        // back to false.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mTvTmallGenieIsAuth.setText(getString(R.string.authorized));
            isTmallGenieAuth = true;
        }
    }
}
