/*
 * Third pairing screen. It collects the Wi-Fi password, optionally remembers it with the SSID,
 * then starts provisioning and opens `AddDeviceStep4Activity` to wait. For one product key,
 * `AddDeviceStep2Activity.CURRENT_PAIR_NET_MODE` picks either the LivingLink broadcast flow
 * through `LivinglinkPresenter` or EasyLink with an mDNS search; every other product uses
 * LivingLink. Success is posted to the default EventBus as `MessageEvent` 10001, and a failed bind
 * as 10004. `onResume` stops the `AddDeviceBiz` add-device flow each time the screen comes back to
 * the front.
 */
package com.belderix.ap25.rehau2.activity.pair_device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.belderix.ap25.openanetwork.contract.PairDeviceCallBack;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openanetwork.presenter.LivinglinkPresenter;
import com.belderix.ap25.openaui.base.BaseTitleBarActivity;
import com.belderix.ap25.openaui.utils.ActivityManagement;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.bean.EasyLinkDeviceBean;
import com.belderix.ap25.rehau2.bean.MessageEvent;

import io.fogcloud.sdk.easylink.api.EasyLink;
import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;
import io.fogcloud.sdk.mdns.api.MDNS;
import io.fogcloud.sdk.mdns.helper.SearchDeviceCallBack;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class AddDeviceStep3Activity extends BaseTitleBarActivity implements View.OnClickListener {

    private static final String TAG = "AddDeviceStep3Activity";
    private Button mBtnNext;
    private EditText mEdtWifi;
    private EditText mEdtPwd;
    /**
     * Presenter singleton shared by the LivingLink pairing flow and `bindDevice`.
     */
    private LivinglinkPresenter mLivinglinkPresenter = LivinglinkPresenter.getInstance();
    private String mProductKey;
    /**
     * Request code for step 4; `onActivityResult` only acts on results carrying it.
     */
    private static final int TRY_PAIR_DEVICE = 100;
    private CheckBox mCheckBoxRemPwd;
    /**
     * Set by the EasyLink callback on code 4000 and read in the mDNS device callback. It is never
     * reset here, so once set it stays true for this activity.
     */
    private boolean easyLinkPairTimeOut=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_step3);
        ActivityManagement.getInstance().addActivityPairDevice(this);
    }

    @Override
    public void initView() {
        super.initView();
        mEdtWifi = findViewById(R.id.edt_wifi);
        mEdtPwd = findViewById(R.id.edt_pwd);
        mBtnNext = findViewById(R.id.btn_next);
        mCheckBoxRemPwd = findViewById(R.id.checkbox_remember_password);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mBtnNext.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mProductKey = getIntent().getStringExtra("sp_product_key");
        // The SSID field is prefilled from the phone's current connection.
        String ssid = AddDeviceBiz.getInstance().getCurrentSsid(this);
        mEdtWifi.setText(ssid);
        //wifi密码回填
        String spPwdSsid = SPUtils.getInstance().getString("sp_wifi_ssid");
        // The saved password is refilled only when the saved SSID matches the current one; the
        // remember box is then ticked so the next Next keeps saving it.
        if (spPwdSsid != null && spPwdSsid.equals(ssid)) {
            String spPwd = SPUtils.getInstance().getString("sp_wifi_password");
            if (!TextUtils.isEmpty(spPwd)) {
                mEdtPwd.setText(spPwd);
                mCheckBoxRemPwd.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // Ticked with an empty password saves nothing and keeps any earlier entry; unticked
            // clears both saved values.
            if (mCheckBoxRemPwd.isChecked()) {
                String ssid = mEdtWifi.getText().toString();
                String wifiPwd = mEdtPwd.getText().toString();
                if (!TextUtils.isEmpty(wifiPwd)) {
                    SPUtils.getInstance().put("sp_wifi_ssid", ssid);
                    SPUtils.getInstance().put("sp_wifi_password", wifiPwd);
                }
            } else {
                SPUtils.getInstance().put("sp_wifi_ssid", "");
                SPUtils.getInstance().put("sp_wifi_password", "");
            }
            // Only this product key consults the static mode; if the mode matched neither
            // constant, nothing would start.
            if("a1d9uTa3b7h".equals(mProductKey)){
                if(AddDeviceStep2Activity.CURRENT_PAIR_NET_MODE==AddDeviceStep2Activity.PAIR_DEVICE_MODE_LIVINGLINK){
                    Log.d( TAG, "begin livinglinkPair" );
                    beginLivingLinkBroadCastPair();
                }else if(AddDeviceStep2Activity.CURRENT_PAIR_NET_MODE==AddDeviceStep2Activity.PAIR_DEVICE_MODE_EASYLINK){
                    Log.d( TAG, "begin easylinkPair" );
                    beginEasyLinkBroadCastPair();
                }
            }else {
                beginLivingLinkBroadCastPair();
            }
        }
    }
    public void beginLivingLinkBroadCastPair(){
        // The SSID sent is read again from the current connection. The text field's value is only
        // used for the remember-password entry.
        String ssid = AddDeviceBiz.getInstance().getCurrentSsid(this);
        String wifiPwd = mEdtPwd.getText().toString();
        String productName = getIntent().getStringExtra("sp_product_name");
        // `onStart` opens step 4, `onSuccess` goes on to bind the found device, and `onError` only
        // shows a toast.
        mLivinglinkPresenter.startBroadcastPairDevice(this, mProductKey, productName, ssid, wifiPwd, new PairDeviceCallBack<DeviceInfo, OaException>() {

            @Override
            public void onError(OaException e) {
                // Error code 60101 has its own message; every other code is mapped to a toast by
                // `UiActionUtils`.
                if (e.code == 60101) {
                    ToastUtil.showCusToast(getString(R.string.unsupport5G));
                } else {
                    UiActionUtils.toastAccordingErrorCode(e.code);
                }
            }

            @Override
            public void onStart() {
                Intent intent = new Intent(AddDeviceStep3Activity.this, AddDeviceStep4Activity.class);
                intent.putExtra("sp_product_key", mProductKey);
                startActivityForResult(intent, TRY_PAIR_DEVICE);
            }

            @Override
            public void onSuccess(DeviceInfo deviceInfo) {
                bindDevice(deviceInfo);
            }
        });
    }
    public void beginEasyLinkBroadCastPair(){

        // Declared final so the search callback can stop this same instance.
        final MDNS mdns = new MDNS(AddDeviceStep3Activity.this);
        String mDNSType = "_easylink._tcp.local.";
        mdns.startSearchDevices(mDNSType, new SearchDeviceCallBack() {
            @Override
            public void onSuccess(int code, String message) {
                super.onSuccess(code, message);
                Log.d(TAG, "easylink-success:"+code+"----:"+message);
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }

            @Override
            public void onDevicesFind(int code, JSONArray message) {
                Log.d(TAG, "easylink-find:"+code+"----:"+message.toString());
                super.onDevicesFind(code, message);
                // The found devices are parsed into beans. The first with the fixed FogV3 product
                // id posts event 10001 with an empty payload and stops the search; the loop then
                // breaks, so at most one event is posted per callback.
                if (message.length()>0){
                    List<EasyLinkDeviceBean> easyLinkDeviceBeans = JSON.parseArray(message.toString(), EasyLinkDeviceBean.class);
                    for (int i = 0;i<easyLinkDeviceBeans.size();i++){
                        EasyLinkDeviceBean easyLinkDeviceBean = easyLinkDeviceBeans.get(i);
                        if("8766f11c712711e78d1700163e03b4d6".equals(easyLinkDeviceBean.getFogV3Productid())){
                            EventBus.getDefault().post(new MessageEvent(10001,""));
                            mdns.stopSearchDevices(null);
                            break;
                        }
                    }
                }
                // The timeout flag is only checked when a found-devices callback arrives, so the
                // search stops on the first callback after EasyLink reports 4000.
                if (easyLinkPairTimeOut==true){
                    mdns.stopSearchDevices(null);
                }
            }
        });
        /**
         * EasyLink配网
         */
        final EasyLink easyLink = new EasyLink(AddDeviceStep3Activity.this);
        EasyLinkParams params = new EasyLinkParams();
        // EasyLink takes its SSID from its own `getSSID`, not from the text field; only the
        // password comes from the form.
        params.ssid = easyLink.getSSID();
        params.password = mEdtPwd.getText().toString();
        //请求配网
        easyLink.startEasyLink(params, new EasyLinkCallBack() {
            @Override
            public void onSuccess(int code, String message) {
                Log.d(TAG, code + message);
                // Code 4000 is the only code that changes state; other success and failure codes
                // are just logged.
                if (code==4000){
                    easyLinkPairTimeOut=true;
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Log.d(TAG, code + message);
            }

        });

        // Unlike LivingLink, where step 4 opens from `onStart`, EasyLink opens it at once, while
        // the search and provisioning run in the background.
        Intent intent = new Intent(AddDeviceStep3Activity.this, AddDeviceStep4Activity.class);
        intent.putExtra("sp_product_key", mProductKey);
        startActivityForResult(intent, TRY_PAIR_DEVICE);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A `TRY_AGAIN` result closes this screen; any other result leaves it open.
        if (requestCode == TRY_PAIR_DEVICE) {
            if (resultCode == AddDeviceStep4Activity.TRY_AGAIN) {
                //返回结果重新尝试配网
                finish();
            }
        }
    }

    /**
     * Chains two calls: fetch a device token, then bind with it via `flatMap`. An error in either
     * call becomes the string "error", with a toast and event 10004. The subscriber treats any
     * other string as the iotId and posts event 10001 with a `DeviceInfo` built from it and
     * `mProductKey`.
     */
    private void bindDevice(final DeviceInfo deviceInfo) {
        //获取token
        mLivinglinkPresenter.getDeviceToken(deviceInfo.productKey, deviceInfo.deviceName, null
        ).flatMap(new Function<String, Observable>() {
            @Override
            public Observable apply(String token) {
                //绑定设备
                return mLivinglinkPresenter.bindDevice(deviceInfo.productKey, deviceInfo.deviceName, token, null);
            }
        }).onErrorReturn(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                ToastUtil.showCusToast(getString(R.string.bindDeviceFailed));
                EventBus.getDefault().post(new MessageEvent(10004, ""));
                return "error";
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                if (!"error".equals(s)) {
                    // The bean type is written out in full because the SDK's `DeviceInfo` is
                    // already imported under that name.
                    com.belderix.ap25.rehau2.bean.DeviceInfo info = new com.belderix.ap25.rehau2.bean.DeviceInfo();
                    info.setIotId(s);
                    info.setProductKey(mProductKey);
                    //发送配网成功事件
                    EventBus.getDefault().post(new MessageEvent(10001, info));
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //停止配网流程
        AddDeviceBiz.getInstance().stopAddDevice();
    }
}
