/*
 * Hosts the two tab screens of the main page in one container and switches between them. Both
 * fragments are created and added once, in initData, and stay attached. Each switch only shows one
 * fragment and hides the other. The same switch marks the matching tab label as selected, so the
 * label and the visible fragment always agree.
 */
package com.belderix.ap25.rehau2.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.fragment.HomeFragment;
import com.belderix.ap25.rehau2.fragment.MineFragment;

/**
 * The main screen after login: the device list (Home) and the account settings (Mine) as two tabs.
 */
@Route(path = "/page/main")
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvTabHome;
    private TextView mTvTabMine;
    /**
     * Kept as fields so showTab can show and hide the same two instances on every switch instead
     * of creating new ones.
     */
    private Fragment mHomeFragment;
    private Fragment mMineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initView() {
        super.initView();
        mTvTabHome = findViewById(R.id.tv_tab_home);
        mTvTabMine = findViewById(R.id.tv_tab_mine);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mTvTabHome.setOnClickListener(this);
        mTvTabMine.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mHomeFragment = HomeFragment.newInstance();
        mMineFragment = MineFragment.newInstance();
        // Both fragments go into the same container. commitNow adds them synchronously, so the
        // show/hide transaction in the next call already finds them attached.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, mHomeFragment)
                .add(R.id.fl_container, mMineFragment)
                .commitNow();
        // The home tab is shown first. Without this call both fragments would stay visible, one
        // over the other.
        showTab(true);
    }

    @Override
    public void onClick(View v) {
        // Only the two tab labels are given this listener, so any id other than the home tab's
        // means the mine tab.
        showTab(v.getId() == R.id.tv_tab_home);
    }

    /**
     * For home = true, home's label is selected and its fragment shown while mine is hidden, and
     * the reverse for false. Exactly one tab is active after each call.
     */
    private void showTab(boolean home) {
        mTvTabHome.setSelected(home);
        mTvTabMine.setSelected(!home);
        getSupportFragmentManager().beginTransaction()
                .show(home ? mHomeFragment : mMineFragment)
                .hide(home ? mMineFragment : mHomeFragment)
                .commit();
    }
}
