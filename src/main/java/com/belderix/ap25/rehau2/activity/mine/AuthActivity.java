/*
 * Web page for authorizing a third-party account. initView enables JavaScript, installs the
 * WebViewClient and loads the OAuth authorize page. Every navigation passes through
 * shouldOverrideUrlLoading, where isTokenUrl looks for a "code=" parameter and stores its value in
 * mAuthCode. When one is found, bindAccount sends it to the /account/taobao/bind API, and a 200
 * answer sets RESULT_OK and finishes. AuthInfoActivity waits for that result under
 * INTENT_TO_TMALL_AUTH.
 */
package com.belderix.ap25.rehau2.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

public class AuthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The requestCode that AuthInfoActivity checks in onActivityResult.
     */
    public static final int INTENT_TO_TMALL_AUTH = 1;

    private TextView mTvTitle;

    private WebView mWebView;

    /**
     * Written only by isTokenUrl and read by bindAccount right after, so it holds the code from
     * the most recent matching redirect.
     */
    private String mAuthCode;

    private ImageView mImgClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
    }

    @Override
    public void initView() {
        super.initView();

        mTvTitle = findViewById(R.id.tv_title);

        mWebView = findViewById(R.id.web_view);

        mImgClose = findViewById(R.id.img_close);

        mTvTitle.setText(getString(R.string.auth_app));

        mWebView.getSettings().setJavaScriptEnabled(true);//设置能够跟JavaScript沟通.调用JavaScript
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // The client is set before loadUrl, so redirects from the very first page already pass
        // through it.
        setWebClient();
        mWebView.loadUrl("https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=http://air.vendor.example/&view=wap");
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * 设置WebClient
     */
    private void setWebClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                //所有跳转的链接地址都会在此方法中回调

                if (isTokenUrl(url)) {
                    bindAccount(mAuthCode);
                    return true;
                }
                view.loadUrl(url);
                return false;

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
    }


    /**
     * 绑定账号
     */
    public void bindAccount(String authCode) {

        JSONObject requestParams = new JSONObject();
        // A null code leaves the params empty rather than sending a null value.
        if (authCode != null) {
            requestParams.put("authCode", authCode);
        }

        Map<String, Object> params = requestParams.getInnerMap();
        IoTRequest request = new IoTRequestBuilder().setAuthType("iotAuth").setApiVersion("1.0.5").setPath("/account/taobao/bind")
                .setParams(params).setScheme(Scheme.HTTPS).build();

        // Both callbacks dismiss the dialog; in onResponse this happens before the work posted to
        // the UI thread.
        showProgressDialog();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

                ToastUtil.showCusToast(e.getMessage());
                dismissProgressDialog();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                dismissProgressDialog();

                // The toast, setResult and finish are posted to the UI thread. An answer other
                // than 200 binds nothing and only shows its message.
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ioTResponse.getCode() != 200) {
                            ToastUtil.showCusToast(ioTResponse.getLocalizedMsg());
                            return;
                        }
                        ToastUtil.showCusToast(getString(R.string.bind_successfully));
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });

    }

    /**
     * Returns true only when "code=" is followed by a value and at least one more parameter.
     * "…?code=abc&state=x" splits into "abc&state=x", then into "abc" and "state=x", so mAuthCode
     * becomes "abc". "…?code=abc" on its own gives one part and returns false, leaving mAuthCode
     * unchanged.
     */
    private boolean isTokenUrl(String url) {
        boolean isTokenUrl = false;
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("code=")) {
                String firstToken = "code=";
                String paramSeparator = "&";
                String[] urls = url.split(firstToken);
                if (urls.length > 1) {
                    String[] parts = urls[1].split(paramSeparator);
                    if (parts.length > 1) {
                        mAuthCode = parts[0];
                        isTokenUrl = true;
                    }
                }
            }
        }
        return isTokenUrl;
    }

    @Override
    public void initEvent() {
        super.initEvent();

        mImgClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_close:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Uses INTENT_TO_TMALL_AUTH as the request code so that the caller's onActivityResult can
     * recognise the result.
     */
    public static void skipFrom(Activity act) {
        Intent intent = new Intent(act, AuthActivity.class);
        act.startActivityForResult(intent, INTENT_TO_TMALL_AUTH);
        act.overridePendingTransition(R.anim.activity_open2, R.anim.activity_close_default);
    }

    @Override
    public void finish() {
        // Every exit, whether by the close button or by a successful bind, goes through here and
        // gets the closing animation.
        super.finish();
        overridePendingTransition(0, R.anim.activity_close2);
    }
}
