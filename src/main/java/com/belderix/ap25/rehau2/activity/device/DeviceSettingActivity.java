/*
 * Shows the settings screen for one bound device, passed in as a serialized bean, and routes each
 * row tap to another screen, a confirmation dialog or a network request. After the views and click
 * handlers are set up, initData reads the device bean, hides rows by product key and ownership,
 * and starts a reverse-geocode lookup that fills the location text, translated when the UI
 * language is not Chinese. Filter calibration sends a property change, then listens on the mobile
 * channel for device events until a completion pattern arrives or a two-minute timeout fires.
 * Unbinding first checks whether the binding still exists, then unbinds and deletes the device
 * before returning UNBIND_DEVICE_SUCCESS to the caller.
 */
package com.belderix.ap25.rehau2.activity.device;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openanetwork.presenter.LivinglinkPresenter;
import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.openaui.network.OpenARequestImp;
import com.belderix.ap25.openaui.utils.LocaleUtils;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.activity.appointment.ScheduleActivity;
import com.belderix.ap25.rehau2.bean.BaiduTranslateResult;
import com.belderix.ap25.rehau2.bean.DeviceEventBean;
import com.belderix.ap25.rehau2.bean.GeoCoderBean;
import com.belderix.ap25.rehau2.bean.UserDeviceBean;
import com.belderix.ap25.rehau2.util.MyOpenARequest;
import com.belderix.ap25.openaui.utils.CustomDialog;

import java.util.HashMap;
import java.util.Locale;

