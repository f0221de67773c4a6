/*
 * Runs the control screen for one device. It shows the latest readings (PM2.5 or AQI, HCHO, TVOC,
 * temperature, humidity, filter life), lets the user change the work mode, and plots indoor and
 * outdoor PM2.5 over the last 48 hours. initData reads the device passed in the intent and draws
 * its status, from the cached property bean or from a property fetch. It then builds the chart and
 * starts two independent history requests, each adding one line to the chart. Property and status
 * pushes from MobileChannel both end in notifyDeviceStatus, which redraws from the shared
 * mDevice2PropertyBean; AQI-standard changes arrive through EventBus. Chart x values are
 * milliseconds on a fixed 0..TIME_48H_MS scale whose right edge is the current hour, so changing
 * the window only moves the axis minimum.
 */
package com.belderix.ap25.rehau2.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.openaui.widget.topbar.CustomTopBar;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.activity.ShareActivity;
import com.belderix.ap25.rehau2.bean.Device2PropertyBean;
import com.belderix.ap25.rehau2.bean.DeviceLocationInfo;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceControlActivity extends BaseTitleBarActivity implements View.OnClickListener {

    public static final String TAG = "DevCnFGActivity";
    /**
     * Days-remaining thresholds for the filter bars: 0..30 red, 31..122 yellow, 123..183 green.
     * FILTER_LIFE_DAY is also the 100 percent mark of the progress bars.
     */
    public static final int FILTER_LOW_LEVEL = 30;
    public static final int FILTER_MED_LEVEL = 122;
    public static final int FILTER_LIFE_DAY = 183;
    /**
     * Chart window lengths in hours. setGraphTimeScope cycles them by doubling: 6, 12, 24, 48,
     * then back to 6.
     */
    public static final int SCOPE_LATEST_6H = 6;
    public static final int SCOPE_LATEST_12H = 12;
    public static final int SCOPE_LATEST_24H = 24;
    public static final int SCOPE_LATEST_48H = 48;
    /**
     * Number of hourly steps completeWeatherData takes. Its loop is inclusive, so it yields up to
     * 49 slots, one per hour from 48 hours ago to the current hour.
     */
    public static final int MAX_HOUR = 48;
    private CustomTopBar mCustomTopBar;
    private LivinglinkPresenter mLivinglinkPresenter = LivinglinkPresenter.getInstance();

    /**
     * Row 0 holds the highlighted icon for each work mode index 0..5 and row 1 the grayed icon.
     * notifyWorkModeUI indexes it by the same mode value it uses for workModeGroup.
     */
    private static final int[][] workModeRes = {
            {R.drawable.unhealthy_auto_black, R.drawable.unhealthy_man_little,
                    R.drawable.unhealthy_man_med, R.drawable.unhealthy_man_hight,
                    R.drawable.unhealthynight_mode_black, R.drawable.stand_by_black
            },
            {R.drawable.unhealthy_auto_gray, R.drawable.unhealthy_man_med_gray,
                    R.drawable.unhealthy_man_med_gray, R.drawable.unhealthy_man_med_gray,
                    R.drawable.unhealthynight_mode_gray, R.drawable.stand_by_gray
            }
    };

    private UserDeviceBean.DataBean mUserDevice;

    private TextView mTvSwitchMainBtn;
    private Button mBtnShare;
    private ColorfulTextView mTvMainData;
    private TextView mTvMainUnit;
    private ColorfulTextView mTvMainDataLevel;
    private TextView mTvLastUpdate;
    private ImageView mImgPm25AqiLevelInfo, mImgCo2LevelInfo, mImgHchoLevelInfo, mImgTvocLevelInfo;

    private ColorfulTextView mTvHcho;

    private View mTvSubData;
    private TextView mTvSubUnit, mTvSubLevel;

    /**
     * Rows of icons and labels indexed by work mode. Columns 1..3 point at the same manual views,
     * so the three manual levels share one button.
     */
    private View[][] workModeGroup;
    /**
     * Last work mode drawn. -1 means nothing has been drawn yet, which stops notifyWorkModeUI from
     * graying a previous mode on the first draw.
     */
    private int preWrokMode = -1;
    /**
     * Last manual level (1..3) drawn. -2 means none yet, so the first press of the manual button
     * picks level 1.
     */
    private int preManualMode = -2;
    private String[] manualModeTv;
    private TextView mTvTemp, mTvHumi, mTvParticleFilterRemine, mTvAcFilterRemianing, mTvSwitchGraph;
    private TextView mTvTemperatureUnit;
    private Device2PropertyBean mDevice2PropertyBean;
    private TextView mTvAuto, mTvManual, mTvNightMode, mTvStandBy;
    private ProgressBar mFilterParticleProgress, mFilterAcProgress;
    private ImageView mImgAuto, mImgManual, mImgNightMode, mImgStandBy;
    private View mOverLayOffLine;

    private LineChart chart;
    /**
     * Current window in hours. The x-axis formatter also reads it to turn chart x values back into
     * clock times.
     */
    private int currentScope = SCOPE_LATEST_6H;
    /**
     * Collects one data set per non-empty history response. addGraphData rebuilds the chart data
     * from the whole list each time, so earlier lines stay.
     */
    private List<ILineDataSet> lineDataSetArrayList = new ArrayList<>();
    /**
     * currentTime is the current hour as set by refreshCurrentTime, and beginTime is the left edge
     * of the visible window. TIME_48H_MS is 2 * 86,400,000 = 172,800,000 ms; it is both the
     * chart's right-edge x value and the history span.
     */
    private long currentTime = 0, beginTime = 0, TIME_48H_MS = 24 * 60 * 60 * 1000l * 2;
    /**
     * Forced x-axis label count; the x formatter returns NOW on every seventh call.
     */
    private static final int XAXIS_COUNT = 7;
    /**
     * Running maxima of the plotted values, each history callback raising its own. They start at
     * 50, so the y axis never ends below 50.
     */
    private int indoorMaxY = 50;
    private int outDoorMaxY = 50;
    /**
     * Each history callback sets its flag before calling addGraphData. The y-axis rescale
     * therefore runs only on whichever response arrives second.
     */
    private boolean getIndoorDataFinish = false, getOutdoorDataFinish = false;
    /**
     * AQI standard chosen by the user, "CN" or "US". When it is null or empty, setMainAndSubGrid
     * picks one by the current language.
     */
    private String mLocalAqiOption;
    private Locale mCurrentLnguage;
    /**
     * Last value of the filled outdoor hourly history; sent to the share screen.
     */
    private int latestOutPM25 = 0;
    /**
     * Counts calls to the x-axis formatter. setXAxisScope resets it to 0 so that NOW falls on
     * every seventh label.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control);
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
        mTvHcho = findViewById(R.id.tv_co2);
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
        mTvParticleFilterRemine = findViewById(R.id.tv_particle_filter_percent);
        mTvAcFilterRemianing = findViewById(R.id.tv_ac_filter_remaining);
        mFilterParticleProgress = findViewById(R.id.progressBar_particle_percent);
        mFilterAcProgress = findViewById(R.id.progressBar_ac_percent);
        mOverLayOffLine = findViewById(R.id.overlay_offline);
        mImgHchoLevelInfo = findViewById(R.id.img_hcho_level_info);
        mImgTvocLevelInfo = findViewById(R.id.img_tvoc_level_info);
        // Indexed by work mode: column 0 is the auto button, 1..3 the manual levels, 4 night and 5
        // standby, matching the values onClick sends.
        workModeGroup = new View[][]{{mImgAuto, mImgManual, mImgManual, mImgManual, mImgNightMode, mImgStandBy},
                {mTvAuto, mTvManual, mTvManual, mTvManual, mTvNightMode, mTvStandBy}};
        // Labels for manual levels 1..3, picked with workMode - 1.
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
        mImgHchoLevelInfo.setOnClickListener(this);
        mImgTvocLevelInfo.setOnClickListener(this);

        // Registers the downstream and connection listeners. onDestroy removes both, along with
        // the EventBus registration below.
        registerDownStream();
        //注册EventBus
        EventBus.getDefault().register(this);
    }


    @Override
    public void initData() {
        super.initData();
        // The intent must carry a UserDeviceBean.DataBean under "deviceData"; the next line
        // dereferences it.
        mUserDevice = ((UserDeviceBean.DataBean) getIntent().getSerializableExtra("deviceData"));
        // Saves the display name (the nickname, or the product name when the nickname is empty) so
        // onResume can title the screen from it.
        SPUtils.getInstance().put("sp_device_nickname", TextUtils.isEmpty(mUserDevice.getNickName()) ? mUserDevice.getProductName() : mUserDevice.getNickName());
        mDevice2PropertyBean = mUserDevice.getDevice2PropertyBean();
        // When the device bean already carries properties, they are drawn at once; otherwise they
        // are fetched and drawn in the callback.
        if (mDevice2PropertyBean != null) {
            notifyDeviceStatus(mDevice2PropertyBean);
        } else {
            initDeviceStatus(mUserDevice.getIotId());
        }
        mTvSwitchGraph.setText(getString(R.string.LAST_6H));
        // The chart must be set up before the history requests start, because their callbacks add
        // data sets to it.
        initChart();
        refreshCurrentTime();
        getIndoorPM25Data();
        getOutDoorPm25Data();
        mTvTemperatureUnit.setText(SPUtils.getInstance().getString("sp_temperature_unit", "℃"));
        notifyDeviveSpeedUp();
    }

    /**
     * Writes LightStatus = 1 to the device. Both success and error are ignored.
     */
    private void notifyDeviveSpeedUp() {
        Map map = new HashMap();
        map.put("LightStatus", 1);
        mLivinglinkPresenter.setDeviceProperties(mUserDevice.getIotId(), map, new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(OaException e) {
            }
        });
    }

    /**
     * Loads 48 hours of outdoor PM2.5. It looks up the device location, requests history for that
     * latitude and longitude from 48 hours ago, and fills it to one value per hour. Each value is
     * then mapped to a chart x value, and the result is added as the _FF6600 line. Any error is
     * toasted and turned into an empty string, which the consumer skips, so no line is added.
     */
    private void getOutDoorPm25Data() {
        // Captured once, so every point in this response is measured against the same hour.
        final long currentTime = refreshCurrentTime();
        OpenARequestImp.getInstance().getDeviceLocation(mUserDevice.getIotId(), null).flatMap(new Function<String, Observable>() {
            @Override
            public Observable apply(String s) throws Exception {
                DeviceLocationInfo deviceLocationInfo = JSON.parseObject(s, DeviceLocationInfo.class);
                // Start of the window in Unix seconds: the current time minus 172,800,000 ms,
                // divided by 1000.
                int startSeconds = (int) ((new Date().getTime() - TIME_48H_MS) / 1000);
                return MyOpenARequest.getInstance().getCaiYunPm25History((float) deviceLocationInfo.getLatitude(), (float) deviceLocationInfo.getLongitude(), startSeconds);
            }
        }).onErrorReturn(new Function<Throwable, String>() {
            @Override
            public String apply(Throwable e) throws Exception {
                UiActionUtils.toastAccordingErrorCode(e instanceof OaException ? ((OaException) e).code : ErrorCode.CODE_UNKOWN_ERROR);
                return "";
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (!"".equals(s)) {
                    List<WeatherDataBean> weatherDataBeans = JSON.parseArray(s, WeatherDataBean.class);
                    List<Entry> outDataList = new ArrayList<>();
                    List<WeatherDataBean> completedWeatherData = completeWeatherData(weatherDataBeans);
                    Log.d(TAG + "==out", JSON.toJSONString(completedWeatherData));
                    for (WeatherDataBean weatherDataBean : completedWeatherData) {
                        Date date_out = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(weatherDataBean.getDatetime());
                        // Maps a sample time onto the chart's x scale, where TIME_48H_MS is the
                        // current hour. Example: a sample 6 hours old gives 172,800,000 -
                        // 21,600,000 = 151,200,000, and one from the current hour gives
                        // 172,800,000.
                        float value = (float) (TIME_48H_MS - (currentTime - date_out.getTime()));
                        int y = weatherDataBean.getValue();
                        outDataList.add(new Entry(value, y));
                        // Raises the outdoor maximum that addGraphData uses to size the y axis.
                        if (outDoorMaxY < y) {
                            outDoorMaxY = y;
                            Log.d(TAG, "OutDoorMax == " + outDoorMaxY);
                        }
                    }

                    // An extra point at the right edge repeats the last y value so the line
                    // reaches the edge. latestOutPM25 takes the last filled hourly value.
                    if (outDataList.size() != 0) {
                        outDataList.add(new Entry(TIME_48H_MS, outDataList.get(outDataList.size() - 1).getY()));
                        latestOutPM25 = completedWeatherData.get(completedWeatherData.size() - 1).getValue();
                    }
                    // Set before addGraphData runs, so that call sees both flags when the indoor
                    // data has already arrived.
                    getOutdoorDataFinish = true;
                    addGraphData(outDataList, R.color._FF6600, R.color._FF6600, R.drawable.fade_red);
                }
            }
        });
    }

    /**
     * Same pipeline as getOutDoorPm25Data, but for the indoor line. After the location lookup, the
     * history request is keyed by the device id, and the result is drawn as the _081D60 line with
     * the blue fill.
     */
    private void getIndoorPM25Data() {
        final long currentTime = refreshCurrentTime();
        OpenARequestImp.getInstance().getDeviceLocation(mUserDevice.getIotId(), null).flatMap(new Function<String, Observable>() {
            @Override
            public Observable apply(String s) throws Exception {
                DeviceLocationInfo deviceLocationInfo = JSON.parseObject(s, DeviceLocationInfo.class);
                return MyOpenARequest.getInstance().getIndoorPm25History(mUserDevice.getIotId());
            }
        }).onErrorReturn(new Function<Throwable, String>() {
            @Override
            public String apply(Throwable e) throws Exception {
                UiActionUtils.toastAccordingErrorCode(e instanceof OaException ? ((OaException) e).code : ErrorCode.CODE_UNKOWN_ERROR);
                return "";
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // An empty string means the request failed and the error was already toasted.
                if (!"".equals(s)) {
                    List<WeatherDataBean> weatherDataBeans = JSON.parseArray(s, WeatherDataBean.class);
                    List<WeatherDataBean> completedWeatherData = completeWeatherData(weatherDataBeans);
                    Log.d(TAG + "==in", JSON.toJSONString(completedWeatherData));
                    List<Entry> inDataList = new ArrayList<>();
                    for (WeatherDataBean weatherDataBean : completedWeatherData) {
                        Date date_in = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(weatherDataBean.getDatetime());
                        float value = (float) (TIME_48H_MS - (currentTime - date_in.getTime()));
                        inDataList.add(new Entry(value, weatherDataBean.getValue()));
                        if (indoorMaxY < weatherDataBean.getValue()) {
                            indoorMaxY = weatherDataBean.getValue();
                            Log.d(TAG, "indoorMax == " + indoorMaxY);
                        }
                    }
                    // Pins the last indoor value at the right edge, as the outdoor loader does.
                    if (inDataList.size() != 0) {
                        inDataList.add(new Entry(TIME_48H_MS, inDataList.get(inDataList.size() - 1).getY()));
                    }
                    getIndoorDataFinish = true;
                    addGraphData(inDataList, R.color._081D60, R.color._081D60, R.drawable.fade_blue);
                }
            }
        });
    }

    /**
     * Resamples raw history onto an hourly grid. It walks the 49 hours from 48 hours before the
     * current hour up to the current hour, inclusive. For each hour it scans the raw list from the
     * end for an entry whose parsed time equals that hour exactly and copies its value; otherwise
     * it emits a 0 entry for that hour. Times are parsed as "yyyy-MM-dd HH:mm" in the default time
     * zone and compared to the millisecond, so entries not exactly on the hour never match.
     */
    private List<WeatherDataBean> completeWeatherData(List<WeatherDataBean> weatherDataBeans) {
        long begin = refreshCurrentTime() - TIME_48H_MS;
        List<WeatherDataBean> completeDataBeans = new ArrayList<>();
        for (int i = 0; i <= MAX_HOUR; i++) {
            // The scan stops at the last matching entry. A zero entry is emitted only when the
            // scan reaches index 0 without a match.
            for (int j = weatherDataBeans.size() - 1; j >= 0; j--) {
                try {
                    Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(weatherDataBeans.get(j).getDatetime());
                    if (begin == date.getTime()) {
                        WeatherDataBean weatherDataBean = new WeatherDataBean();
                        weatherDataBean.setDatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(date.getTime())));
                        weatherDataBean.setValue(weatherDataBeans.get(j).getValue());
                        completeDataBeans.add(weatherDataBean);
                        break;
                    } else if (j == 0) {
                        WeatherDataBean otherZeroData = new WeatherDataBean();
                        otherZeroData.setDatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(begin)));
                        otherZeroData.setValue(0);
                        completeDataBeans.add(otherZeroData);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Advances the slot by one hour, 3,600,000 ms.
            begin += 60 * 60 * 1000;
        }
        // An empty raw list produces no entries, because the inner loop never runs.
        int size = completeDataBeans.size();
        if (size != 0) {
            // A current-hour value of 0 is replaced by the previous hour's value, so the line does
            // not drop to zero at the right edge.
            if (completeDataBeans.get(size - 1).getValue() == 0) {
                completeDataBeans.get(size - 1).setValue(completeDataBeans.get(size - 2).getValue());
            }
        }
        return completeDataBeans;
    }

    /**
     * Runs when the intent carried no properties. It stores the fetched properties as the shared
     * bean and redraws; errors only show a toast.
     */
    private void initDeviceStatus(String iotId) {
        LivinglinkPresenter.getInstance().getDeviceProperties(iotId, new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String s) {
                mDevice2PropertyBean = JSON.parseObject(s, Device2PropertyBean.class);
                notifyDeviceStatus(mDevice2PropertyBean);
            }

            @Override
            public void onError(OaException e) {
                UiActionUtils.toastAccordingErrorCode(e.code);
            }
        });
    }

    /**
     * Truncates the current time to the start of the hour, stores it in currentTime and returns
     * it; for example, 14:37:12.500 becomes 14:00:00.000. Each caller takes a fresh value, so the
     * history loaders, completeWeatherData and setXAxisScope agree on the right edge while they
     * run within the same hour.
     */
    private long refreshCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        currentTime = calendar.getTimeInMillis();
        return currentTime;
    }

    /**
     * Paged indoor loader that reads the device property timeline. Each page of up to 200 items
     * becomes its own data set. A full page triggers another request starting at the timestamp the
     * response returns, until a shorter page sets getIndoorDataFinish.
     */
    @Deprecated
    private void getIndoorPM25Data(long start, final long end) {
        mLivinglinkPresenter.propertyTimelineGet(mUserDevice.getIotId(), "PM25", start, end, "200", true, new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String s) {
                PropertyData propertyData = JSON.parseObject(s, PropertyData.class);
                Log.d(TAG, s);
                if (propertyData.getItems() == null) {
                    return;
                }
                List<Entry> inDataList = new ArrayList<>();
                for (PropertyData.ItemsBean item : propertyData.getItems()) {
                    // Uses the same x mapping as the hourly loaders, but relative to the end
                    // argument rather than the current hour.
                    inDataList.add(new Entry((float) (TIME_48H_MS - (end - item.getTimestamp())), item.getData()));
                    if (indoorMaxY < item.getData()) {
                        indoorMaxY = item.getData();
                    }
                }
                addGraphData(inDataList, R.color._081D60, R.color._081D60, R.drawable.fade_blue);
                if (propertyData.getItems().size() == 200) {
                    getIndoorPM25Data(propertyData.getTimestamp(), end);
                } else {
                    getIndoorDataFinish = true;
                }
            }

            @Override
            public void onError(OaException e) {
            }
        });
    }

    /**
     * Redraws the readings panel from a property bean. A device whose status is 3 gets the offline
     * view and nothing else is redrawn. Otherwise the overlay is hidden and each reading is drawn
     * only when its property is present.
     */
    private void notifyDeviceStatus(final Device2PropertyBean device2PropertyBean) {
        if (device2PropertyBean == null) {
            return;
        }
        // Language and AQI option are reread on each redraw, so setMainAndSubGrid works with the
        // current settings.
        mCurrentLnguage = LocaleUtils.getCurrentLocale(this);
        mLocalAqiOption = SPUtils.getInstance().getString("sp_aqi_option");
        //在线状态
        if (mUserDevice.getStatus() == 3) {
            showOffLineStatus();
            return;
        }
        mOverLayOffLine.setVisibility(View.GONE);

        // The switch button's text, PM2.5 or AQI, decides what the main card shows.
        String mainDataType = mTvSwitchMainBtn.getText().toString();
        int pm25Data = 0;
        if (device2PropertyBean.getPM25() != null) {
            pm25Data = device2PropertyBean.getPM25().getValue();
            setMainAndSubGrid(mainDataType, pm25Data);
        }
        int tvocData = 0;
        // TVOC backgrounds: 0 gray, 1..499 green, 500..1000 yellow, above 1000 red. A missing TVOC
        // counts as 0.
        if (mDevice2PropertyBean.getTVOC() != null) {
            tvocData = mDevice2PropertyBean.getTVOC().getValue();
        }
        if (tvocData == 0) {
            mTvSubData.setBackgroundResource(R.drawable.shape_tvoc_gray);
        }
        if (tvocData > 0 && tvocData < 500) {
            mTvSubData.setBackgroundResource(R.drawable.shape_tvoc_green);
        }
        if (500 <= tvocData && tvocData <= 1000) {
            mTvSubData.setBackgroundResource(R.drawable.shape_tvoc_yellow);
        }
        if (1000 < tvocData) {
            mTvSubData.setBackgroundResource(R.drawable.shape_tvoc_red);
        }

        // A missing property contributes 0, so the shown time is the newest timestamp among the
        // properties present. Example: PM25 at 10:05 and humidity at 10:07 show as 10:07.
        long pm25Time = device2PropertyBean.getPM25() == null ? 0 : device2PropertyBean.getPM25().getTime();
        long hchoTime = device2PropertyBean.getHCHO() == null ? 0 : device2PropertyBean.getHCHO().getTime();
        long currentTempTime = device2PropertyBean.getCurrentTemperature() == null ? 0 : device2PropertyBean.getCurrentTemperature().getTime();
        long currentHumTime = device2PropertyBean.getCurrentHumidity() == null ? 0 : device2PropertyBean.getCurrentHumidity().getTime();
        long tvocTime = device2PropertyBean.getTVOC() == null ? 0 : device2PropertyBean.getTVOC().getTime();
        //更新时间显示
        long lastestUpdateTime = CommonUtils.getMaxValue(pm25Time, hchoTime, currentTempTime, currentHumTime, tvocTime);
        String formatTime = new SimpleDateFormat("HH:mm/yyyy-MM-dd").format(new Date(lastestUpdateTime));
        mTvLastUpdate.setText(formatTime);
        float hchoData = 0;
        if (device2PropertyBean.getHCHO() != null) {
            //固件上传的单位为ppb，按1.24换算后显示
            hchoData = device2PropertyBean.getHCHO().getValue();
            // Example: 100 ppb becomes 100 * 1.24 / 1000 = 0.124, shown as "0.12".
            hchoData = (float) (hchoData * 1.24 / 1000);
        }
        // A zero reading, including a missing one, shows "--" in black instead of a colored value.
        mTvHcho.setText(hchoData == 0 ? "--" : String.format("%.2f",hchoData));
        if (hchoData != 0) {
            // Rounds with Locale.US so Float.valueOf receives a decimal point regardless of the
            // device locale.
            UiUtils.setHCHOColor(mTvHcho, Float.valueOf(String.format(Locale.US, "%.2f", hchoData)));
        } else {
            mTvHcho.setGradientRes(R.color.black, R.color.black);
        }
        if (device2PropertyBean.getCurrentTemperature() != null) {
            double currentTemperature = device2PropertyBean.getCurrentTemperature().getValue();
            // Example: 22 ℃ becomes 1.8 * 22 + 32 = 71.6, shown as "71" because the int cast
            // truncates.
            if ("℉".equals(SPUtils.getInstance().getString("sp_temperature_unit"))) {
                //IOT返回的是℃，要转化为℉
                currentTemperature = 1.8 * currentTemperature + 32;
            }
            mTvTemp.setText((int) currentTemperature + "");
        }
        if (device2PropertyBean.getCurrentHumidity() != null) {
            int currentHumitidy = device2PropertyBean.getCurrentHumidity().getValue();
            mTvHumi.setText(currentHumitidy + "");
        }
        // A missing work mode is drawn as mode 0.
        int workMode = 0;
        if (device2PropertyBean.getWorkMode() != null) {
            workMode = device2PropertyBean.getWorkMode().getValue();
        }
        notifyWorkModeUI(workMode);
        setFilterLifteTimeRemine(device2PropertyBean);
    }

    /**
     * Offline view: shows the overlay and replaces the main, HCHO, temperature and humidity values
     * with "--". Mode, TVOC and filter views keep their last state.
     */
    public void showOffLineStatus() {
        mOverLayOffLine.setVisibility(View.VISIBLE);
        mTvMainData.setText("--");
        mTvMainData.setTextColor(getResources().getColor(R.color.device_offline_rank));
        mTvMainDataLevel.setText(getString(R.string.offline));
        mTvMainDataLevel.setTextColor(getResources().getColor(R.color.device_offline_rank));
        mTvHcho.setText("--");
        mTvHcho.setTextColor(getResources().getColor(R.color.black));
        mTvTemp.setText("--");
        mTvHumi.setText("--");
    }

    /**
     * Draws days remaining for both filters. Each is colored by FILTER_LOW_LEVEL and
     * FILTER_MED_LEVEL and scaled against FILTER_LIFE_DAY. Example: 90 days is yellow and gives 90
     * * 100 / 183 = 49 percent after integer division. A missing value shows 0 in red, and a value
     * above 183 or below 0 keeps the previous drawable.
     */
    private void setFilterLifteTimeRemine(Device2PropertyBean device2PropertyBean) {
        int value = device2PropertyBean.getFilterLifeTimeDays1() == null ? 0 : device2PropertyBean.getFilterLifeTimeDays1().getValue();
        mTvParticleFilterRemine.setText(value + "");
        if (value >= 0 && value <= FILTER_LOW_LEVEL) {
            mFilterParticleProgress.setProgressDrawable(getResources().getDrawable(R.drawable.layer_progress_red));
        }
        if (FILTER_LOW_LEVEL < value && value <= FILTER_MED_LEVEL) {
            mFilterParticleProgress.setProgressDrawable(getResources().getDrawable(R.drawable.layer_progress_yellow));
        }
        if (FILTER_MED_LEVEL < value && value <= FILTER_LIFE_DAY) {
            mFilterParticleProgress.setProgressDrawable(getResources().getDrawable(R.drawable.layer_progress_green));
        }
        mFilterParticleProgress.setProgress(value * 100 / FILTER_LIFE_DAY);

        int value2 = device2PropertyBean.getFilterLifeTimeDays2() == null ? 0 : device2PropertyBean.getFilterLifeTimeDays2().getValue();
        mTvAcFilterRemianing.setText(value2 + "");
        if (value2 >= 0 && value2 <= FILTER_LOW_LEVEL) {
            mFilterAcProgress.setProgressDrawable(getResources().getDrawable(R.drawable.layer_progress_red));
        }
        if (FILTER_LOW_LEVEL < value2 && value2 <= FILTER_MED_LEVEL) {
            mFilterAcProgress.setProgressDrawable(getResources().getDrawable(R.drawable.layer_progress_yellow));
        }
        if (FILTER_MED_LEVEL < value2 && value2 <= FILTER_LIFE_DAY) {
            mFilterAcProgress.setProgressDrawable(getResources().getDrawable(R.drawable.layer_progress_green));
        }
        mFilterAcProgress.setProgress(value2 * 100 / FILTER_LIFE_DAY);
    }

    /**
     * Sends WorkMode to the device and redraws the mode buttons only after the call succeeds.
     * Modes above 5 are dropped, since workModeGroup has no column for them.
     */
    public void setWorkMode(final int workMode) {
        if (workMode > 5) return;
        Map params = new HashMap<>();
        params.put("WorkMode", workMode);
        mLivinglinkPresenter.setDeviceProperties(mUserDevice.getIotId(), params, new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String response) {
                //强制更新workMode
                notifyWorkModeUI(workMode);
            }

            @Override
            public void onError(OaException e) {
                UiActionUtils.toastAccordingErrorCode(e.code);
            }
        });
    }

    /**
     * Highlights the icon and label of workMode and grays the previously drawn mode. Graying is
     * skipped on the first draw, when the mode is unchanged, or when moving between manual levels
     * 1..3, which share one button. Example: going from manual level 2 to night mode 4 highlights
     * column 4 and gives column 2, the manual button, its gray icon. A manual level also sets
     * preManualMode and writes its text on the shared label.
     */
    private void notifyWorkModeUI(int workMode) {
        ((ImageView) workModeGroup[0][workMode]).setImageResource(workModeRes[0][workMode]);
        ((TextView) workModeGroup[1][workMode]).setTextColor(getResources().getColor(R.color.black65_A6000000));

        //切换手动档位之间不置灰，其它模式切换时将上一个模式置灰
        if (!(1 <= workMode && workMode <= 3 &&
                1 <= preWrokMode && preWrokMode <= 3) &&
                -1 != preWrokMode &&
                preWrokMode != workMode) {
            ((ImageView) workModeGroup[0][preWrokMode]).setImageResource(workModeRes[1][preWrokMode]);
            ((TextView) workModeGroup[1][preWrokMode]).setTextColor(getResources().getColor(R.color.black10_1A000000));
        }

        // Recorded only after the graying step, which needs the previous value.
        preWrokMode = workMode;
        if (1 <= workMode && workMode <= 3) {
            preManualMode = workMode;
            ((TextView) workModeGroup[1][preWrokMode]).setText(manualModeTv[workMode - 1]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share: //分享
                // Sends the current indoor PM2.5 and the latest outdoor value (0 until outdoor
                // history has loaded), once a PM2.5 reading exists.
                if (mDevice2PropertyBean != null && mDevice2PropertyBean.getPM25() != null) {
                    ShareActivity.skipFrom(this, mDevice2PropertyBean.getPM25().getValue(), latestOutPM25, mUserDevice.getIotId());
                }
                break;
            case R.id.tv_switch_graph_scope: //切换图表时间范围
                setGraphTimeScope();
                break;
            case R.id.img_pm25_aqi_level_info: //AQI/PM2.5等级
                // The switch button's text decides which level screen opens.
                if (mTvSwitchMainBtn.getText().toString().equals("PM2.5")) {
                    LevelActivity.skipFrom(this, LevelActivity.LevelType.LEVEL_PM25);
                }
                if (mTvSwitchMainBtn.getText().toString().equals("AQI")) {
                    LevelActivity.skipFrom(this, LevelActivity.LevelType.LEVEL_AQI);
                }

                break;
            case R.id.img_co2_level_info: //CO2等级
                LevelActivity.skipFrom(this, LevelActivity.LevelType.LEVEL_CO2);
                break;
            case R.id.img_hcho_level_info: //甲醛等级
                LevelActivity.skipFrom(this, LevelActivity.LevelType.LEVEL_HCHO);
                break;
            case R.id.img_tvoc_level_info: //TVOC等级
                LevelActivity.skipFrom(this, LevelActivity.LevelType.LEVEL_TVOC);
                break;
            case R.id.img_auto: //AUTO
                // Pressing the mode already drawn sends nothing.
                if (preWrokMode == 0) return;
                setWorkMode(0);
                break;
            case R.id.img_night_mode: //NIGHTMODE
                if (preWrokMode == 4) return;
                setWorkMode(4);
                break;
            case R.id.img_stand_by: //STANDBY
                if (preWrokMode == 5) return;
                setWorkMode(5);
                break;
            case R.id.img_manual: //MANUAL
                // The manual button cycles. The first press picks level 1. While another mode is
                // active, a press restores the last manual level; while a manual level is active,
                // it steps 1 to 2 to 3 and wraps back to 1. preManualMode is incremented before
                // the request and set again by notifyWorkModeUI on success.
                if (preManualMode == -2) {
                    setWorkMode(1);
                } else if (preManualMode != preWrokMode) {
                    setWorkMode(preManualMode);
                } else if (preManualMode == 3) {
                    setWorkMode(1);
                } else {
                    setWorkMode(++preManualMode);
                }
                break;
            case R.id.tv_switch_main_data: //switch main display
                // Switching needs a PM2.5 reading, since switchMainCard reads it directly.
                if (mDevice2PropertyBean != null && mDevice2PropertyBean.getPM25() != null) {
                    switchMainCard();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Toggles the main card between PM2.5 and AQI. The button text serves both as the label and as
     * the state other methods read.
     */
    private void switchMainCard() {
        String mainDataType = mTvSwitchMainBtn.getText().toString();
        int pm25Data = mDevice2PropertyBean.getPM25().getValue();
        if ("PM2.5".equals(mainDataType)) {
            mTvSwitchMainBtn.setText("AQI");
            setMainAndSubGrid("AQI", pm25Data);
        } else {
            mTvSwitchMainBtn.setText("PM2.5");
            setMainAndSubGrid("PM2.5", pm25Data);
        }
    }

    /**
     * Fills the main card from a PM2.5 value. The AQI standard is the saved option, or CN for
     * Chinese and US otherwise. The AQI is computed with the matching PM25Util conversion and
     * truncated to int. UiUtils receives 1 with PM2.5 values and 2 with AQI values.
     */
    private void setMainAndSubGrid(String mainDataType, int pm25Data) {
        String localAqiOption = mLocalAqiOption;
        //未设置时根据当前语言选择AQI标准
        if (TextUtils.isEmpty(localAqiOption)) {
            if (Locale.CHINESE.getLanguage().equals(mCurrentLnguage.getLanguage())) {
                localAqiOption = "CN";
            } else {
                localAqiOption = "US";
            }

        }

        int aqi;
        if ("CN".equals(localAqiOption)) {
            aqi = (int) PM25Util.CN_Pm25ConversionAqi(pm25Data);
        } else {
            aqi = (int) PM25Util.US_Pm25ConversionAqi(pm25Data);
        }

        if ("PM2.5".equals(mainDataType)) {
            mTvMainData.setText(CommonUtils.prefixHundred(pm25Data));
            UiUtils.setTextGradientColor(mTvMainData, pm25Data, 1, localAqiOption);
            mTvMainUnit.setText("\u00b5g/m\u00b3");
            mTvMainDataLevel.setText(UiUtils.getPM25orAQILevelString(this, pm25Data, 1, localAqiOption));
            UiUtils.setTextGradientColor(mTvMainDataLevel, pm25Data, 1, localAqiOption);

        }
        if ("AQI".equals(mainDataType)) {
            mTvMainData.setText(CommonUtils.prefixHundred(aqi));
            UiUtils.setTextGradientColor(mTvMainData, Float.parseFloat(aqi + ""), 2, localAqiOption);
            mTvMainUnit.setText(localAqiOption);
            mTvMainDataLevel.setText(UiUtils.getPM25orAQILevelString(this, Float.parseFloat(aqi + ""), 2, localAqiOption));
            UiUtils.setTextGradientColor(mTvMainDataLevel, Float.parseFloat(aqi + ""), 2, localAqiOption);

        }

    }

    /**
     * Steps the window 6 → 12 → 24 → 48 → 6 hours, updates the button text and moves the x-axis
     * left edge.
     */
    private void setGraphTimeScope() {
        if (SCOPE_LATEST_48H == currentScope) {
            currentScope = SCOPE_LATEST_6H;
        } else {
            currentScope = 2 * currentScope;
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
     * 初始化折线图
     */
    public void initChart() {
        // Y labels: 0 shows "000"; other values are truncated to int and passed through
        // CommonUtils.prefixHundred.
        final IAxisValueFormatter yValueFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (0 == value) {
                    return "000";
                } else {
                    return CommonUtils.prefixHundred(((int) value)) + "";
                }

            }
        };
        IAxisValueFormatter xValueFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Counts calls rather than looking at value. setXAxisScope resets the count, so
                // calls 7, 14 and so on return NOW.
                ++currentIndex;
                if (currentIndex % (XAXIS_COUNT) == 0) {
                    /*每第7个刻度（最右侧，即当前时间）显示为NOW*/
                    return "NOW";
                } else {
                    // Converts an x value back to a clock time, with beginTime placed at x =
                    // TIME_48H_MS minus the window. Example with a 6-hour window: x = 151,200,000
                    // gives beginTime, six hours before the current hour, and x = 162,000,000
                    // gives three hours later.
                    long currentTime = beginTime + Float.valueOf(value).longValue() - (TIME_48H_MS - currentScope * 60 * 60 * 1000);
                    return new SimpleDateFormat("HH:mm").format(new Date(currentTime));
                }
            }
        };

        chart.setDescription(null);//不设置描述
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        chart.setBorderColor(Color.rgb(0, 0, 0));
        chart.setGridBackgroundColor(R.color.colorPrimary);
        //禁止触摸
        chart.setTouchEnabled(false);
        //X轴设置显示位置在底部
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);


        // Forces exactly seven evenly spaced labels, which the NOW counter depends on.
        xAxis.setLabelCount(XAXIS_COUNT, true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(CommonUtil.dip2px(4));
        xAxis.setTextColor(getResources().getColor(R.color.black20_33000000));
        Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/RobotoMono-Regular.ttf");
        xAxis.setTypeface(tfLight);
        xAxis.setValueFormatter(xValueFormatter);
        //保证Y轴从0开始，不然会上移一点
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        leftAxis.setDrawAxisLine(false);
        // The initial 0..50 range with six forced labels gives steps of 10. addGraphData raises
        // the maximum once both lines have loaded.
        leftAxis.setAxisMaximum(50);
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(6, true);
        leftAxis.setValueFormatter(yValueFormatter);
        Typeface tfLight2 = Typeface.createFromAsset(getAssets(), "fonts/RobotoMono-Regular.ttf");
        leftAxis.setTypeface(tfLight2);
        leftAxis.setTextSize(CommonUtil.dip2px(4));
        leftAxis.setTextColor(getResources().getColor(R.color.black20_33000000));
        leftAxis.setValueFormatter(yValueFormatter);
        //获取右边的轴线
        YAxis rightAxis = chart.getAxisRight();

        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(Color.TRANSPARENT);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        legend.setEnabled(true);
        legend.setTextColor(getResources().getColor(R.color.black20_33000000));
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        LegendEntry outdoorEntry = new LegendEntry(getString(R.string.outdoor), Legend.LegendForm.CIRCLE, Float.NaN, Float.NaN, null, getResources().getColor(R.color._FF6600));
        LegendEntry indoorEntry = new LegendEntry(getString(R.string.indoor), Legend.LegendForm.CIRCLE, Float.NaN, Float.NaN, null, getResources().getColor(R.color._081D60));
        LegendEntry[] legendEntries = {outdoorEntry, indoorEntry};
        legend.setCustom(legendEntries);
        chart.setScaleMinima(1.0f, 1.0f);
        // Starts at the 6-hour window, matching the button text set in initData.
        setXAxisScope(SCOPE_LATEST_6H);
    }

    /**
     * Adds one history line and redraws. Synchronized on the activity, so callers add sets one at
     * a time. Once both load flags are set, the y maximum becomes the larger of the two maxima,
     * rounded up to a multiple of 50. Examples: 120 becomes (120 / 50 + 1) * 50 = 150 and 100
     * stays 100, giving label steps of 30 or 20. An empty list adds no data set but still resets
     * the chart data.
     */
    public synchronized void addGraphData(List<Entry> values, int lineColorRes, int fillColorRes, int fillDrawableRes) {

        YAxis leftAxis = chart.getAxisLeft();

        if (getIndoorDataFinish && getOutdoorDataFinish) {
            int maxY;
            maxY = outDoorMaxY > indoorMaxY ? outDoorMaxY : indoorMaxY;
            Log.d(TAG, "maxDataY == " + maxY);
            if (maxY % 50 == 0) {
                leftAxis.setAxisMaximum(maxY);
            } else {
                leftAxis.setAxisMaximum((maxY / 50 + 1) * 50);
            }
        }

        LineDataSet set1 = new LineDataSet(values, "");
        //设置显示在左侧还是右侧
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        if (Utils.getSDKInt() >= 18) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(this, fillDrawableRes);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(getResources().getColor(fillColorRes));
        }

        set1.setDrawFilled(true);
        set1.setLineWidth(2f);
        set1.setColor(getResources().getColor(lineColorRes));
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawCircles(false);
        set1.setDrawValues(false);

        if (values.size() != 0) {
            lineDataSetArrayList.add(set1);
        }
        // Built from the whole accumulated list, so each call redraws every line loaded so far.
        LineData data = new LineData(lineDataSetArrayList);
        chart.setData(data);
        chart.resetZoom();

    }

    /**
     * Recomputes the hour, sets beginTime to the window's left edge and shows x from TIME_48H_MS
     * minus the window up to TIME_48H_MS. Example: a 24-hour window shows 86,400,000 to
     * 172,800,000. Points outside the window stay in the data and are only hidden.
     */
    private void setXAxisScope(int currentScope) {
        currentIndex = 0;
        XAxis xAxis = chart.getXAxis();
        refreshCurrentTime();
        beginTime = currentTime - currentScope * 60 * 60 * 1000;
        xAxis.setAxisMaximum(TIME_48H_MS);
        xAxis.setAxisMinimum(TIME_48H_MS - currentScope * 60 * 60 * 1000);
        chart.resetZoom();
        chart.invalidate();
    }

    @Override
    public void onTopBarRightClick(View view) {
        // Opens settings for a result; onActivityResult closes this screen when the device was
        // unbound there.
        DeviceSettingActivity.skipFromForResult(this, mUserDevice);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DeviceSettingActivity.TO_SET_DEVICE && resultCode == DeviceSettingActivity.UNBIND_DEVICE_SUCCESS) {
            finish();
        }

    }

    /**
     * 注册MobileChannel的下行通知监听
     */
    public void registerDownStream() {
        /**
         * 下行通知
         */
        MobileChannel.getInstance().registerDownstreamListener(true, iMobileDownstreamListener);
        // Both listeners are kept in fields so the same instances can be unregistered in
        // onDestroy.
        MobileChannel.getInstance().registerConnectListener(true, iMobileConnectListener);
    }

    /**
     * Accepts only the property and status topics. onCommand then drops messages for other devices
     * by iotId.
     */
    private IMobileDownstreamListener iMobileDownstreamListener = new IMobileDownstreamListener() {

        @Override
        public boolean shouldHandle(String topic) {
            // 只处理属性和状态topic
            if ("/thing/properties".equals(topic) || "/thing/status".equals(topic)) {
                return true;
            }
            return false;
        }

        @Override
        public void onCommand(String topic, String s) {
            ALog.d(TAG, "接收到Topic = " + topic + ", data=" + s);
            // Each accepted message must carry an iotId. Messages for other devices on the same
            // channel return here.
            String iotId = JSON.parseObject(s).getString("iotId");
            if (iotId.equals(mUserDevice.getIotId()) == false) {
                return;
            }

            // Property pushes carry an items object. It is parsed into a bean and passed together
            // with the cached mDevice2PropertyBean to setDevice2Property; the redraw then reads
            // the cached bean.
            if ("/thing/properties".equals(topic)) {
                String items = JSON.parseObject(s).getString("items");
                Device2PropertyBean device2PropertyBean = JSON.parseObject(items, Device2PropertyBean.class);
                //更新缓存
                UserDeviceBean.DataBean.setDevice2Property(mDevice2PropertyBean, device2PropertyBean);
                //更新ui
                notifyDeviceStatus(mDevice2PropertyBean);

            }
            if ("/thing/status".equals(topic)) {

                // Status pushes update the device status, so a status of 3 switches the next
                // redraw to the offline view.
                DeviceStatusBean deviceStatusBean = JSON.parseObject(s, DeviceStatusBean.class);

                mUserDevice.setStatus(deviceStatusBean.getStatus().getValue());
                //更新ui
                notifyDeviceStatus(mDevice2PropertyBean);
            }

        }
    };

    /**
     * 连接 MobileChannel 服务器状态变化
     */
    private IMobileConnectListener iMobileConnectListener = new IMobileConnectListener() {
        @Override
        public void onConnectStateChange(MobileConnectState mobileConnectState) {

            // 连接状态有变化
            ALog.d(TAG, "通道状态变化，state=" + mobileConnectState);
        }
    };

    //AQI标准切换通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAqiOption(MessageEvent messageEvent) {
        // Events with code 10002 carry the new AQI option as a string. It is saved before the
        // early return, so later redraws use it even if no PM2.5 reading exists yet.
        if (messageEvent.getMsgCode() == 10002) {
            mLocalAqiOption = (String) messageEvent.getMsgContent();

            if (mDevice2PropertyBean == null || mDevice2PropertyBean.getPM25() == null) {
                return;
            }
            String mainDataType = mTvSwitchMainBtn.getText().toString();
            String aqiOption = (String) messageEvent.getMsgContent();
            int pm25Data = mDevice2PropertyBean.getPM25().getValue();
            // Only the main card is redrawn. AQI mode recomputes the AQI under the new standard;
            // PM2.5 mode keeps the number and only recolors and relabels it.
            if (mainDataType.equals("AQI")) {

                mTvMainUnit.setText(aqiOption);
                int aqi;
                if ("CN".equals(aqiOption)) {
                    aqi = (int) PM25Util.CN_Pm25ConversionAqi(pm25Data);
                    mTvMainData.setText(CommonUtils.prefixHundred(aqi));
                } else {
                    aqi = (int) PM25Util.US_Pm25ConversionAqi(pm25Data);
                    mTvMainData.setText(CommonUtils.prefixHundred(aqi));
                }

                UiUtils.setTextGradientColor(mTvMainData, aqi, 2, aqiOption);
                mTvMainDataLevel.setText(UiUtils.getPM25orAQILevelString(this, aqi, 2, aqiOption));
                UiUtils.setTextGradientColor(mTvMainDataLevel, aqi, 2, aqiOption);

            } else {
                UiUtils.setTextGradientColor(mTvMainData, pm25Data, 1, aqiOption);
                mTvMainDataLevel.setText(UiUtils.getPM25orAQILevelString(this, pm25Data, 1, aqiOption));
                UiUtils.setTextGradientColor(mTvMainDataLevel, pm25Data, 1, aqiOption);

            }


        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the title from the saved name on every resume. When no name is stored, it falls
        // back to the nickname, or to the product name when the nickname is empty.
        String nickname = SPUtils.getInstance().getString("sp_device_nickname");
        if (nickname != null) {
            mCustomTopBar.setTitle(nickname);
        } else {
            mCustomTopBar.setTitle(!TextUtils.isEmpty(mUserDevice.getNickName()) ? mUserDevice.getNickName() : mUserDevice.getProductName());
        }

    }

    @Override
    protected void onDestroy() {

        // Undoes the registrations made in initEvent.
        EventBus.getDefault().unregister(this);
        MobileChannel.getInstance().unRegisterDownstreamListener(iMobileDownstreamListener);
        MobileChannel.getInstance().unRegisterConnectListener(iMobileConnectListener);
        super.onDestroy();
    }
}
