/*
 * Lists the products that can be paired and starts pairing for the one tapped. The list comes from
 * the cloud as JSON, is sorted by SupportDeviceListItem's own order, and is handed to the adapter.
 * Tapping a row opens step 1 with that product. The scan button opens device scanning, and a
 * RESULT_OK from that scan closes this screen.
 */
package com.belderix.ap25.rehau2.activity.pair_device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openanetwork.presenter.LivinglinkPresenter;
import com.belderix.ap25.openaui.adapter.recyclerview.BaseRVAdapter;
import com.belderix.ap25.openaui.adapter.recyclerview.ViewHolder;
import com.belderix.ap25.openaui.base.BaseTitleBarActivity;
import com.belderix.ap25.openaui.utils.ActivityManagement;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.activity.device.DeviceScanActivity;
import com.belderix.ap25.rehau2.adapter.PairDeviceListAdapter;
import com.belderix.ap25.rehau2.bean.SupportDeviceListItem;

import java.util.ArrayList;
import java.util.Collections;

/** The products that can be added; a product starts its pairing steps, the scan button adds a shared device. */
public class DeviceListActivity extends BaseTitleBarActivity {

    private RecyclerView mRvProducts;
    /**
     * The list the adapter was built with. Item clicks read it by position, so its order must
     * match the rows shown.
     */
    private final ArrayList<SupportDeviceListItem> mProducts = new ArrayList<>();
    private PairDeviceListAdapter mAdapter;

    public static void skipFrom(Activity activity) {
        activity.startActivity(new Intent(activity, DeviceListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        // Listed among the pairing screens, so removePairDeviceAll also closes this list.
        ActivityManagement.getInstance().addActivityPairDevice(this);
    }

    @Override
    public void initView() {
        super.initView();
        mRvProducts = findViewById(R.id.rv_products);
        mRvProducts.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PairDeviceListAdapter(this, mProducts, R.layout.item_pair_device);
        mRvProducts.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewHolder holder, View view, int position) {
                AddDeviceStep1Activity.skipFrom(DeviceListActivity.this, mProducts.get(position));
            }
        });
        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceScanActivity.skipFrom(DeviceListActivity.this);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        LivinglinkPresenter.getInstance().getSupportDeviceListFromSever(new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String s) {
                // The parsed list is copied into an ArrayList and sorted with Collections.sort,
                // which needs SupportDeviceListItem to be Comparable.
                ArrayList<SupportDeviceListItem> products = new ArrayList<>(JSON.parseArray(s, SupportDeviceListItem.class));
                Collections.sort(products);
                // The sorted products replace whatever the adapter showed before.
                mAdapter.replaceAll(products);
            }

            @Override
            public void onError(OaException e) {
                // On error the list keeps its previous rows, which are empty on first load.
                UiActionUtils.toastAccordingErrorCode(e.code);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan closes the list. A cancelled scan returns the user here.
        if (requestCode == DeviceScanActivity.REQUEST_SCAN_DEVICE && resultCode == RESULT_OK) {
            finish();
        }
    }
}