public class DeviceSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that skipFromForResult passes to startActivityForResult and that
     * onActivityResult checks before it refreshes the nickname.
     */
    public static final int TO_SET_DEVICE = 100;
    /**
     * Result code set both after a completed unbind-and-delete and when the binding is found to be
     * already gone.
     */
    public static final int UNBIND_DEVICE_SUCCESS = 200;
    private ImageView mImgClose;
    private LinearLayout mLayItSetting;
    private LinearLayout mLayAboutDevice;
    private LinearLayout mLayShareDevice;
    private LinearLayout mLayDeviceName;
    private LinearLayout mLayScheduleSetting;
    private LinearLayout mLayPmFilter;
    private LinearLayout mLayUserManual;
    private TextView mTvDeviceName;
    private TextView mTvLocation;
    private Button mBtnUnbind;
    private View mLineFilter;//隐藏PM25滤芯
    private CustomDialog mCustomFilterDialog;
    private LivinglinkPresenter mLivinglinkPresenter = LivinglinkPresenter.getInstance();
    private OpenARequestImp mOpenARequest = OpenARequestImp.getInstance();
    /**
     * Read from the launching intent in initData; every click handler and network call reads the
     * iotId, product key or ownership from it, so it must be set before any of them run.
     */
    private UserDeviceBean.DataBean mDeviceInfo;
    private static final String TAG = "DeviceSettingActivity";
    /**
     * Set by the first code-10 event from this device and read when a later event reports any
     * other code. Each calibration starts with it cleared.
     */
    private boolean isFiltering = false;
    /**
     * Holds the two-minute timeout of the running calibration, removed when its listener stops.
     */
    private Handler mFilterHandler = new Handler();
    /**
     * Downstream listener shared by startFilterListener, stopFilterListener and onDestroy; because
     * the same instance is used, unregistering it in any of these removes exactly what was
     * registered.
     */
    private IMobileDownstreamListener iMobileDownstreamListener = new IMobileDownstreamListener() {
        @Override
        public void onCommand(String topic, String data) {
            ALog.d(TAG, "接收到Topic = " + topic + ", data=" + data);
            // Events from other devices on the same channel are ignored by matching the payload
            // iotId against this screen's device.
            if (JSON.parseObject(data).getString("iotId").equals(mDeviceInfo.getIotId())) {
                DeviceEventBean eventBean = JSON.parseObject(data, DeviceEventBean.class);
                if (eventBean.getValue().getErrorCode() == 10) {
                    Log.d(TAG, "正在校准");
                    isFiltering = true;
                }
                // Completion needs a code-10 event followed by a different code. For the sequence
                // 10, 10, 0, the first 10 sets the flag and the 0 closes the dialog. A non-10
                // event that arrives before any 10 does nothing.
                if (eventBean.getValue().getErrorCode() != 10 && isFiltering) {
                    Log.d(TAG, "校准完成");
                    dismissProgressDialog();
                    ToastUtil.showCusToast(getString(R.string.calibrate_finish));
                    stopFilterListener();
                }

            }
        }

        @Override
        public boolean shouldHandle(String s) {
            // Only the "/thing/events" topic reaches onCommand; other downstream topics are
            // declined.
            if ("/thing/events".equals(s)) {
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
    }

    @Override
    public void initView() {
        super.initView();
        mImgClose = findViewById(R.id.img_close);
        mLayItSetting = findViewById(R.id.lay_it_setting);
        mLayAboutDevice = findViewById(R.id.lay_about_device);
        mLayShareDevice = findViewById(R.id.lay_share_device);
        mLayDeviceName = findViewById(R.id.lay_device_name);
        mLayPmFilter = findViewById(R.id.lay_pm_filter);
        mLayScheduleSetting = findViewById(R.id.lay_schedule_setting);
        mTvDeviceName = findViewById(R.id.tv_device_name);
        mBtnUnbind = findViewById(R.id.btn_unbind);
        mTvLocation = findViewById(R.id.tv_location);
        mLayUserManual = findViewById(R.id.lay_user_manual);
        mLineFilter = findViewById(R.id.line_filter);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        mImgClose.setOnClickListener(this);
        mLayItSetting.setOnClickListener(this);
        mLayAboutDevice.setOnClickListener(this);
        mLayShareDevice.setOnClickListener(this);
        mLayDeviceName.setOnClickListener(this);
        mLayScheduleSetting.setOnClickListener(this);
        mLayPmFilter.setOnClickListener(this);
        mBtnUnbind.setOnClickListener(this);
        mLayUserManual.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // Uses the same extra key that skipFromForResult writes, so this screen depends on being
        // opened through that launcher or with the same key.
        mDeviceInfo = (UserDeviceBean.DataBean) intent.getSerializableExtra("key_device_info");
        //Breathe 2 隐藏更换PM2.5滤芯
        if ("b1YEAzMF80d".equals(mDeviceInfo.getProductKey())) {
            mLayPmFilter.setVisibility(View.GONE);
            mLineFilter.setVisibility(View.GONE);
        }
        // A second product key hides the schedule row together with its divider line.
        if("a1d9uTa3b7h".equals(mDeviceInfo.getProductKey())){
            mLayScheduleSetting.setVisibility(View.GONE);
            findViewById(R.id.schedule_line).setVisibility(View.GONE);
        }
        // The nickname comes from shared preferences rather than from the device bean;
        // onActivityResult reads the same key.
        mTvDeviceName.setText(SPUtils.getInstance().getString("sp_device_nickname"));

        //判断是否有权限分享，如果为分享设备，则不能进行分享
        if (mDeviceInfo.getOwned() == 0) {
            mLayShareDevice.setVisibility(View.GONE);
            findViewById(R.id.line_share).setVisibility(View.GONE);
        }

        //逆地理编码
        getLocation();

    }

    private void getLocation() {
        // The location is always requested with "zh-CN", so the address parts arrive in Chinese
        // and are translated afterwards when needed.
        MyOpenARequest.getInstance().getLocationArea(mDeviceInfo.getIotId(), "zh-CN", new CallBack<GeoCoderBean.ResultBean.AddressComponentBean, OaException>() {
            @Override
            public void onError(OaException error) {
                UiActionUtils.toastAccordingErrorCode(error.code);
            }

            @Override
            public void onSuccess(GeoCoderBean.ResultBean.AddressComponentBean result) {
                String province = result.getProvince();
                String city = result.getCity();
                String district = result.getDistrict();
                String address = "";
                // When province and city match, the city is dropped to avoid repeating it. For
                // example, province "P", city "P", district "D" gives "P D", while city "C" gives
                // "P C D".
                if (province.equals(city)) {
                    address = province + " " + district;
                } else {
                    address = province + " " + city + " " + district;
                }

                Locale locale = LocaleUtils.getCurrentLocale(DeviceSettingActivity.this);

                // Only the language code is compared and the region is ignored, so any Chinese
                // locale shows the address untranslated.
                if (Locale.CHINESE.getLanguage().equals(locale.getLanguage())) {
                    mTvLocation.setText(address);
                } else {
                    translateToEnglish(address);
                }
            }
        });
    }

    private void translateToEnglish(String address) {
        MyOpenARequest.getInstance().baiduTranslateToEnglish(address, new CallBack<String, OaException>() {
            @Override
            public void onError(OaException error) {

                UiActionUtils.toastAccordingErrorCode(error.code);

            }

            @Override
            public void onSuccess(String result) {
                BaiduTranslateResult baiduTranslateResult = JSON.parseObject(result, BaiduTranslateResult.class);
                // Takes the first translation result and removes the word "District" from it
                // before showing it.
                mTvLocation.setText(baiduTranslateResult.getTransResult().get(0).getDst().replace("District", ""));
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                // Replaces the default exit transition so the close animation matches the open
                // animation used in skipFromForResult.
                overridePendingTransition(0, R.anim.activity_close2);
                break;
            //智能设置
            case R.id.lay_it_setting:
                IntelligentSettingsActivity.skipFrom(DeviceSettingActivity.this, mDeviceInfo.getIotId(), mDeviceInfo.getProductKey());
                break;
            //关于设备
            case R.id.lay_about_device:
                AboutDeviceActivity.skipFrom(DeviceSettingActivity.this, mDeviceInfo);
                break;
            //分享设备
            case R.id.lay_share_device:
                DeviceQRCodeActivity.skipFrom(DeviceSettingActivity.this, mDeviceInfo.getIotId());
                break;
            //设备名称
            case R.id.lay_device_name:
                String contentNickName = mTvDeviceName.getText().toString();
                String device_product = "";
                // The same product key check as in initData picks the product label passed to the
                // name screen; every other key is labelled Breathe1.
                if ("b1YEAzMF80d".equals(mDeviceInfo.getProductKey())) {
                    device_product = "Breathe2";
                } else {
                    device_product = "Breathe1";
                }
                // The current text of the name view is passed on as the starting content.
                SetDeviceNameActivity.skipForResultFrom(DeviceSettingActivity.this, mDeviceInfo.getIotId(), getString(R.string.enter_device_name), contentNickName, device_product);
                break;
            //设定
            case R.id.lay_schedule_setting:
                ScheduleActivity.skipFrom(DeviceSettingActivity.this, mDeviceInfo.getIotId());
                break;
            //更换PM2.5滤芯
            case R.id.lay_pm_filter:

                showConfirmFilterDialog();
                break;
            //解绑设备
            case R.id.btn_unbind:

                showUnbindDialog();

                break;
            case R.id.lay_user_manual:
                UserManualActivity.skipFrom(DeviceSettingActivity.this, mDeviceInfo.getProductKey());
                break;
            default:
                break;

        }
    }

    /**
     * 确认更换PM灰尘滤芯状态
     */
    private void showConfirmFilterDialog() {
        // "Yes" is attached to the negative button and "no" to the positive one, so starting
        // calibration depends on the negative callback.
        mCustomFilterDialog = new CustomDialog.Builder(this)
                .setMessage(getString(R.string.correct_filter_life)).setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        beginFilterCalibration();

                    }
                }).setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                    }
                }).create();
        mCustomFilterDialog.show();
    }


    private void showUnbindDialog() {
        CustomDialog dialog = new CustomDialog.Builder(DeviceSettingActivity.this)
                .setMessage(getString(R.string.ensureUnbind)).setNegativeButton(this.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The binding check starts before the dialog closes; its result arrives
                        // later through the callback.
                        checkIsUnbind();
                        dialog.dismiss();
                    }
                }).setPositiveButton(this.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * 获取设备是否应处于解绑状态
     */
    public void checkIsUnbind() {
        // An empty or null object means the binding no longer exists, so the screen reports
        // success and closes without calling unbind. Otherwise it goes on to unbindDevice.
        mLivinglinkPresenter.getByAccountAndDev(mDeviceInfo.getIotId(), new CallBack<String, OaException>() {
            @Override
            public void onError(OaException error) {
                UiActionUtils.toastAccordingErrorCode(error.code);
            }

            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                if (object == null || object.size() == 0) {
                    ToastUtil.showCusToast(getString(R.string.device_has_been_delete));
                    setResult(UNBIND_DEVICE_SUCCESS);
                    finish();
                } else {
                    unbindDevice();
                }
            }
        });
    }

    private void beginFilterCalibration() {

        // WorkMode is sent as 6. The progress dialog appears only after the device accepts the
        // change, so dismissProgressDialog in onError covers a dialog shown by another request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("WorkMode", 6);

        mLivinglinkPresenter.setDeviceProperties(mDeviceInfo.getIotId(), params, new CallBack<String, OaException>() {
            @Override
            public void onError(OaException error) {
                dismissProgressDialog();
                UiActionUtils.toastAccordingErrorCode(error.code);
            }

            @Override
            public void onSuccess(String result) {
                showProgressDialog(getString(R.string.correct_filter_life_note));
                // Making the dialog non-cancelable keeps the user on this screen until the device
                // reports completion or the timeout fires.
                progressDialog.setCancelable(false);
                //注册下行指令监听
                startFilterListener();
            }
        });

    }


    public void startFilterListener() {
        // Clearing the flag first stops a value left over from an earlier run from ending this run
        // on the first non-10 event.
        isFiltering = false;
        //注册下行指令监听
        MobileChannel.getInstance().registerDownstreamListener(true, iMobileDownstreamListener);
        // 120000 ms is two minutes. The timeout cleans up only if the progress dialog is still
        // showing; after normal completion, stopFilterListener has already removed this callback.
        mFilterHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    stopFilterListener();
                    dismissProgressDialog();
                }
            }
        }, 120000);
    }

    private void stopFilterListener() {
        //取消下行指令监听
        MobileChannel.getInstance().unRegisterDownstreamListener(iMobileDownstreamListener);
        // Passing null removes every pending callback and message on this handler, which here
        // means the calibration timeout.
        mFilterHandler.removeCallbacksAndMessages(null);
    }

    public void unbindDevice() {
        // Unbinding runs as a chain: unbind the account binding, then delete the device record,
        // then set the result and finish. A failure at either step shows a toast and leaves the
        // screen open.
        mLivinglinkPresenter.unbindAccountAndDev(mDeviceInfo.getIotId(), new CallBack<String, OaException>() {
            @Override
            public void onError(OaException error) {
                UiActionUtils.toastAccordingErrorCode(error.code);
            }

            @Override
            public void onSuccess(String result) {
                deleteDeviceFromOpenA(mDeviceInfo.getIotId(), mDeviceInfo.getOwned());
            }
        });
    }

    public void deleteDeviceFromOpenA(String iotId, int owned) {
        OpenARequestImp.getInstance().deleteDevice(iotId, owned, new CallBack<String, OaException>() {
            @Override
            public void onError(OaException error) {
                UiActionUtils.toastAccordingErrorCode(error.code);
            }

            @Override
            public void onSuccess(String result) {
                ToastUtil.showCusToast(getString(R.string.delete_succcess));
                setResult(UNBIND_DEVICE_SUCCESS);
                finish();
            }
        });
    }


    /**
     * The bean travels as a serializable extra under "key_device_info", and the launching activity
     * receives TO_SET_DEVICE as the request code for the later result.
     */
    public static void skipFromForResult(Activity activity, UserDeviceBean.DataBean bean) {
        Intent intent = new Intent(activity, DeviceSettingActivity.class);
        intent.putExtra("key_device_info", bean);
        activity.startActivityForResult(intent, TO_SET_DEVICE);
        activity.overridePendingTransition(R.anim.activity_open2, R.anim.activity_close_default);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a match, the nickname is read again from shared preferences instead of from the
        // returned intent.
        if (requestCode == TO_SET_DEVICE && resultCode == RESULT_OK) {
            mTvDeviceName.setText(SPUtils.getInstance().getString("sp_device_nickname"));
        }


    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops channel events from reaching this activity after it is
        // destroyed, including when calibration is still running.
        MobileChannel.getInstance().unRegisterDownstreamListener(iMobileDownstreamListener);
        super.onDestroy();
    }
}
