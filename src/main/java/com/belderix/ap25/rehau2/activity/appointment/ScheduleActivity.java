/*
 * Shows and edits up to three hour-based schedules for one device, whose id arrives in the
 * launching intent. On start it reads the device properties and parses the "UserConfiguration"
 * JSON into ScheduleBean rows and the enable-switch state. The user picks a mode and a from/to
 * hour in wheel dialogs, and the add button is enabled once all three are picked. Adding sends the
 * time-zone offset first and then writes the whole three-slot configuration. The local list,
 * switch and add controls change only after the write succeeds and a 1.5 second delay has passed.
 */
package com.belderix.ap25.rehau2.activity.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openanetwork.presenter.LivinglinkPresenter;
import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.openaui.utils.CommonUtil;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.openaui.widget.SwitchButton;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.adapter.ScheduleListAdapter;
import com.belderix.ap25.rehau2.bean.ScheduleBean;
import com.belderix.ap25.rehau2.bean.ScheduleUserConfig;
import com.belderix.ap25.rehau2.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pers.scchen2.wheelview.WheelViewDialog;

public class ScheduleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * adapter数据更新标志 1添加，2更新状态，3删除
     */
    public static final int INTENT_ADD = 1;
    /**
     * Of these values, updateSchedule tests only for INTENT_UPDATE_ENABLE, which flips the switch
     * after success; any other type just adopts the new list and resets the add controls.
     */
    public static final int INTENT_UPDATE_ENABLE = 2;
    public static final int INTENT_DELETE = 3;
    private ImageView mImgClose;
    private TextView mTvTitle;
    private TextView mBtnMode;
    private TextView mBtnFrom;
    private TextView mBtnTo;
    private TextView mTvScheduleTitle;
    private Button mBtnAdd;
    private RecyclerView mRecycleView;
    private ScheduleListAdapter mScheduleListAdapter;
    private SwitchButton mSwitchSchedule;
    private TextView mTvScheduleSwitch;
    private View mViewUnableSchedule;
    /**
     * Short mode labels shown on the mode button. They are indexed by the position chosen from
     * modeData, so both string arrays must keep the same order and length.
     */
    private List<String> modeDataSimple = new ArrayList<>();
    private List<String> modeData = new ArrayList<>();
    /**
     * Holds 24 labels from "00:00" to "23:00", so a wheel position equals the hour, and that
     * position is stored as a schedule's from/to value.
     */
    private ArrayList<String> hourData = new ArrayList<>();
    private ArrayList<ScheduleBean> mScheduleBeans = new ArrayList<>();
    /**
     * A value of -1 means "not picked yet". checkAddSchedule needs all three set, and resetAddUI
     * puts them back to -1.
     */
    private int scheduleTimeFromPosition = -1, scheduleTimeToPosition = -1, scheduleTimeModePositon = -1;
    /**
     * Tells checkTimeArea which end of the new interval is being validated.
     */
    private static final int FLAG_FROM = 1;
    private static final int FLAG_TO = 2;
    /**
     * Read from the "key_iot_id" extra in initData and used for every property read and write on
     * this screen.
     */
    private String mIotId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
    }

    @Override
    public void initView() {
        super.initView();
        mTvTitle = findViewById(R.id.tv_title);
        mImgClose = findViewById(R.id.img_close);
        mBtnMode = findViewById(R.id.btn_mode);
        mBtnFrom = findViewById(R.id.btn_from);
        mBtnTo = findViewById(R.id.btn_to);
        mBtnAdd = findViewById(R.id.btn_add);
        mRecycleView = findViewById(R.id.rv_schedule);
        mSwitchSchedule = findViewById(R.id.switch_schedule);
        mTvScheduleSwitch = findViewById(R.id.tv_schedule_switch);
        mViewUnableSchedule = findViewById(R.id.view_unable_schedule);
        mTvScheduleTitle = findViewById(R.id.tv_schedule_title);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mImgClose.setOnClickListener(this);
        mBtnMode.setOnClickListener(this);
        mBtnFrom.setOnClickListener(this);
        mBtnTo.setOnClickListener(this);
        mSwitchSchedule.setOnClickListener(this);
        // The switch's shown state is flipped in updateSchedule only after the device accepts the
        // change, so a click here only triggers the request.
        mSwitchSchedule.setClickToSwitch(false);
        mBtnAdd.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(layoutManager);
        //添加分割线
        mRecycleView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, (int) CommonUtil.dip2px(1), getResources().getColor(R.color.line_gray)));
        // The adapter starts with the mScheduleBeans reference; updateSchedule later swaps in a
        // new list through replaceAll.
        mScheduleListAdapter = new ScheduleListAdapter(this, mScheduleBeans, R.layout.item_schedule);
        mRecycleView.setAdapter(mScheduleListAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        mIotId = getIntent().getStringExtra("key_iot_id");
        mTvTitle.setText(getString(R.string.schedule_setting));
        String[] stringArray = getResources().getStringArray(R.array.schedule_mode_list);
        modeData = Arrays.asList(stringArray);
        String[] strings = getResources().getStringArray(R.array.schedule_mode_list_simele);
        modeDataSimple = Arrays.asList(strings);
        // Zero-pads single digits, so 9 gives "09:00" and 13 gives "13:00".
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourData.add("0" + i + ":00");
            } else {
                hourData.add(i + ":00");
            }
        }
        getScheduleList(mIotId);

    }

    public void getScheduleList(String iotId) {
        // On success the "UserConfiguration" value goes to notifyScheduleUI, which adds rows to
        // mScheduleBeans without clearing it first. If the key is absent, getString yields null
        // and nothing is shown.
        LivinglinkPresenter.getInstance().getDeviceProperties(iotId, new CallBack<String, OaException>() {
            @Override
            public void onError(OaException e) {
                ToastUtil.showCusToast(e.msg);

            }

            @Override
            public void onSuccess(String jsonStr) {
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                String userConfiguration = jsonObject.getString("UserConfiguration");
                notifyScheduleUI(userConfiguration);
            }
        });
    }


    /**
     * 界面跳转
     *
     * @param activity
     */
    public static void skipFrom(Activity activity, String iotId) {
        // The extra name must match the one initData reads back.
        Intent intent = new Intent(activity, ScheduleActivity.class);
        intent.putExtra("key_iot_id", iotId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open2, R.anim.activity_close_default);

    }

    /**
     * Kept in fields so their onOk callbacks can dismiss them by hand. With auto-close off, a
     * choice rejected by checkTimeArea leaves the dialog open for another pick.
     */
    WheelViewDialog fromHourDialog, toHourDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.btn_mode:
                // Once three schedules exist, every add control only shows the limit toast.
                if (checkScheduleMaxSize()) return;
                new WheelViewDialog(this, modeData, new WheelViewDialog.IWheelView() {
                    @Override
                    public void onOk(int position, String value) {
                        scheduleTimeModePositon = position;
                        mBtnMode.setText(modeDataSimple.get(position));
                        mBtnMode.setTextColor(getResources().getColor(R.color.black_A8000000));
                        checkAddSchedule();
                    }

                    @Override
                    public void onCancle() {

                    }
                }).showWheelView(scheduleTimeModePositon != -1 ? scheduleTimeModePositon : 0);
                break;
            case R.id.btn_from:
                if (checkScheduleMaxSize()) return;
                fromHourDialog = new WheelViewDialog(this, hourData, new WheelViewDialog.IWheelView() {
                    @Override
                    public void onOk(int position, String value) {
                        // Returning here skips dismiss, so the hour wheel stays open.
                        if (!checkTimeArea(position, FLAG_FROM)) {
                            return;
                        }
                        scheduleTimeFromPosition = position;
                        mBtnFrom.setText(hourData.get(position));
                        mBtnFrom.setTextColor(getResources().getColor(R.color.black_A8000000));
                        fromHourDialog.dismiss();
                        checkAddSchedule();

                    }

                    @Override
                    public void onCancle() {

                    }
                });

                fromHourDialog.setOkAutoClose(false);
                fromHourDialog.showWheelView(scheduleTimeFromPosition != -1 ? scheduleTimeFromPosition : 0);
                break;
            case R.id.btn_to:
                // The to-hour checks compare against scheduleTimeFromPosition, so a start hour
                // must exist first.
                if (scheduleTimeFromPosition == -1) {
                    ToastUtil.showCusToast(getString(R.string.please_set_begin_time_first));
                    return;
                }
                if (checkScheduleMaxSize()) return;
                toHourDialog = new WheelViewDialog(this, hourData, new WheelViewDialog.IWheelView() {
                    @Override
                    public void onOk(int position, String value) {
                        if (!checkTimeArea(position, FLAG_TO)) {
                            return;
                        }
                        scheduleTimeToPosition = position;
                        mBtnTo.setText(hourData.get(position));
                        mBtnTo.setTextColor(getResources().getColor(R.color.black_A8000000));
                        toHourDialog.dismiss();
                        checkAddSchedule();
                    }

                    @Override
                    public void onCancle() {

                    }
                });
                toHourDialog.setOkAutoClose(false);
                toHourDialog.showWheelView(scheduleTimeToPosition != -1 ? scheduleTimeToPosition : 0);

                break;
            case R.id.switch_schedule:
                // Sends the current list with the opposite of the switch state: checked sends 0,
                // unchecked sends 1. Because the same list object is passed, updateSchedule keeps
                // the list and only flips the switch.
                updateSchedule(mScheduleBeans, mSwitchSchedule.isChecked() ? 0 : 1, INTENT_UPDATE_ENABLE);
                break;
            case R.id.btn_add:
                if (checkScheduleMaxSize()) return;
                // The add button is enabled only by checkAddSchedule, so the three positions are
                // all set by the time this runs.
                submitSchedule(scheduleTimeFromPosition, scheduleTimeToPosition, scheduleTimeModePositon);
                break;
            default:
                break;
        }
    }

    /**
     * 当flag = 1,时为检查from; 当flag = 2,时为检查to;
     *
     * @param selectPosition
     * @param flag
     * @return
     */
    private boolean checkTimeArea(int selectPosition, int flag) {
        // A start equal to the chosen end, or an end equal to the chosen start, would give a
        // zero-length interval.
        if (flag == FLAG_FROM && selectPosition == scheduleTimeToPosition) {
            ToastUtil.showCusToast(getString(R.string.time_intervals_overlap));
            return false;
        }
        if (flag == FLAG_TO && selectPosition == scheduleTimeFromPosition) {
            ToastUtil.showCusToast(getString(R.string.time_intervals_overlap));
            return false;
        }
        // With no saved schedules, any hour other than the zero-length case is accepted.
        if (mScheduleBeans.size() < 1) {
            return true;
        }
        for (ScheduleBean bean : mScheduleBeans) {
            int fromX = bean.getFrom();
            int toX = bean.getTo();
            int fromT = 0;//补充时间绿度为0-24的
            int toT = toX;
            // An existing schedule whose start is later than its end wraps past midnight. For
            // 22→6, fromT becomes 6 and toT becomes 24, so the busy ranges are 22–24 and 0–6.
            if (fromX > toT) {
                fromT = toT;
                toT = 24;
            }
            if (flag == FLAG_FROM) {
                if (selectPosition == scheduleTimeToPosition) {
                    ToastUtil.showCusToast(getString(R.string.time_intervals_overlap));
                    return false;
                }
                if (fromX > toX) {
                    // For 22→6, a start of 23 or 3 is rejected, while 6 or 10 is allowed.
                    if (selectPosition >= fromX && selectPosition <= toT) {
                        ToastUtil.showCusToast(getString(R.string.time_intervals_overlap));
                        return false;
                    }
                    if (selectPosition >= 0 && selectPosition < fromT) {
                        ToastUtil.showCusToast(getString(R.string.time_intervals_overlap));
                        return false;
                    }
                } else {
                    // For 8→12, a start from 8 to 11 is rejected, and 12 is allowed because the
                    // existing end hour is exclusive.
                    if (selectPosition >= fromX && selectPosition < toT) {
                        ToastUtil.showCusToast(getString(R.string.time_intervals_overlap));
                        return false;
                    }
                }
            }
            if (flag == FLAG_TO) {
                if (selectPosition == scheduleTimeFromPosition) {
                    ToastUtil.showCusToast(getString(R.string.time_intervals_overlap));
                    return false;
                }
                if (fromX > toX) {
                    // For an existing 22→6 with a chosen start of 10, an end of 23 (past 22) or 9
                    // (before the start, so wrapping) is rejected, while 15 passes.
                    if (selectPosition > fromX || selectPosition < scheduleTimeFromPosition) {
                        ToastUtil.showCusToast(getString(R.string.time_intervals_overlap));
                        return false;
                    }
                } else {
                    // A new interval that starts before an existing one must end by that start
                    // without wrapping. For existing 8→12 and start 5, an end of 9 or 3 is
                    // rejected and 8 passes.
                    if (scheduleTimeFromPosition < fromX && (selectPosition < scheduleTimeFromPosition || selectPosition > fromX)) {
                        ToastUtil.showCusToast(getString(R.string.time_intervals_overlap));
                        return false;
                    }
                    // A new interval that starts after an existing one must not wrap back into it.
                    // For existing 8→12 and start 14, an end of 10 is rejected, while 3 or 20
                    // passes.
                    if (scheduleTimeFromPosition > toT) {
                        if (selectPosition > fromX && selectPosition < scheduleTimeFromPosition) {
                            ToastUtil.showCusToast(getString(R.string.time_intervals_overlap));
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Only enables the button here; resetAddUI is what disables it again.
     */
    public void checkAddSchedule() {
        if (scheduleTimeFromPosition != -1 && scheduleTimeModePositon != -1 && scheduleTimeToPosition != -1) {
            mBtnAdd.setBackground(getResources().getDrawable(R.drawable.shape_btn_next_press));
            mBtnAdd.setEnabled(true);
        }
    }

    private boolean checkScheduleMaxSize() {
        // The limit of three matches the three slots that updateSchedule writes to the device.
        if (mScheduleBeans.size() >= 3) {
            ToastUtil.showCusToast(getString(R.string.schedule_only_3));
            return true;
        } else {
            return false;
        }
    }

    public void submitSchedule(int from, int to, int mode) {
        // ArrayList.clone is shallow, so the new row is added to a separate list. mScheduleBeans
        // stays unchanged until the device confirms and updateSchedule adopts this list.
        ArrayList<ScheduleBean> scheduleBeans = (ArrayList<ScheduleBean>) mScheduleBeans.clone();
        ScheduleBean scheduleBean = new ScheduleBean();
        scheduleBean.setFrom(from);
        scheduleBean.setTo(to);
        scheduleBean.setMode(mode);
        scheduleBeans.add(scheduleBean);
        sendTimeZone(scheduleBeans, INTENT_ADD);//新增成功后才做UI的替换和notifychenge

    }


    /**
     * 先下发时区，成功后再更新预约
     *
     * @param scheduleBeans
     * @param type
     */
    public void sendTimeZone(final ArrayList<ScheduleBean> scheduleBeans, final int type) {
        Calendar cal = Calendar.getInstance();
        // getRawOffset excludes daylight saving. A UTC+8 zone gives 28,800,000 ms, which is sent
        // as 28800 seconds.
        long offsetMs = cal.getTimeZone().getRawOffset();
        Map<String, Object> para = new HashMap<>();
        para.put("TimeZone", offsetMs / 1000L);
        LivinglinkPresenter.getInstance().setDeviceProperties(mIotId, para, new CallBack<String, OaException>() {
            @Override
            public void onError(OaException e) {
                dismissProgressDialog();
                UiActionUtils.toastAccordingErrorCode(e.code);
            }

            @Override
            public void onSuccess(String s) {
                // Passes the current switch state (checked gives 1), so adding a schedule keeps
                // the enable flag as it is.
                updateSchedule(scheduleBeans, mSwitchSchedule.isChecked() ? 1 : 0, type);//新增成功后才做UI的替换和notifychenge
            }
        });
    }

    /**
     * update schedule
     *
     * @param scheduleBeans
     * @param enableSchedule 是否开启自动化，0:不开启，1:开启
     * @param type
     */
    public void updateSchedule(final ArrayList<ScheduleBean> scheduleBeans, int enableSchedule, final int type) {
        showProgressDialog(getString(R.string.device_synchronize));
        Map<String, Object> userConfiguration = new HashMap<>();
        // Every write carries all three slots. Slots with no row get 0x63, which notifyScheduleUI
        // treats as empty. With two rows, for example, Schedule3Mode, StartTime3 and EndTime3 are
        // all 0x63.
        for (int i = 0; i < 3; i++) {

            int mode, from, to;
            if (scheduleBeans.size() > i) {
                mode = scheduleBeans.get(i).getMode();
                from = scheduleBeans.get(i).getFrom();
                to = scheduleBeans.get(i).getTo();
            } else {
                mode = 0x63;
                from = 0x63;
                to = 0x63;
            }
            userConfiguration.put("Schedule" + (i + 1) + "Mode", mode);
            userConfiguration.put("StartTime" + (i + 1), from);
            userConfiguration.put("EndTime" + (i + 1), to);
        }
        // A value of -1 means "keep the current switch state".
        if (enableSchedule == -1) {//为-1时沿用开关当前状态
            enableSchedule = mSwitchSchedule.isChecked() ? 1 : 0;
        }

        userConfiguration.put("EnableSchedule", enableSchedule);
        Map<String, Object> para = new HashMap<>();
        para.put("UserConfiguration", userConfiguration);
        LivinglinkPresenter.getInstance().setDeviceProperties(mIotId, para, new CallBack<String, OaException>() {
            @Override
            public void onError(OaException e) {
                // The progress dialog is dismissed on the UI thread because this callback may
                // arrive on another thread.
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
                UiActionUtils.toastAccordingErrorCode(e.code);
            }

            @Override
            public void onSuccess(String s) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Compares by identity. An add passes a cloned list, which is adopted
                        // here; a switch toggle passes mScheduleBeans itself, so the list is left
                        // alone.
                        if (mScheduleBeans != scheduleBeans) {
                            mScheduleBeans = scheduleBeans;
                            mScheduleListAdapter.replaceAll(mScheduleBeans);
                        }
                        if (type == INTENT_UPDATE_ENABLE) {
                            // The switch is flipped only now, after the device accepted the
                            // opposite value that onClick sent.
                            boolean checked = !mSwitchSchedule.isChecked();
                            mTvScheduleSwitch.setText(getString(checked ? R.string.schedule_enabled : R.string.schedule_disabled));
                            mSwitchSchedule.setChecked(checked);
                            mViewUnableSchedule.setVisibility(checked ? View.GONE : View.VISIBLE);
                        }
                        dismissProgressDialog();
                        // Clears the picker positions and labels, so the next schedule starts from
                        // an empty selection.
                        resetAddUI();
                        checkScheduleTitle();
                        mScheduleListAdapter.notifyDataSetChanged();
                        dismissProgressDialog();
                    }
                }, 1500);

            }
        });

    }

    public void resetAddUI() {
        mBtnMode.setTextColor(getResources().getColor(R.color.black_A8000000));
        mBtnMode.setText(getString(R.string.mode));
        mBtnFrom.setTextColor(getResources().getColor(R.color.black_A8000000));
        mBtnFrom.setText(getString(R.string.from));
        mBtnTo.setTextColor(getResources().getColor(R.color.black_A8000000));
        mBtnTo.setText(getString(R.string.to));
        mBtnAdd.setEnabled(false);
        mBtnAdd.setBackground(getResources().getDrawable(R.drawable.shape_btn_next));
        // Back to -1, so checkAddSchedule and the to-hour guard in onClick require a fresh
        // selection.
        scheduleTimeFromPosition = -1;
        scheduleTimeModePositon = -1;
        scheduleTimeToPosition = -1;
    }

    public void notifyScheduleUI(String userConfiguration) {
        if (userConfiguration == null) {
            return;
        }
        ScheduleUserConfig config = JSON.parseObject(userConfiguration, ScheduleUserConfig.class);
        if (config.getValue() == null) {
            return;
        }
        // Only EnableSchedule equal to 1 counts as enabled; any other number shows the disabled
        // overlay.
        boolean enable = config.getValue().getEnableSchedule() == 1;

        mTvScheduleSwitch.setText(getString(enable ? R.string.schedule_enabled : R.string.schedule_disabled));
        mSwitchSchedule.setChecked(enable);
        mViewUnableSchedule.setVisibility(enable ? View.GONE : View.VISIBLE);

        ScheduleBean bean1 = new ScheduleBean();
        // Slots are read in order and reading stops at the first empty one, so later slots are
        // never read. If slot 1 is empty, the method returns before refreshing the title or
        // adapter, and the list stays as it was.
        if (config.getValue().getSchedule1Mode() == 0x63) {//0x63表示此项无效
            return;
        }
        bean1.setMode(config.getValue().getSchedule1Mode());
        bean1.setFrom(config.getValue().getStartTime1());
        bean1.setTo(config.getValue().getEndTime1());
        mScheduleBeans.add(bean1);

        ScheduleBean bean2 = new ScheduleBean();
        if (config.getValue().getSchedule2Mode() == 0x63) {//0x63表示此项无效
            checkScheduleTitle();
            mScheduleListAdapter.notifyDataSetChanged();
            return;
        }
        bean2.setMode(config.getValue().getSchedule2Mode());
        bean2.setFrom(config.getValue().getStartTime2());
        bean2.setTo(config.getValue().getEndTime2());
        mScheduleBeans.add(bean2);

        ScheduleBean bean3 = new ScheduleBean();
        if (config.getValue().getSchedule3Mode() == 0x63) {//0x63表示此项无效
            checkScheduleTitle();
            mScheduleListAdapter.notifyDataSetChanged();
            return;
        }
        bean3.setMode(config.getValue().getSchedule3Mode());
        bean3.setFrom(config.getValue().getStartTime3());
        bean3.setTo(config.getValue().getEndTime3());
        mScheduleBeans.add(bean3);
        checkScheduleTitle();
        mScheduleListAdapter.notifyDataSetChanged();


    }

    private void checkScheduleTitle() {
        // The section title is shown only while at least one schedule row exists.
        if (mScheduleBeans.size() > 0) {
            mTvScheduleTitle.setVisibility(View.VISIBLE);
        } else {
            mTvScheduleTitle.setVisibility(View.GONE);
        }
    }

}
