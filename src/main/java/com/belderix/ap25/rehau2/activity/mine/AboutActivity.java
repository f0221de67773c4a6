/*
 * Shows a title and a text block, filled here with the app name and its version code. The
 * protected show method lets a subclass reuse the layout with its own title and text.
 */
package com.belderix.ap25.rehau2.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.openaui.utils.CommonUtil;
import com.belderix.ap25.rehau2.R;

/**
 * About the app: its name and version.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        findViewById(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The version code is formatted into the about_version string and placed on a second line
        // under the app name.
        show(R.string.mine_about, getString(R.string.app_name) + "\n"
                + getString(R.string.about_version, CommonUtil.getVersionCode(this)));
    }

    protected void show(int title, CharSequence text) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_about_text)).setText(text);
    }

    @Override
    public void onClick(View v) {
        // Only the close image gets this listener, so any click closes the page.
        finish();
    }
}
