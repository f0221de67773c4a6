/*
 * Adds a CustomTopBar with id cus_top_bar to BaseActivity's init sequence: initView finds it,
 * initEvent registers this activity as its listener, and initData sets its title from the
 * "sp_titlebar_title" intent extra. A left click finishes the activity, and a right click does
 * nothing unless overridden.
 */
package com.belderix.ap25.openaui.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belderix.ap25.openaui.R;
import com.belderix.ap25.openaui.widget.topbar.CustomTopBar;
import com.belderix.ap25.openaui.widget.topbar.TopBarClickListener;

public abstract class BaseTitleBarActivity extends BaseActivity implements TopBarClickListener {

    private CustomTopBar mCustomTopBar;

    @Override
    public void initView() {
        super.initView();
        mCustomTopBar = findView(R.id.cus_top_bar);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        if (mCustomTopBar != null)
            mCustomTopBar.setTopBarListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        String title = intent.getStringExtra("sp_titlebar_title");
        if (!TextUtils.isEmpty(title)) {
            // Unlike initEvent, this has no null check, so a layout that passes a title extra must
            // contain the top bar.
            mCustomTopBar.setTitle(title);
        }
    }

    @Override
    public void onTopBarLeftClick(View view) {
        finish();
    }

    @Override
    public void onTopBarRightClick(View view) {

    }
}
