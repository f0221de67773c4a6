/*
 * Shows the privacy policy page and closes it from its close button. skipFrom lets other screens
 * open it without building the intent themselves.
 */
package com.belderix.ap25.rehau2.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.rehau2.R;

/**
 * Shows the privacy policy that the splash privacy panel and the mine tab link to.
 */
public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener {

    private Button mBtnClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }

    /**
     * A static launcher, so callers need only their own activity.
     */
    public static void skipFrom(Activity activity) {
        activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
    }

    @Override
    public void initView() {
        super.initView();
        mBtnClose = findViewById(R.id.btn_close);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mBtnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checks the id so that only the close button finishes the page, even if this listener is
        // attached to more views.
        if (v.getId() == R.id.btn_close) {
            finish();
        }
    }
}
