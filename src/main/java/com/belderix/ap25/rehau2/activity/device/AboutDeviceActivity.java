/*
 * Shows a device's hardware details. skipFrom puts a device record into the intent under
 * "key_device_info" and opens the screen with a custom enter animation. initData reads the record
 * back and asks the presenter for the device's properties by iotId. The response is parsed twice,
 * because the product info value is itself a JSON string, and the resulting ProductInfo fills five
 * text views. The close icon calls finish, which plays its own exit animation.
 */
package com.belderix.ap25.rehau2.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openanetwork.presenter.LivinglinkPresenter;
import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.bean.DevicePropertyBean;
import com.belderix.ap25.rehau2.bean.ProductInfo;
import com.belderix.ap25.rehau2.bean.UserDeviceBean;

public class AboutDeviceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Device record read from the launching intent; only its iotId is used, as the key for the
     * property request.
     */
    private UserDeviceBean.DataBean mDeviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_device);
    }

    /**
     * Bound in initView; initEvent sets a listener on mImgClose, so initView has to run first or
     * that call hits a null field.
     */
    private ImageView mImgClose;
    private TextView mTvSerialName;
    private TextView mTvMac;
    private TextView mTvFirmWareVersion;
    private TextView mTvHardwareVersion;
    private TextView mTvWifiVersion;

    @Override
    public void initView() {
        super.initView();
        mImgClose = findViewById(R.id.img_close);
        mTvSerialName = findViewById(R.id.tv_serialName);
        mTvMac = findViewById(R.id.tv_mac);
        mTvFirmWareVersion = findViewById(R.id.tv_firmwareVersion);
        mTvHardwareVersion = findViewById(R.id.tv_hardwareVersion);
        mTvWifiVersion = findViewById(R.id.tv_wifiVersion);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        mImgClose.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The key must match the one skipFrom writes, and the cast assumes a DataBean was stored
        // under it.
        mDeviceInfo = (UserDeviceBean.DataBean) getIntent().getSerializableExtra("key_device_info");
        LivinglinkPresenter.getInstance().getDeviceProperties(mDeviceInfo.getIotId(), new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String data) {
                DevicePropertyBean propertyBean = JSON.parseObject(data, DevicePropertyBean.class);
                DevicePropertyBean.ProductInfoBean productInfo = propertyBean.getProductInfo();
                // Second parse: the productInfo entry carries its value as a JSON text, which is
                // decoded here into the flat ProductInfo fields shown below.
                ProductInfo parsedInfo = JSON.parseObject(productInfo.getValue(), ProductInfo.class);
                mTvHardwareVersion.setText(parsedInfo.getProductHardwareVersion());
                mTvSerialName.setText(parsedInfo.getProductSerialNumber());
                mTvWifiVersion.setText(parsedInfo.getProductWIFIFirmwareVersion());
                mTvMac.setText(parsedInfo.getMACAddress());
                mTvFirmWareVersion.setText(parsedInfo.getProductFirmwareVersion());

            }

            @Override
            public void onError(OaException error) {
                // On failure only a toast chosen by the error code appears, and the views keep
                // whatever text the layout gives them.
                UiActionUtils.toastAccordingErrorCode(error.code);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                this.finish();
                break;
        }
    }

    /**
     * Entry point for other screens: passes the whole device record, not just its id, so this
     * screen needs no extra lookup to find the iotId.
     */
    public static void skipFrom(Activity context, UserDeviceBean.DataBean deviceInfo) {
        Intent intent = new Intent(context, AboutDeviceActivity.class);
        intent.putExtra("key_device_info", deviceInfo);
        context.startActivity(intent);
        // Called right after startActivity so the custom open animation replaces the default
        // transition for this launch.
        context.overridePendingTransition(R.anim.activity_open2, R.anim.activity_close_default);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the close animation replaces the default exit, both for the
        // close icon and for any other finish call.
        overridePendingTransition(0, R.anim.activity_close2);
    }

}
