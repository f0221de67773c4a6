/*
 * Shows a product's user manual in a WebView. skipFrom passes the product id and plays an opening
 * animation. initEvent sends an HTTPS GET to a manual service with the language, an app id and
 * that product key. The WebView then loads the "url" field of the JSON reply. The close button
 * finishes the screen, and the overridden finish plays the matching closing animation.
 */
package com.belderix.ap25.rehau2.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.openaui.network.EasyHttpsImp;
import com.belderix.ap25.openaui.utils.LocaleUtils;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.rehau2.R;

import java.util.HashMap;
import java.util.Locale;

public class UserManualActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private WebView mWebView;
    private ImageView mImgClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
    }

    public static void skipFrom(Activity activity, String productId) {
        Intent intent = new Intent(activity, UserManualActivity.class);
        intent.putExtra("key_product_id", productId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open2, R.anim.activity_close_default);
    }


    @Override
    public void initView() {
        super.initView();
        mTvTitle = findViewById(R.id.tv_title);
        mWebView = findViewById(R.id.web_view);
        mImgClose = findViewById(R.id.img_close);
        // Enables JavaScript and fits the page to the screen width: a single-column layout,
        // overview mode and a wide viewport.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // Returning false lets the WebView load followed links itself, so they do not leave the
        // screen.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mImgClose.setOnClickListener(this);

        // Only Chinese and English set "lang". With a German locale, for example, the request
        // carries just "appid" and "product_key".
        Locale locale = LocaleUtils.getCurrentLocale(this);
        HashMap<String, Object> params = new HashMap<>();
        if (locale.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            params.put("lang", "zh-CN");
        }
        if (locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            params.put("lang", "en-US");
        }
        params.put("appid", "YOUR_APP_ID");
        params.put("product_key", getIntent().getStringExtra("key_product_id"));
        EasyHttpsImp.getInstance().doHttpsGet("https://manual-service.example/web/usermanual/url", params, new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String s) {
                // Expects a JSON object with a string "url" field, which is loaded as the manual
                // page.
                String url = JSON.parseObject(s).getString("url");
                mWebView.loadUrl(url);
            }

            @Override
            public void onError(OaException e) {
                UiActionUtils.toastAccordingErrorCode(e.code);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mTvTitle.setText(getString(R.string.userManual));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Every way of finishing, including the close button, plays the activity_close2 exit
     * animation; 0 means no enter animation for the screen revealed.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_close2);
    }
}
