/*
 * Shows one device's live readings (PM2.5 or an AQI derived from it, CO2, temperature, humidity,
 * filter life), lets the user switch its work mode, and plots 48 hours of indoor and outdoor PM2.5
 * history on a line chart. The device bean arrives in the intent under "deviceData". initView must
 * look up the views before initEvent wires listeners and initData loads state, because both use
 * them. Readings reach notifyDeviceStatus from the intent's bean, from a property fetch, or from
 * downstream channel pushes, and all three share mDevicePropertyBean. Two history requests each
 * pad their samples to hourly slots and hand the entries to addGraphData, which rescales the
 * y-axis once both requests have finished.
 */
package com.belderix.ap25.rehau2.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.belderix.ap25.openanetwork.bean.ErrorCode;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openanetwork.presenter.LivinglinkPresenter;
import com.belderix.ap25.openaui.base.BaseTitleBarActivity;
import com.belderix.ap25.openaui.network.OpenARequestImp;
import com.belderix.ap25.openaui.utils.CommonUtil;
import com.belderix.ap25.openaui.utils.LocaleUtils;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.openaui.widget.topbar.CustomTopBar;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.activity.ShareActivity;
import com.belderix.ap25.rehau2.bean.DeviceLocationInfo;
import com.belderix.ap25.rehau2.bean.DevicePropertyBean;
import com.belderix.ap25.rehau2.bean.DeviceStatusBean;
import com.belderix.ap25.rehau2.bean.MessageEvent;
import com.belderix.ap25.rehau2.bean.PropertyData;
import com.belderix.ap25.rehau2.bean.UserDeviceBean;
import com.belderix.ap25.rehau2.bean.WeatherDataBean;
import com.belderix.ap25.rehau2.util.CommonUtils;
import com.belderix.ap25.rehau2.util.MyOpenARequest;
import com.belderix.ap25.rehau2.util.PM25Util;
import com.belderix.ap25.rehau2.util.UiUtils;
import com.belderix.ap25.rehau2.widget.ColorfulTextView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceControlFirstGenerationActivity extends BaseTitleBarActivity implements View.OnClickListener {

    public static final String TAG = "DevCnFGActivity";
    private TextView mTvSwitchMainBtn;

    private ColorfulTextView mTvMainData;
    private TextView mTvMainUnit;
    private ColorfulTextView mTvMainDataLevel;
    private TextView mTvLastUpdate;
    private ColorfulTextView mTvCo2;
    private ImageView mImgPm25AqiLevelInfo;
    private ImageView mImgCo2LevelInfo;
    private TextView mTvSubUnit;
    private TextView mTvSubLevel;
    private TextView mTvTemp;
    private TextView mTvHumi;
    private TextView mTvSubData;

    private TextView mTvTemperatureUnit;

    private ImageView mImgAuto;
    private ImageView mImgManual;
    private ImageView mImgNightMode;
    private ImageView mImgStandBy;

    private TextView mTvAuto;
    private TextView mTvManual;
    private TextView mTvNightMode;
    private TextView mTvStandBy;

    private CustomTopBar mCustomTopBar;

    private TextView mTvSwitchGraph;
    private TextView mTvFilterLifeTimeRemine;
    private ProgressBar mFilterProgress;

    private View mOverLayOffLine;

    /**
     * Icon table indexed by work mode 0..5. Row 0 holds the highlighted icon for each mode and row
     * 1 the greyed one. Modes 1..3 are manual speeds: each has its own highlighted icon but shares
     * one grey icon.
     */
    private static final int[][] workModeRes = new int[][]
            {{R.drawable.auto_black, R.drawable.man_little, R.drawable.man_med,
                    R.drawable.man_hight, R.drawable.night_mode_black, R.drawable.stand_by_black},
                    {R.drawable.auto_gray, R.drawable.man_med_gray, R.drawable.man_med_gray,
                            R.drawable.man_med_gray, R.drawable.night_mode_gray, R.drawable.stand_by_gray}};

    /**
     * Filled in initView. Row 0 holds icons and row 1 labels, with the same column index as
     * workModeRes. Columns 1..3 all point at the single manual icon and label, so every manual
     * speed repaints the same two views.
     */
    private View[][] workModeGroup;
    /**
     * Speed labels, indexed by manual work mode minus one: mode 1 uses index 0 and mode 3 uses
     * index 2.
     */
    private String[] manualModeTv;

    private LivinglinkPresenter mLivinglinkPresenter = LivinglinkPresenter.getInstance();
    private UserDeviceBean.DataBean mUserDevice;
    private DevicePropertyBean mDevicePropertyBean;
    /**
     * Work mode currently shown as selected. -1 means no mode has been painted yet, so there is
     * nothing to grey out.
     */
    private int preWrokMode = -1;
    /**
     * Last manual speed (1..3) shown. -2 means none has been seen yet; the manual button then
     * starts at speed 1.
     */
    private int preManualMode = -2;
    /**
     * Visible chart window in hours. It is one of the SCOPE_LATEST_* values and is cycled by
     * setGraphTimeScope.
     */
    private int currentScope = 6;
    /**
     * Datasets accumulated across both history callbacks, so the chart can draw indoor and outdoor
     * lines together.
     */
    private List<ILineDataSet> lineDataSetArrayList = new ArrayList<>();

    public static final int SCOPE_LATEST_6H = 6;
    public static final int SCOPE_LATEST_12H = 12;
    public static final int SCOPE_LATEST_24H = 24;
    public static final int SCOPE_LATEST_48H = 48;
    private static final int XAXIS_COUNT = 7;
    /**
     * 172,800,000 ms. The product fits in int, so no long overflow arises. It is both the history
     * span and the x-axis right edge: x = TIME_48H_MS means "now".
     */
    private static final long TIME_48H_MS = 2 * 24 * 60 * 60 * 1000;

    private LineChart chart;
    /**
     * Start of the current hour in epoch ms, written by refreshCurrentTime.
     */
    private long currentTime = 0;
    /**
     * Wall-clock time at the chart's left edge, set by setXAxisScope and used by the x-axis label
     * formatter.
     */
    private long beginTime = 0;

    /**
     * Filter-life percentage bands: 0..33 is drawn red, 34..66 yellow and 67..100 green.
     */
    public static int FILTER_LOW_LEVEL = 33;
    public static int FILTER_MED_LEVEL = 66;
    private Button mBtnShare;
    private Locale mCurrentLnguage;
    private String mLocalAqiOption;
    /**
     * Running maxima of the plotted values. They start at 50, so the y-axis never scales below 50.
     */
    private int indoorMaxY = 50;
    private int outDoorMaxY = 50;
    /**
     * Value of the last padded outdoor slot, passed to the share screen; it stays 0 until outdoor
     * history loads.
     */
    private int latestOutPM25;
    /**
     * Number of hours covered; the padding produces up to MAX_HOUR + 1 = 49 hourly slots.
     */
    public final static int MAX_HOUR = 48;

    /**
     * Set by each history callback on success. The y-axis is rescaled only when both are true, so
     * if either request fails, the axis keeps its current maximum.
     */
    private boolean getIndoorDataFinish = false;
    private boolean getOutdoorDataFinish = false;

    /**
     * Handles pushes from the mobile channel. Each message is JSON carrying an "iotId"; messages
     * for other devices are ignored.
     */
    private IMobileDownstreamListener iMobileDownstreamListener = new IMobileDownstreamListener() {

        @Override
        public void onCommand(String topic, String msg) {
            ALog.d(TAG, "接收到Topic = " + topic + ", data=" + msg);
            JSONObject jsonObject = JSON.parseObject(msg);
            String iotId = jsonObject.getString("iotId");
            // mUserDevice's id is compared, so a push for another bound device never changes this
            // screen.
            if (iotId.equals(mUserDevice.getIotId())) {

                if ("/thing/properties".equals(topic)) {
                    // A property push carries its changed values under "items". They are applied
                    // to the held bean through setDeviceProperty, and the whole bean is then
                    // re-rendered.
                    DevicePropertyBean propertyBean = JSON.parseObject(JSON.parseObject(msg).getString("items"), DevicePropertyBean.class);
                    UserDeviceBean.DataBean.setDeviceProperty(mDevicePropertyBean, propertyBean);
                    notifyDeviceStatus(mDevicePropertyBean);
                }

                if ("/thing/status".equals(topic)) {
                    // A status push updates only the device's status code; re-rendering lets
                    // notifyDeviceStatus switch to or from the offline overlay.
                    DeviceStatusBean deviceStatusBean = JSON.parseObject(msg, DeviceStatusBean.class);
                    mUserDevice.setStatus(deviceStatusBean.getStatus().getValue());
                    notifyDeviceStatus(mDevicePropertyBean);
                }
            }
        }

        @Override
        public boolean shouldHandle(String topic) {
            // Limits onCommand to the two topics it understands; other topics are never delivered
            // to it.
            return "/thing/properties".equals(topic) || "/thing/status".equals(topic);
        }
    };

    /**
     * Only logs channel state changes; no UI reacts to reconnects.
     */
    private IMobileConnectListener iMobileConnectListener = new IMobileConnectListener() {

        @Override
        public void onConnectStateChange(MobileConnectState connectState) {
            ALog.d(TAG, "通道状态变化，state=" + connectState);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control_first_generation);
    }

    @Override
    public void initView() {
        super.initView();
        mBtnShare = findViewById(R.id.btn_share);
        mTvSwitchMainBtn = findViewById(R.id.tv_switch_main_data);

        mCustomTopBar = findViewById(R.id.cus_top_bar);

        mTvMainData = findViewById(R.id.tv_main_data);
        mTvMainUnit = findViewById(R.id.tv_level_unit);
        mTvMainDataLevel = findViewById(R.id.tv_mian_data_level);

        mTvLastUpdate = findViewById(R.id.tv_lastUpdate_time);
        mTvCo2 = findViewById(R.id.tv_co2);
        mImgPm25AqiLevelInfo = findViewById(R.id.img_pm25_aqi_level_info);
        mImgCo2LevelInfo = findViewById(R.id.img_co2_level_info);

        mTvSubUnit = findViewById(R.id.tv_sub_unit);
        mTvSubLevel = findViewById(R.id.tv_sub_level);

        mTvTemp = findViewById(R.id.tv_temp);
        mTvHumi = findViewById(R.id.tv_humi);
        mTvSubData = findViewById(R.id.tv_sub_data);

        mImgAuto = findViewById(R.id.img_auto);
        mImgManual = findViewById(R.id.img_manual);
        mImgNightMode = findViewById(R.id.img_night_mode);
        mImgStandBy = findViewById(R.id.img_stand_by);

        mTvAuto = findViewById(R.id.tv_auto);
        mTvManual = findViewById(R.id.tv_manual);
        mTvNightMode = findViewById(R.id.tv_night_mode);
        mTvStandBy = findViewById(R.id.tv_stand_by);

        mTvFilterLifeTimeRemine = findViewById(R.id.tv_particle_filter_percent);
        mFilterProgress = findViewById(R.id.progressBar_percent);

        mOverLayOffLine = findViewById(R.id.overlay_offline);

        // Built here rather than as a field initializer because the views exist only after
        // findViewById.
        workModeGroup = new View[][]{{mImgAuto, mImgManual, mImgManual, mImgManual, mImgNightMode, mImgStandBy},
                {mTvAuto, mTvManual, mTvManual, mTvManual, mTvNightMode, mTvStandBy}};
        manualModeTv = new String[]{getString(R.string.man_low), getString(R.string.man_med), getString(R.string.man_high)};

        chart = findViewById(R.id.chart);
        mTvSwitchGraph = findViewById(R.id.tv_switch_graph_scope);

        mTvTemperatureUnit = findViewById(R.id.tv_temperature_unit);

    }


    @Override
    public void initEvent() {
        super.initEvent();
        mBtnShare.setOnClickListener(this);
        mTvSwitchMainBtn.setOnClickListener(this);

        mTvSwitchGraph.setOnClickListener(this);
        mImgPm25AqiLevelInfo.setOnClickListener(this);
        mImgCo2LevelInfo.setOnClickListener(this);

        mImgAuto.setOnClickListener(this);
        mImgManual.setOnClickListener(this);
        mImgNightMode.setOnClickListener(this);
        mImgStandBy.setOnClickListener(this);
        // Channel listeners are registered here and removed in onDestroy, along with the EventBus
        // subscription, so the activity stops receiving pushes once destroyed.
        registerDownStream();
        EventBus.getDefault().register(this);

    }


    @Override
    public void initData() {
        super.initData();
        // Assumed non-null: every later step reads from mUserDevice without checking.
        mUserDevice = (UserDeviceBean.DataBean) getIntent().getSerializableExtra("deviceData");
        String nickName = "";
        if (TextUtils.isEmpty(mUserDevice.getNickName())) {
            nickName = mUserDevice.getProductName();
        } else {
            nickName = mUserDevice.getNickName();
        }
        // Stores the title that onResume shows, falling back to the product name when the nickname
        // is empty.
        SPUtils.getInstance().put("sp_device_nickname", nickName);

        mDevicePropertyBean = mUserDevice.getDevicePropertyBean();
        // Must run before notifyDeviceStatus, because setMainAndSubGrid reads mCurrentLnguage when
        // no AQI option is saved.
        setAqiOption();
        if (mDevicePropertyBean != null) {
            notifyDeviceStatus(mDevicePropertyBean);
        } else {
            // No cached properties in the intent, so they are fetched asynchronously and rendered
            // in the callback.
            initDeviceStatus(mUserDevice.getIotId());
        }
        mTvSwitchGraph.setText(getString(R.string.LAST_6H));
        // The chart is configured before either history request starts, because their callbacks
        // call addGraphData on it.
        initChart();
        refreshCurrentTime();
        getIndoorPM25Data();
        getOutDoorPm25Data();

        String temUnit = SPUtils.getInstance().getString("sp_temperature_unit", "℃");
        mTvTemperatureUnit.setText(temUnit);

        // Sends LightStatus = 1 to the device each time the screen opens; success and failure are
        // both ignored.
        notifyDeviveSpeedUp();
    }

    /**
     * Writes one property through the presenter and does nothing with the result.
     */
    private void notifyDeviveSpeedUp() {
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("LightStatus", 1);
        mLivinglinkPresenter.setDeviceProperties(mUserDevice.getIotId(), items, new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onError(OaException error) {

            }
        });
    }


    /**
     * Chooses the AQI standard label: a saved "sp_aqi_option" wins; otherwise the UI language
     * picks "CN" for Chinese and "US" for everything else. It also caches the locale that
     * setMainAndSubGrid falls back on.
     */
    private void setAqiOption() {
        mCurrentLnguage = LocaleUtils.getCurrentLocale(this);
        mLocalAqiOption = SPUtils.getInstance().getString("sp_aqi_option");
        if (!TextUtils.isEmpty(mLocalAqiOption)) {
            mTvSubUnit.setText(mLocalAqiOption);
        } else {
            if (Locale.CHINESE.getLanguage().equals(mCurrentLnguage.getLanguage())) {
                mTvSubUnit.setText("CN");
            } else {
                mTvSubUnit.setText("US");
            }
        }
    }


    /**
     * Looks up the device's location, requests outdoor PM2.5 history for that latitude/longitude,
     * pads it to hourly slots and adds it to the chart as the orange line.
     */
    private void getOutDoorPm25Data() {
        // This local, captured before the request, shadows the field and anchors the x positions
        // computed in the callback.
        long currentTime = refreshCurrentTime();

        OpenARequestImp.getInstance()
                .getDeviceLocation(mUserDevice.getIotId(), null)
                .flatMap(new Function<String, Observable>() {
                    @Override
                    public Observable apply(String location) throws Exception {
                        DeviceLocationInfo locationInfo = JSON.parseObject(location, DeviceLocationInfo.class);
                        return MyOpenARequest.getInstance()
                                .getCaiYunPm25History((float) locationInfo.getLatitude(), (float) locationInfo.getLongitude(),
                                        (int) ((new Date().getTime() - TIME_48H_MS) / 1000));
                    }
                })
                .onErrorReturn(new Function<Throwable, String>() {
                    // Turns every failure into "" so the subscriber skips plotting. Errors other
                    // than an expired token are toasted first.
                    @Override
                    public String apply(Throwable e) throws Exception {
                        if (e instanceof OaException && ((OaException) e).code == ErrorCode.CODE_TOKEN_EXPIRED) {
                            return "";
                        } else {
                            UiActionUtils.toastAccordingErrorCode(e instanceof OaException ? ((OaException) e).code : ErrorCode.CODE_UNKOWN_ERROR);
                        }
                        return "";
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String history) throws Exception {
                        if ("".equals(history)) {

                        } else {
                            //Success
                            List<WeatherDataBean> weatherDataBeanList = JSON.parseArray(history, WeatherDataBean.class);
                            // Pads to one sample per hour over the last 48 hours, zero-filling
                            // hours with no data.
                            List<WeatherDataBean> completeWeatherDataBeanList = completeWeatherData(weatherDataBeanList);
                            Log.d(TAG + "==out", JSON.toJSONString(completeWeatherDataBeanList));
                            List<Entry> entries = new ArrayList<Entry>();
                            Iterator<WeatherDataBean> iterator = completeWeatherDataBeanList.iterator();
                            while (iterator.hasNext()) {
                                WeatherDataBean bean = iterator.next();
                                // Maps a sample time to chart x: 48 h minus its age. A sample 6 h
                                // before currentTime lands at 172,800,000 - 21,600,000 =
                                // 151,200,000; one exactly 48 h old lands at 0.
                                float datetime = TIME_48H_MS - (currentTime - new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(bean.getDatetime()).getTime());
                                int value = bean.getValue();
                                entries.add(new Entry(datetime, value));
                                // Tracks the largest outdoor value so addGraphData can round the
                                // y-axis up to cover it.
                                if (outDoorMaxY < value) {
                                    outDoorMaxY = value;
                                    Log.d(TAG, "OutDoorMax == " + outDoorMaxY);
                                }
                            }
                            // Appends a copy of the last point at x = TIME_48H_MS, so the curve
                            // always reaches the right edge of the axis.
                            if (entries.size() != 0) {
                                Entry lastEntry = entries.get(entries.size() - 1);
                                entries.add(new Entry(TIME_48H_MS, lastEntry.getY()));
                                // Taken from the padded list, so a missing last hour already
                                // carries the previous hour's value.
                                latestOutPM25 = completeWeatherDataBeanList.get(completeWeatherDataBeanList.size() - 1).getValue();
                            }
                            // Set before addGraphData so that, if the indoor data is already in,
                            // this call performs the y-axis rescale.
                            getOutdoorDataFinish = true;
                            addGraphData(entries, R.color._FF6600, R.color._FF6600, R.drawable.fade_red);
                        }
                    }
                });
    }

    /**
     * Same pipeline as the outdoor request, but it asks for this device's own PM2.5 history by
     * iotId and draws it as the blue line.
     */
    private void getIndoorPM25Data() {
        // Hour-aligned anchor for the x positions, as in the outdoor request.
        long currentTime = refreshCurrentTime();

        OpenARequestImp.getInstance()
                .getDeviceLocation(mUserDevice.getIotId(), null)
                .flatMap(new Function<String, Observable>() {
                    @Override
                    public Observable apply(String location) throws Exception {
                        DeviceLocationInfo locationInfo = JSON.parseObject(location, DeviceLocationInfo.class);
                        return MyOpenARequest.getInstance()
                                .getIndoorPm25History(mUserDevice.getIotId());
                    }
                })
                .onErrorReturn(new Function<Throwable, String>() {
                    @Override
                    public String apply(Throwable e) throws Exception {
                        if (e instanceof OaException && ((OaException) e).code == ErrorCode.CODE_TOKEN_EXPIRED) {
                            return "";
                        } else {
                            UiActionUtils.toastAccordingErrorCode(e instanceof OaException ? ((OaException) e).code : ErrorCode.CODE_UNKOWN_ERROR);
                        }
                        return "";
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String history) throws Exception {
                        if ("".equals(history)) {

                        } else {
                            //Success
                            List<WeatherDataBean> weatherDataBeanList = JSON.parseArray(history, WeatherDataBean.class);
                            List<WeatherDataBean> completeWeatherDataBeanList = completeWeatherData(weatherDataBeanList);
                            Log.d(TAG + "==in", JSON.toJSONString(completeWeatherDataBeanList));
                            List<Entry> entries = new ArrayList<Entry>();
                            Iterator<WeatherDataBean> iterator = completeWeatherDataBeanList.iterator();
                            while (iterator.hasNext()) {
                                WeatherDataBean bean = iterator.next();
                                // Same age-to-x mapping as the outdoor line, so both curves share
                                // one time axis.
                                float datetime = TIME_48H_MS - (currentTime - new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(bean.getDatetime()).getTime());
                                entries.add(new Entry(datetime, bean.getValue()));
                                if (indoorMaxY < bean.getValue()) {
                                    indoorMaxY = bean.getValue();
                                }
                            }
                            if (entries.size() != 0) {
                                Entry lastEntry = entries.get(entries.size() - 1);
                                // As with the outdoor line, the last value is repeated at the
                                // right edge of the axis.
                                entries.add(new Entry(TIME_48H_MS, lastEntry.getY()));
                            }
                            // Set before addGraphData so the call that completes the pair rescales
                            // the y-axis.
                            getIndoorDataFinish = true;
                            addGraphData(entries, R.color._081D60, R.color._081D60, R.drawable.fade_blue);
                        }
                    }
                });
    }

    /**
     * Builds up to 49 hourly slots, from currentTime - 48 h through currentTime. For each slot it
     * scans the input from the end and copies the first sample whose parsed "yyyy-MM-dd HH:mm"
     * time equals the slot exactly; otherwise it adds a zero. An empty input yields an empty list.
     * With duplicates for one hour, the one latest in the input wins.
     */
    private List<WeatherDataBean> completeWeatherData(List<WeatherDataBean> weatherDataBeanList) {
        long currentTime = refreshCurrentTime();
        // First slot is exactly 48 h before the current hour, for example 10:00 two days ago when
        // now is 10:xx.
        long slotTime = currentTime - TIME_48H_MS;
        List<WeatherDataBean> completeWeatherDataBeanList = new ArrayList<WeatherDataBean>();
        for (int i = 0; i < MAX_HOUR + 1; i++) {
            // Samples must fall exactly on the hour in the default time zone; 10:05 matches no
            // slot and that hour is zero-filled.
            for (int j = weatherDataBeanList.size() - 1; j >= 0; j--) {
                try {
                    long sampleTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(weatherDataBeanList.get(j).getDatetime()).getTime();
                    if (slotTime == sampleTime) {
                        WeatherDataBean weatherDataBean = new WeatherDataBean();
                        weatherDataBean.setDatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(sampleTime)));
                        weatherDataBean.setValue(weatherDataBeanList.get(j).getValue());
                        completeWeatherDataBeanList.add(weatherDataBean);
                        break;
                    }
                    // no data for this hour: fill with 0
                    if (j == 0) {
                        WeatherDataBean weatherDataBean = new WeatherDataBean();
                        weatherDataBean.setDatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(slotTime)));
                        weatherDataBean.setValue(0);
                        completeWeatherDataBeanList.add(weatherDataBean);
                    }
                } catch (ParseException e) {
                    // An unparseable date skips that comparison; if it happens at j == 0, the slot
                    // gets neither a match nor a zero.
                    e.printStackTrace();
                }
            }
            // Advances one hour; after 49 iterations the last slot equals currentTime.
            slotTime = slotTime + 60 * 60 * 1000;
        }
        // A zero in the newest slot usually means the current hour has not reported yet, so it
        // borrows the previous slot's value. For example, slots ...,42,0 become ...,42,42.
        if (completeWeatherDataBeanList.size() != 0) {
            if (completeWeatherDataBeanList.get(completeWeatherDataBeanList.size() - 1).getValue() == 0) {
                completeWeatherDataBeanList.get(completeWeatherDataBeanList.size() - 1)
                        .setValue(completeWeatherDataBeanList.get(completeWeatherDataBeanList.size() - 2).getValue());
            }
        }
        return completeWeatherDataBeanList;
    }


    /**
     * Fetches the current property snapshot and renders it; failures only show a toast.
     */
    private void initDeviceStatus(String iotId) {
        LivinglinkPresenter.getInstance().getDeviceProperties(iotId, new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String data) {
                mDevicePropertyBean = JSON.parseObject(data, DevicePropertyBean.class);
                notifyDeviceStatus(mDevicePropertyBean);
            }

            @Override
            public void onError(OaException error) {
                UiActionUtils.toastAccordingErrorCode(error.code);
            }
        });
    }

    /**
     * Rounds the clock down to the start of the hour in the default time zone, for example
     * 14:37:12.345 becomes 14:00:00.000. It stores the result in currentTime and returns it.
     */
    private long refreshCurrentTime() {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        currentTime = now.getTimeInMillis();
        return currentTime;
    }

    /**
     * Pages through the "PM25" property timeline 200 records at a time. A full page triggers
     * another request starting from the returned timestamp; a shorter page ends the paging and
     * sets the indoor finish flag. Each page is added as a separate dataset.
     */
    @Deprecated
    private void getIndoorPM25Data(long startTime, final long endTime) {
        mLivinglinkPresenter.propertyTimelineGet(mUserDevice.getIotId(), "PM25",
                startTime, endTime, "200", true, new CallBack<String, OaException>() {
                    @Override
                    public void onSuccess(String data) {
                        PropertyData propertyData = JSON.parseObject(data, PropertyData.class);
                        Log.d(TAG, data);
                        if (propertyData.getItems() == null) {
                            return;
                        }
                        List<Entry> entries = new ArrayList<Entry>();
                        Iterator<PropertyData.ItemsBean> iterator = propertyData.getItems().iterator();
                        while (iterator.hasNext()) {
                            PropertyData.ItemsBean bean = iterator.next();
                            // Same age-to-x mapping as the hourly history, anchored on endTime
                            // instead of the hour-aligned current time.
                            entries.add(new Entry(TIME_48H_MS - (endTime - bean.getTimestamp()), bean.getData()));
                            if (indoorMaxY < bean.getData()) {
                                indoorMaxY = bean.getData();
                            }
                        }
                        addGraphData(entries, R.color._081D60, R.color._081D60, R.drawable.fade_blue);
                        if (propertyData.getItems().size() == 200) {
                            getIndoorPM25Data(propertyData.getTimestamp(), endTime);
                        } else {
                            getIndoorDataFinish = true;
                        }
                    }

                    @Override
                    public void onError(OaException error) {

                    }
                });
    }


    /**
     * Renders a property snapshot. A null bean is ignored, and an offline device shows only the
     * overlay and placeholders. Otherwise it updates the main and sub PM2.5/AQI cards, the newest
     * timestamp, CO2, temperature, humidity, the work-mode selector and the filter bar.
     */
    private void notifyDeviceStatus(DevicePropertyBean devicePropertyBean) {
        if (devicePropertyBean == null) {
            return;
        }

        // Status 3 is treated as offline; any other status hides the overlay and continues
        // rendering.
        if (mUserDevice.getStatus() == 3) {
            showOffLineStatus();
            return;
        } else {
            mOverLayOffLine.setVisibility(View.GONE);
        }

        // The switch button's text ("PM2.5" or "AQI") decides which value goes on the main card.
        String mainType = mTvSwitchMainBtn.getText().toString();
        if (devicePropertyBean.getPM25() != null) {
            setMainAndSubGrid(mainType, devicePropertyBean.getPM25().getValue());
        }


        // Missing readings count as time 0, so the largest of the four timestamps is the newest
        // actual update.
        long pm25Time = devicePropertyBean.getPM25() == null ? 0l : devicePropertyBean.getPM25().getTime();
        long co2Time = devicePropertyBean.getCO2() == null ? 0l : devicePropertyBean.getCO2().getTime();
        long temperatureTime = devicePropertyBean.getCurrentTemperature() == null ? 0l : devicePropertyBean.getCurrentTemperature().getTime();
        long humidityTime = devicePropertyBean.getCurrentHumidity() == null ? 0l : devicePropertyBean.getCurrentHumidity().getTime();
        long[] longArrays = new long[]{pm25Time, co2Time, temperatureTime, humidityTime};
        long maxValue = CommonUtils.getMaxValue(longArrays);

        // Shows time before date, for example 09:30/2024-01-05 style text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm/yyyy-MM-dd");
        String formatDate = dateFormat.format(new Date(maxValue));
        mTvLastUpdate.setText(formatDate);

        if (devicePropertyBean.getCO2() != null && devicePropertyBean.getCO2().getValue() != 0) {
            //如果data为null or 0时，不更新CO2
            mTvCo2.setText(devicePropertyBean.getCO2().getValue() + "");
            UiUtils.setCo2Color(mTvCo2, devicePropertyBean.getCO2().getValue());
        }
        if (devicePropertyBean.getCurrentTemperature() != null) {
            double temp = devicePropertyBean.getCurrentTemperature().getValue();
            String tempUnit = SPUtils.getInstance().getString("sp_temperature_unit");
            // Values arrive in Celsius and are converted only when the saved unit is "℉": 20 °C
            // becomes 32 + 36 = 68. The cast then truncates, so 21.9 shows as 21.
            if ("℉".equals(tempUnit)) {
                temp = 32 + (temp * 1.8);
            }
            mTvTemp.setText((int) temp + "");
        }
        if (devicePropertyBean.getCurrentHumidity() != null) {
            mTvHumi.setText(devicePropertyBean.getCurrentHumidity().getValue() + "");
        }
        //WorkMode：0：自动模式，1：低速， 2：中速， 3：高速， 4：夜间模式，5：空闲模式
        int workMode = devicePropertyBean.getWorkMode() != null ? devicePropertyBean.getWorkMode().getValue() : 0;
        // A missing WorkMode reading is treated as mode 0.
        notifyWorkModeUI(workMode);

        setFilterLifteTimeRemine(devicePropertyBean);

    }

    /**
     * Replaces readings with "--" and shows the offline overlay; the work-mode selector and filter
     * bar are left as they were.
     */
    public void showOffLineStatus() {
        mOverLayOffLine.setVisibility(View.VISIBLE);
        mTvMainData.setText("--");
        mTvMainData.setTextColor(getResources().getColor(R.color.device_offline_rank));
        mTvMainDataLevel.setText(getString(R.string.offline));
        mTvMainDataLevel.setTextColor(getResources().getColor(R.color.device_offline_rank));
        mTvCo2.setText("--");
        mTvCo2.setTextColor(getResources().getColor(R.color.black));
        mTvTemp.setText("--");
        mTvHumi.setText("--");
        mTvSubData.setText("--");
    }

    /**
     * Shows the first filter's remaining percentage; a missing reading counts as 0 and is drawn
     * red.
     */
    private void setFilterLifteTimeRemine(DevicePropertyBean devicePropertyBean) {
        int val = devicePropertyBean.getFilterLifeTimePercent1() == null ? 0 : devicePropertyBean.getFilterLifeTimePercent1().getValue();
        mTvFilterLifeTimeRemine.setText(val + "");
        // The bands do not overlap, so at most one drawable is applied. For example, 50 falls only
        // in 34..66 and turns yellow; a value outside 0..100 keeps the previous drawable.
        if ((0 <= val) && (val <= FILTER_LOW_LEVEL)) {
            mFilterProgress.setProgressDrawable(getResources().getDrawable(R.drawable.layer_progress_red));
        }
        if ((FILTER_LOW_LEVEL < val) && (val <= FILTER_MED_LEVEL)) {
            mFilterProgress.setProgressDrawable(getResources().getDrawable(R.drawable.layer_progress_yellow));
        }
        if ((FILTER_MED_LEVEL < val) && (val <= 100)) {
            mFilterProgress.setProgressDrawable(getResources().getDrawable(R.drawable.layer_progress_green));
        }
        mFilterProgress.setProgress(val);
    }

    /**
     * Sends the new WorkMode to the device; values above 5 are dropped before any request.
     */
    public void setWorkMode(final int workMode) {
        if (workMode > 5) {
            return;
        }
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("WorkMode", workMode);
        mLivinglinkPresenter.setDeviceProperties(mUserDevice.getIotId(), items, new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String data) {
                // The selector is repainted only after the device accepts the change, so a failed
                // request leaves the old mode highlighted.
                notifyWorkModeUI(workMode);
            }

            @Override
            public void onError(OaException error) {
                // Offline gets its own message, and an expired token is silent; all other codes go
                // through the shared error toast.
                if (error.code == ErrorCode.DEVICE_OFFLINE) {
                    ToastUtil.showCusToast(DeviceControlFirstGenerationActivity.this.getString(R.string.device_offline));
                } else if (error.code != ErrorCode.CODE_TOKEN_EXPIRED) {
                    UiActionUtils.toastAccordingErrorCode(error.code);
                }
            }
        });
    }

    /**
     * Highlights the icon and label for workMode and greys the previously selected ones. Values
     * above 5 are ignored.
     */
    private void notifyWorkModeUI(final int workMode) {
        if (workMode > 5) {
            return;
        }
        ((ImageView) workModeGroup[0][workMode]).setImageResource(workModeRes[0][workMode]);
        ((TextView) (workModeGroup[1][workMode]))
                .setTextColor(getResources().getColor(R.color.black65_A6000000));

        // The previous selection is greyed unless both the old and the new mode are manual speeds.
        // Those share one view that was just repainted, so greying it would undo the highlight.
        // For example, 2→3 skips greying, while 0→2 greys the auto icon.
        if ((workMode != 1 && workMode != 2 && workMode != 3) || (preWrokMode != 1 && preWrokMode != 2 && preWrokMode != 3)) {
            if (-1 != preWrokMode && preWrokMode != workMode) {
                ((ImageView) workModeGroup[0][preWrokMode]).setImageResource(workModeRes[1][preWrokMode]);
                ((TextView) workModeGroup[1][preWrokMode]).setTextColor(getResources().getColor(R.color.black10_1A000000));
            }
        }
        // Recorded after the greying check, which needs the old value.
        preWrokMode = workMode;

        // For manual speeds, the shared label shows the speed name and the speed is remembered for
        // the manual button.
        if (1 <= workMode && workMode <= 3) {
            {
                preManualMode = workMode;
                ((TextView) workModeGroup[1][preWrokMode]).setText(manualModeTv[workMode - 1]);
            }
        }
    }

    /**
     * Mode buttons ignore taps on the mode already shown, except manual, which cycles speeds. The
     * main-card switch and share need a PM2.5 reading.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_switch_main_data:
                if (mDevicePropertyBean != null && mDevicePropertyBean.getPM25() != null) {
                    switchMainCard();
                }
                break;

            case R.id.tv_switch_graph_scope:
                setGraphTimeScope();
                break;

            case R.id.img_co2_level_info:
                LevelActivity.skipFrom(this, LevelActivity.LevelType.LEVEL_CO2);
                break;

            case R.id.img_pm25_aqi_level_info:
                // The info screen matches whichever value is on the main card.
                if (mTvSwitchMainBtn.getText().toString().equals("PM2.5")) {
                    LevelActivity.skipFrom(this, LevelActivity.LevelType.LEVEL_PM25);
                }

                if (mTvSwitchMainBtn.getText().toString().equals("AQI")) {
                    LevelActivity.skipFrom(this, LevelActivity.LevelType.LEVEL_AQI);
                }

                break;

            case R.id.img_auto:
                if (preWrokMode == 0) return;
                setWorkMode(0);
                break;

            case R.id.img_manual:
                // The first tap selects speed 1. When a manual speed is active, taps cycle
                // 1→2→3→1. From another mode, the last manual speed is restored.
                if (preManualMode == -2) {
                    setWorkMode(1);
                } else {
                    if (preManualMode == preWrokMode) {
                        if (preManualMode == 3) {
                            setWorkMode(1);
                        } else {
                            // preManualMode is incremented before the request; on success
                            // notifyWorkModeUI stores the same value again.
                            setWorkMode(++preManualMode);
                        }
                    } else {
                        setWorkMode(preManualMode);
                    }
                }
                break;
            case R.id.img_night_mode:
                if (preWrokMode == 4) return;
                setWorkMode(4);
                break;

            case R.id.img_stand_by:
                if (preWrokMode == 5) return;
                setWorkMode(5);
                break;

            // Sharing, too, needs a PM2.5 reading.
            case R.id.btn_share:
                if (mDevicePropertyBean != null && mDevicePropertyBean.getPM25() != null) {
                    ShareActivity.skipFrom(this, mDevicePropertyBean.getPM25().getValue(), latestOutPM25, mUserDevice.getIotId());
                }
                break;
        }
    }


    /**
     * Toggles the main card between PM2.5 and AQI by flipping the button text and redrawing both
     * cards.
     */
    private void switchMainCard() {

        if ("PM2.5".equals(mTvSwitchMainBtn.getText().toString())) {
            mTvSwitchMainBtn.setText("AQI");
            setMainAndSubGrid("AQI", mDevicePropertyBean.getPM25().getValue());

        } else {
            mTvSwitchMainBtn.setText("PM2.5");
            setMainAndSubGrid("PM2.5", mDevicePropertyBean.getPM25().getValue());
        }
    }


    /**
     * Derives the AQI from pm25Value using the CN or US conversion (saved option first, otherwise
     * the UI language). It puts the chosen main value on the large card and the other on the sub
     * card, with colour and level text from the PM2.5 scale (type 1) or the AQI scale (type 2).
     */
    private void setMainAndSubGrid(String mainType, int pm25Value) {
        String local = mLocalAqiOption;
        if (TextUtils.isEmpty(local)) {
            if (Locale.CHINESE.getLanguage().equals(mCurrentLnguage.getLanguage())) {
                local = "CN";
            } else {
                local = "US";
            }
        }

        int aqi;
        if ("CN".equals(local)) {
            aqi = (int) PM25Util.CN_Pm25ConversionAqi(pm25Value);
        } else {
            aqi = (int) PM25Util.US_Pm25ConversionAqi(pm25Value);
        }

        // Any mainType other than "PM2.5" or "AQI" leaves both cards unchanged.
        if ("PM2.5".equals(mainType)) {
            mTvMainData.setText(CommonUtils.prefixHundred(pm25Value));
            UiUtils.setTextGradientColor(mTvMainData, pm25Value, 1, local);

            mTvMainUnit.setText("µg/m³");
            mTvMainDataLevel.setText(UiUtils.getPM25orAQILevelString(this, pm25Value, 1, local));
            UiUtils.setTextGradientColor(mTvMainDataLevel, pm25Value, 1, local);

            mTvSubData.setText(aqi + "");
            mTvSubLevel.setText("AQI");
            mTvSubUnit.setText(local);
        }

        if ("AQI".equals(mainType)) {
            mTvMainData.setText(CommonUtils.prefixHundred(aqi));
            // The AQI goes through a string to become a float for the colour and level helpers.
            UiUtils.setTextGradientColor(mTvMainData, Float.parseFloat(aqi + ""), 2, local);

            mTvMainUnit.setText(local);
            mTvMainDataLevel.setText(UiUtils.getPM25orAQILevelString(this, Float.parseFloat(aqi + ""), 2, local));
            UiUtils.setTextGradientColor(mTvMainDataLevel, Float.parseFloat(aqi + ""), 2, local);

            mTvSubData.setText(pm25Value + "");
            mTvSubLevel.setText("PM2.5");
            mTvSubUnit.setText("µg/m³");

        }
    }

    /**
     * Cycles the visible window 6→12→24→48→6 hours by doubling, updates the button label and
     * re-applies the x range.
     */
    private void setGraphTimeScope() {
        if (SCOPE_LATEST_48H == currentScope) {
            currentScope = SCOPE_LATEST_6H;
        } else {
            currentScope = currentScope * 2;
        }
        if (currentScope == SCOPE_LATEST_6H) {
            mTvSwitchGraph.setText(getString(R.string.LAST_6H));
        }
        if (currentScope == SCOPE_LATEST_12H) {
            mTvSwitchGraph.setText(getString(R.string.LAST_12H));
        }
        if (currentScope == SCOPE_LATEST_24H) {
            mTvSwitchGraph.setText(getString(R.string.LAST_24H));
        }
        if (currentScope == SCOPE_LATEST_48H) {
            mTvSwitchGraph.setText(getString(R.string.LAST_48H));
        }

        setXAxisScope(currentScope);
    }


    /**
     * Counts x-axis label requests and is reset by setXAxisScope. The formatter uses it to find
     * the last of each group of seven labels.
     */
    private int currentIndex = 0;

    /**
     * Sets up fonts, colours, a custom two-entry legend and fixed label counts. It also sets an
     * initial 0..50 y range and the 6-hour x window; data is added later by addGraphData.
     */
    public void initChart() {
        IAxisValueFormatter yAxiFormatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // A zero tick is spelled out as "000"; other ticks go through prefixHundred.
                if (0 == value) {
                    return "000";
                }
                return CommonUtils.prefixHundred((int) value) + "";
            }
        };

        IAxisValueFormatter xAxiFormatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Each label call advances the counter, so every seventh call, which is the
                // rightmost label when seven are drawn in order, reads "NOW".
                currentIndex++;
                if (currentIndex % XAXIS_COUNT == 0) {
                    return "NOW";
                }
                // Converts x back to wall-clock time: the offset from the left edge plus
                // beginTime. In the 6 h window the left edge is 151,200,000, so x = 162,000,000 is
                // beginTime + 3 h.
                long elapseTime = Float.valueOf(value).longValue() + beginTime - (TIME_48H_MS - currentScope * 60 * 60 * 1000);
                return new SimpleDateFormat("HH:mm").format(new Date(elapseTime));
            }
        };

        chart.setDescription(null);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        chart.setBorderColor(Color.rgb(0, 0, 0));
        chart.setGridBackgroundColor(R.color.colorPrimary);
        chart.setTouchEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        // Forces exactly seven evenly spaced labels, matching the "NOW" counter above.
        xAxis.setLabelCount(XAXIS_COUNT, true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(CommonUtil.dip2px(4f));
        xAxis.setTextColor(getResources().getColor(R.color.black20_33000000));
        xAxis.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/RobotoMono-Regular.ttf"));
        xAxis.setValueFormatter(xAxiFormatter);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawAxisLine(false);
        // Starting maximum; addGraphData raises it once both histories are in.
        leftAxis.setAxisMaximum(50f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(6, true);
        leftAxis.setValueFormatter(yAxiFormatter);
        leftAxis.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/RobotoMono-Regular.ttf"));
        leftAxis.setTextSize(CommonUtil.dip2px(4f));
        leftAxis.setTextColor(getResources().getColor(R.color.black20_33000000));
        leftAxis.setValueFormatter(yAxiFormatter);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        // The right axis is kept but its labels are transparent, so only the left axis shows
        // values.
        rightAxis.setTextColor(Color.TRANSPARENT);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // The legend, disabled earlier in this setup, is turned back on with custom entries, so it
        // always shows both series colours even before any data is loaded.
        legend.setEnabled(true);
        legend.setTextColor(getResources().getColor(R.color.black20_33000000));
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);


        List<LegendEntry> legendEntries = new ArrayList<LegendEntry>();
        legendEntries.add(new LegendEntry(getString(R.string.outdoor), Legend.LegendForm.CIRCLE, Float.NaN, Float.NaN,
                null, getResources().getColor(R.color._FF6600)));
        legendEntries.add(new LegendEntry(getString(R.string.indoor), Legend.LegendForm.CIRCLE, Float.NaN, Float.NaN,
                null, getResources().getColor(R.color._081D60)));
        legend.setCustom(legendEntries);

//默认缩放最小值
        chart.setScaleMinima(1, 1);


        // Starts in the 6-hour window, matching the LAST_6H label set in initData.
        setXAxisScope(SCOPE_LATEST_6H);

    }

    /**
     * Wraps entries in a filled cubic-curve dataset and adds it to the accumulated list. It then
     * replaces the chart data with all datasets so far, keeping indoor and outdoor lines together.
     * It is synchronized so that calls arriving on different threads do not interleave.
     */
    public synchronized void addGraphData(List<Entry> entries, int colorLine, int colorFill, int drawableFill) {
        YAxis leftAxis = chart.getAxisLeft();
        // The y maximum is the larger series peak rounded up to a multiple of 50. For example,
        // peaks of 73 and 40 give 100, and a peak of exactly 100 stays 100.
        if (getIndoorDataFinish && getOutdoorDataFinish) {
            int max = (outDoorMaxY > indoorMaxY ? outDoorMaxY : indoorMaxY);
            if (max % 50 == 0) {
                leftAxis.setAxisMaximum(max);
            } else {
                leftAxis.setAxisMaximum((max / 50 + 1) * 50);
            }
        }

        // create a dataset and give it a type
        LineDataSet lineDataSet = new LineDataSet(entries, "");
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Gradient drawables are used as fills only from API 18; older devices get a flat colour.
        if (Utils.getSDKInt() >= 18) {
            // 设置渐变的数据点的填充色
            lineDataSet.setFillDrawable(ContextCompat.getDrawable(this, drawableFill));
        } else {
            lineDataSet.setFillColor(getResources().getColor(colorFill));
        }
        // 设置填充色
        lineDataSet.setDrawFilled(true);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setColor(getResources().getColor(colorLine));
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);

        // An empty list adds no dataset, but the chart is still reset with what is already there.
        if (entries.size() != 0) {
            lineDataSetArrayList.add(lineDataSet);
        }

        // create a data object with the data sets
        LineData data = new LineData(lineDataSetArrayList);

        // set data
        chart.setData(data);
        // Data is replaced without an explicit invalidate; setXAxisScope is the method that calls
        // invalidate.
        chart.resetZoom();
    }

    /**
     * Shows the last scope hours by clamping the x-axis to [TIME_48H_MS - scope h, TIME_48H_MS];
     * all 48 hours of data stay loaded. It also resets the label counter and recomputes beginTime
     * for the formatter.
     */
    private void setXAxisScope(int scope) {
        currentIndex = 0;
        XAxis xAxis = chart.getXAxis();
        refreshCurrentTime();
        // beginTime is the current hour minus the window. With scope 12 and now 14:xx, the left
        // edge reads 02:00.
        beginTime = currentTime - scope * 60 * 60 * 1000;
        xAxis.setAxisMaximum(TIME_48H_MS);
        // For scope 12 the minimum is 172,800,000 - 43,200,000 = 129,600,000.
        xAxis.setAxisMinimum(TIME_48H_MS - (scope * 60 * 60 * 1000));
        chart.resetZoom();
        chart.invalidate();
    }


    @Override
    public void onTopBarRightClick(View view) {
        // Opens the settings screen for a result, so an unbind there can close this screen.
        DeviceSettingActivity.skipFromForResult(this, mUserDevice);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen after the settings screen reports a successful unbind.
        if (requestCode == DeviceSettingActivity.TO_SET_DEVICE && resultCode == DeviceSettingActivity.UNBIND_DEVICE_SUCCESS) {
            finish();
        }
    }

    /**
     * Registration with true is undone only in onDestroy.
     */
    public void registerDownStream() {
        MobileChannel.getInstance().registerDownstreamListener(true, iMobileDownstreamListener);
        MobileChannel.getInstance().registerConnectListener(true, iMobileConnectListener);
    }


    /**
     * Receives AQI-standard changes on the main thread (message code 10002). It stores the new
     * option and recomputes the AQI shown on whichever card holds it. With no PM2.5 reading, only
     * the stored option changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAqiOption(MessageEvent messageEvent) {
        if (messageEvent.getMsgCode() == 10002) {
            mLocalAqiOption = (String) messageEvent.getMsgContent();

            if (mDevicePropertyBean == null || mDevicePropertyBean.getPM25() == null) {
                return;
            }
            String mainDataType = mTvSwitchMainBtn.getText().toString();
            int pm25 = mDevicePropertyBean.getPM25().getValue();
            String localUnit = (String) messageEvent.getMsgContent();

            // The AQI is on the main card, so its value, unit, colour and level are recomputed
            // with the new standard.
            if ("AQI".equals(mainDataType)) {
                mTvMainUnit.setText(localUnit);
                int aqi;
                if ("CN".equals(localUnit)) {
                    aqi = (int) PM25Util.CN_Pm25ConversionAqi(pm25);
                    mTvMainData.setText(CommonUtils.prefixHundred(aqi));
                } else {
                    aqi = (int) PM25Util.US_Pm25ConversionAqi(pm25);
                    mTvMainData.setText(CommonUtils.prefixHundred(aqi));
                }
                UiUtils.setTextGradientColor(mTvMainData, aqi, 2, localUnit);
                mTvMainDataLevel.setText(UiUtils.getPM25orAQILevelString(this, aqi, 2, localUnit));
                UiUtils.setTextGradientColor(mTvMainDataLevel, aqi, 2, localUnit);
            } else {
                // PM2.5 is the main card, so only the sub card's AQI text changes, and the main
                // colour and level are re-derived for the new standard.
                mTvSubUnit.setText(localUnit);
                if ("CN".equals(localUnit)) {
                    mTvSubData.setText((int) PM25Util.CN_Pm25ConversionAqi(pm25) + "");
                } else {
                    mTvSubData.setText((int) PM25Util.US_Pm25ConversionAqi(pm25) + "");
                }

                UiUtils.setTextGradientColor(mTvMainData, pm25, 1, localUnit);
                mTvMainDataLevel.setText(UiUtils.getPM25orAQILevelString(this, pm25, 1, localUnit));
                UiUtils.setTextGradientColor(mTvMainDataLevel, pm25, 1, localUnit);
            }
        }
    }


    /**
     * Refreshes the title on every resume, so a nickname saved to "sp_device_nickname" elsewhere
     * shows when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String nickName = SPUtils.getInstance().getString("sp_device_nickname");
        // The saved nickname takes priority; the device bean's nickname or product name is used
        // only when nothing is saved.
        if (nickName != null) {
            mCustomTopBar.setTitle(nickName);
        } else {
            if (!TextUtils.isEmpty(mUserDevice.getNickName())) {
                mCustomTopBar.setTitle(mUserDevice.getNickName());
            } else {
                mCustomTopBar.setTitle(mUserDevice.getProductName());
            }
        }
    }

    /**
     * Removes the EventBus subscription and channel listeners registered in initEvent before the
     * activity goes away.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        MobileChannel.getInstance().unRegisterDownstreamListener(iMobileDownstreamListener);
        MobileChannel.getInstance().unRegisterConnectListener(iMobileConnectListener);
        super.onDestroy();
    }

}
