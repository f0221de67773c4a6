/*
 * Shows a device's timer and notification settings and sends changes through LivinglinkPresenter
 * and MyOpenARequest. initData fills the wheel lists, requests the three notification switch
 * states and reads the AppointmentTime property, which getAppointMentTime splits into manual and
 * night hours for the labels and for mManualValue and mNightValue. Picking a value in either timer
 * dialog reads the other timer back from its label and hands both to sendData, which packs them
 * into one integer again. The AQI option is saved under sp_aqi_option and posted on EventBus.
 * Switch listeners are attached only after the fetched switch states have been applied.
 */
package com.belderix.ap25.rehau2.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belderix.ap25.openanetwork.bean.ErrorCode;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.contract.EasySuccess;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openanetwork.presenter.LivinglinkPresenter;
import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.openaui.utils.LocaleUtils;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.openaui.widget.SwitchButton;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.bean.MessageEvent;
import com.belderix.ap25.rehau2.bean.NotificationBean;
import com.belderix.ap25.rehau2.util.MyOpenARequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pers.scchen2.wheelview.WheelViewDialog;

public class IntelligentSettingsActivity extends BaseActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {

    private ImageView mImgClose;
    private LinearLayout mLayManualTimer;
    private LinearLayout mLayNightMode;
    private LinearLayout mLayAqiDisplayOption;
    private LinearLayout mLayCo2;
    private TextView mTvManualTime;
    private TextView mTvNightMode, mTvAqiDisplay;
    private SwitchButton mSwitchCo2, mSwitchAir, mSwitchFilter;
    private String mIotId;
    /**
     * Wheel rows "1" to "24" followed by "OFF", 25 rows in all, so row i holds i+1 hours and row
     * 24 is OFF; the timer dialogs rely on this mapping to pick their starting row.
     */
    private ArrayList<String> hourData = new ArrayList<>();
    private ArrayList<String> aqiData = new ArrayList<>();
    /**
     * Passed to sendData so that its success callback refreshes only the label of the timer the
     * user just edited.
     */
    private static final int FLAG_MANUAL = 0x01;
    private static final int FLAG_NIGHT_MODE = 0x02;
    /**
     * Hours decoded from AppointmentTime, where 0 means OFF, kept up to date by sendData. They also
     * set which wheel row is selected when a timer dialog opens (OFF at index 24).
     */
    private int mManualValue, mNightValue;
    private MyOpenARequest myOpenARequest = MyOpenARequest.getInstance();
    /**
     * Empty or null until the user has once picked an AQI option; the label falls back to a locale
     * default in that case.
     */
    private String mLocalAqiOption;
    private View mLineCo2, mLineManualMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_settings);
    }

    @Override
    public void initView() {
        super.initView();
        mImgClose = findViewById(R.id.img_close);
        mLayManualTimer = findViewById(R.id.lay_manual_timer);
        mLayNightMode = findViewById(R.id.lay_night_mode);
        mLayAqiDisplayOption = findViewById(R.id.lay_aqi_display_option);
        mTvManualTime = findViewById(R.id.tv_manual_time);
        mTvNightMode = findViewById(R.id.tv_night_mode);
        mTvAqiDisplay = findViewById(R.id.tv_aqi_display);
        mSwitchCo2 = findViewById(R.id.switch_co2);
        mSwitchAir = findViewById(R.id.switch_air);
        mSwitchFilter = findViewById(R.id.switch_filter);
        mLineManualMode = findViewById(R.id.line_manual_mode);
        mLineCo2 = findViewById(R.id.line_co2);
        mLayCo2 = findViewById(R.id.lay_co2);


    }


    @Override
    public void initEvent() {
        super.initEvent();
        mImgClose.setOnClickListener(this);
        mLayManualTimer.setOnClickListener(this);
        mLayNightMode.setOnClickListener(this);
        mLayAqiDisplayOption.setOnClickListener(this);
        // Read from the extra that skipFrom stores.
        String productKey = getIntent().getStringExtra("sp_product_key");
        // This product has no manual timer and no CO2 notification
        if ("b1YEAzMF80d".equals(productKey)) {
            mLayCo2.setVisibility(View.GONE);
            mLineCo2.setVisibility(View.GONE);
            mLayManualTimer.setVisibility(View.GONE);
            mLineManualMode.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from getNotificationStatus after the fetched states are set, so those first
     * setChecked calls run with no listener attached and cannot send a write back.
     */
    private void setNotificationListener() {
        mSwitchCo2.setOnCheckedChangeListener(this);
        mSwitchAir.setOnCheckedChangeListener(this);
        mSwitchFilter.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Text rows for the hour wheel; the index-to-hour mapping depends on this order and on
        // "OFF" being added last.
        for (int i = 1; i <= 24; i++) {
            hourData.add(i + "");
        }
        hourData.add("OFF");
        aqiData.add("US");
        aqiData.add("CN");
        // Must be set before getNotificationStatus and getAppointMentTime run, since both send it
        // as the device id.
        mIotId = getIntent().getStringExtra("key_iot_id");
        getNotificationStatus();

        mLocalAqiOption = SPUtils.getInstance().getString("sp_aqi_option");

        if (!TextUtils.isEmpty(mLocalAqiOption)) {
            mTvAqiDisplay.setText(mLocalAqiOption);
        } else {
            //如果之前没有进入过该界面的情况
            String language = LocaleUtils.getCurrentLocale(this).getLanguage();
            // A Chinese locale shows CN and any other language shows US; this default is not saved
            // until the user confirms a choice in the AQI dialog.
            if (language.equals(Locale.CHINESE.getLanguage())) {
                mTvAqiDisplay.setText("CN");
            } else {
                mTvAqiDisplay.setText("US");
            }
        }
        getAppointMentTime(mIotId);
    }

    /**
     * The parameter shadows the field of the same name; initData passes the field, so both hold
     * the same id.
     */
    private void getAppointMentTime(final String mIotId) {
        LivinglinkPresenter.getInstance().getDeviceProperties(mIotId, new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String s) {
                // AppointmentTime packs manual hours * 100 + night mode hours
                int value = 0;
                // If the reply cannot be parsed, or has no AppointmentTime value, the exception is
                // caught and value stays 0, so both labels show OFF.
                try {
                    JSONObject jsonObject = JSON.parseObject(s);
                    value = jsonObject.getJSONObject("AppointmentTime").getInteger("value");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: a stored value of 812 gives manual 8 hours and night 12 hours; 24 hours
                // still fits in the two low digits.
                mManualValue = value / 100;
                mNightValue = value % 100;
                if (mManualValue == 0) {
                    mTvManualTime.setText("OFF");
                } else {
                    mTvManualTime.setText(mManualValue + "h");
                }
                if (mNightValue == 0) {
                    mTvNightMode.setText("OFF");
                } else {
                    mTvNightMode.setText(mNightValue + "h");
                }
            }

            // A failed read leaves the labels and the stored hours as they were.
            @Override
            public void onError(OaException e) {

            }
        });

    }

    /**
     * Each switch sends its own notification type with the new state, then sets the switch to the
     * state the server returns, so the switch shows what was stored rather than what was tapped.
     */
    @Override
    public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_co2:
                // Type 1 goes with the CO2 switch, 2 with air and 3 with filter, the same order as
                // the list read in getNotificationStatus.
                myOpenARequest.setNotificationStatus(1, mIotId, isChecked, new EasySuccess<String>() {
                    @Override
                    public void onSuccess(String data) {
                        NotificationBean notificationBean = JSON.parseObject(data, NotificationBean.class);
                        mSwitchCo2.setChecked(notificationBean.isSwitchState());
                    }
                });
                break;

            case R.id.switch_air:
                myOpenARequest.setNotificationStatus(2, mIotId, isChecked, new EasySuccess<String>() {
                    @Override
                    public void onSuccess(String data) {
                        NotificationBean notificationBean = JSON.parseObject(data, NotificationBean.class);
                        mSwitchAir.setChecked(notificationBean.isSwitchState());
                    }
                });
                break;


            case R.id.switch_filter:
                myOpenARequest.setNotificationStatus(3, mIotId, isChecked, new EasySuccess<String>() {
                    @Override
                    public void onSuccess(String data) {
                        NotificationBean notificationBean = JSON.parseObject(data, NotificationBean.class);
                        mSwitchFilter.setChecked(notificationBean.isSwitchState());
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Expects a JSON array of at least three entries in the order CO2, air, filter; the listeners
     * are attached only after all three switches are set.
     */
    public void getNotificationStatus() {
        myOpenARequest.getNotificationStatus(mIotId, new EasySuccess<String>() {
            @Override
            public void onSuccess(String data) {
                List<NotificationBean> notificationBeans = JSON.parseArray(data, NotificationBean.class);
                mSwitchCo2.setChecked(notificationBeans.get(0).isSwitchState());
                mSwitchAir.setChecked(notificationBeans.get(1).isSwitchState());
                mSwitchFilter.setChecked(notificationBeans.get(2).isSwitchState());
                setNotificationListener();
            }
        });
    }

    /**
     * Puts the device id and product key extras that initData and initEvent read, then plays the
     * open animation that finish pairs with its close animation.
     */
    public static void skipFrom(final Activity activity, String key_iot_id, String product_key) {
        Intent intent = new Intent(activity, IntelligentSettingsActivity.class);
        intent.putExtra("key_iot_id", key_iot_id);
        intent.putExtra("sp_product_key", product_key);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open2, R.anim.activity_close_default);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_close:
                finish();
                break;
            case R.id.lay_manual_timer:
                /**手动模式时间设置*/
                new WheelViewDialog(this, hourData, new WheelViewDialog.IWheelView() {
                    @Override
                    public void onOk(int wheelpositon, String wheelViewDate) {
                        if (wheelViewDate.equals("OFF")) {
                            wheelViewDate = "0";
                        }
                        String nightStr = mTvNightMode.getText().toString();
                        if ("OFF".equals(nightStr)) {
                            nightStr = "0";
                        }
                        sendData(wheelViewDate, nightStr.replace("h", ""), FLAG_MANUAL);
                    }

                    @Override
                    public void onCancle() {
                        //取消的时候调用
                    }
                }).showWheelView(mManualValue != 0 ? mManualValue - 1 : 24);
                break;
            case R.id.lay_night_mode:
                /**夜间模式时间设置*/
                new WheelViewDialog(this, hourData, new WheelViewDialog.IWheelView() {
                    @Override
                    public void onOk(int wheelpositon, String wheelViewDate) {
                        if (wheelViewDate.equals("OFF")) {
                            wheelViewDate = "0";
                        }
                        String manuString = mTvManualTime.getText().toString();
                        if ("OFF".equals(manuString)) {
                            manuString = "0";
                        }
                        sendData(manuString.replace("h", ""), wheelViewDate, FLAG_NIGHT_MODE);

                    }

                    @Override
                    public void onCancle() {
                        //取消的时候调用
                    }
                }).showWheelView(mNightValue != 0 ? mNightValue - 1 : 24);

                break;


            case R.id.lay_aqi_display_option:
                //设置AQI
                WheelViewDialog wheelViewDialog = new WheelViewDialog(this, aqiData, new WheelViewDialog.IWheelView() {
                    @Override
                    public void onOk(int wheelpositon, String wheelViewDate) {
                        mLocalAqiOption = wheelViewDate;
                        SPUtils.getInstance().put("sp_aqi_option", wheelViewDate);
                        mTvAqiDisplay.setText(wheelViewDate);
                        EventBus.getDefault().post(new MessageEvent(10002, wheelViewDate));
                        ToastUtil.showCusToast(getString(R.string.set_successful));
                    }

                    @Override
                    public void onCancle() {

                    }
                });
                // Index 0 is "US" and index 1 is "CN". The dialog opens at the option the label
                // shows, the saved one or the locale default.
                if ("US".equals(mTvAqiDisplay.getText().toString())) {
                    wheelViewDialog.showWheelView(0);
                } else {
                    wheelViewDialog.showWheelView(1);
                }


                break;

            default:
                break;
        }
    }

    /**
     * @param manualData 手动模式时长
     * @param nightData  夜间模式时长
     * @param flagManual 标志手动模式还是夜间模式，来判断刷新哪个UI
     */
    public void sendData(final String manualData, final String nightData, final int flagManual) {
        Map<String, Object> params = new HashMap<>();
        // Example: manual "3" and night "0" give 300; "OFF" never reaches this line because both
        // callers turn it into "0" first.
        int send = Integer.valueOf(manualData) * 100 + Integer.valueOf(nightData);
        params.put("AppointmentTime", send);
        LivinglinkPresenter.getInstance().setDeviceProperties(mIotId, params, new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String s) {
                // Labels change only once the device accepts the write, and mManualValue and
                // mNightValue take the hours the device now holds.
                mManualValue = send / 100;
                mNightValue = send % 100;
                // Only the edited timer's label changes; the other label already showed the value
                // that was sent along with it.
                if (flagManual == FLAG_MANUAL) {
                    mTvManualTime.setText(manualData.equals("0") ? "OFF" : manualData + "h");
                }
                if (flagManual == FLAG_NIGHT_MODE) {
                    mTvNightMode.setText(nightData.equals("0") ? "OFF" : nightData + "h");
                }
            }

            // Device offline gets its own toast and every other error a generic send failure;
            // labels and stored hours keep their old values, so the dialog reopens at the previous
            // row.
            @Override
            public void onError(OaException e) {
                if (e.getCode() == ErrorCode.DEVICE_OFFLINE) {
                    ToastUtil.showCusToast(getString(R.string.device_offline));
                } else {
                    ToastUtil.showCusToast(getString(R.string.send_failed));
                }

            }
        });
    }

    /**
     * Plays the close animation that matches the open animation used by skipFrom.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_close2);
    }
}
