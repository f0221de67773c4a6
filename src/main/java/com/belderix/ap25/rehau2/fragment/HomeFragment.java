/*
 * Shows the account's bound devices as a paged, pull-to-refresh list, loads each device's latest
 * property readings before publishing its page, and opens the matching control screen on tap. Each
 * resume reloads page 1, checks for a newer app build and registers listeners on the mobile
 * channel; pause and destroy unregister them. A page goes from listBindingByAccount through one
 * getDeviceProperties request per device into notifyRvStatus, which merges it into mUserDevices,
 * the list the adapter shares. Pushed property and status messages then update the matching
 * entries of that same list in place.
 */
package com.belderix.ap25.rehau2.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.contract.EasySuccess;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openanetwork.presenter.LivinglinkPresenter;
import com.belderix.ap25.openanetwork.util.NetUtils;
import com.belderix.ap25.openaui.adapter.recyclerview.BaseRVAdapter;
import com.belderix.ap25.openaui.adapter.recyclerview.ViewHolder;
import com.belderix.ap25.openaui.base.BaseFragment;
import com.belderix.ap25.openaui.utils.CommonUtil;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.activity.device.DeviceControlActivity;
import com.belderix.ap25.rehau2.activity.device.DeviceControlFirstGenerationActivity;
import com.belderix.ap25.rehau2.activity.mine.MoreAboutRehauActivity;
import com.belderix.ap25.rehau2.activity.pair_device.DeviceListActivity;
import com.belderix.ap25.rehau2.adapter.DeviceListAdapter;
import com.belderix.ap25.rehau2.bean.AppUpdateBean;
import com.belderix.ap25.rehau2.bean.Device2PropertyBean;
import com.belderix.ap25.rehau2.bean.DeviceInfoConfig;
import com.belderix.ap25.rehau2.bean.DevicePropertyBean;
import com.belderix.ap25.rehau2.bean.DeviceStatusBean;
import com.belderix.ap25.rehau2.bean.UserDeviceBean;
import com.belderix.ap25.rehau2.util.ExpiredDialogUtil;
import com.belderix.ap25.rehau2.util.MyOpenARequest;
import com.belderix.ap25.openaui.utils.CustomDialog;
import com.belderix.ap25.rehau2.widget.DefineLoadMoreView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, refresh, load-more and item-click listener; initEvent wires each of these
 * roles to its view.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeMenuRecyclerView.LoadMoreListener, BaseRVAdapter.OnItemClickListener {
    private static final String TAG = "HomeFragment";
    /**
     * Shared presenter instance that makes every device list, property read and property write
     * request here.
     */
    private LivinglinkPresenter mLivinglinkPresenter = LivinglinkPresenter.getInstance();
    /**
     * The adapter's backing list: notifyRvStatus clears it on page 1 and appends and sorts later
     * pages, while the push listener edits its entries in place.
     */
    private ArrayList<UserDeviceBean.DataBean> mUserDevices = new ArrayList<>();
    /**
     * Stays empty until getProductInfo replies, then is replaced as a whole; until then, opening a
     * device sends no configuration.
     */
    private List<DeviceInfoConfig> mDeviceInfoConfigs = new ArrayList<>();
    private DeviceListAdapter mDeviceListAdapter;
    private ImageView mImgAdd;
    private Button mbtnPair;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private ConstraintLayout mLayHasDevice;
    private ScrollView mLayNoDevice;
    private TextView mTvMore;
    /**
     * Kept so a second update dialog is not stacked on one that is still showing.
     */
    private CustomDialog mCustonDialog;


    /**
     * One-based page counter; page 1 means a full reload that replaces the list.
     */
    private int mPageNo = 1;
    private int mPageSize = 20;


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment framework.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // initEvent uses the views found here, so it must run after initView.
        initView(view);
        initEvent();

        return view;
    }

    public void initView(View view) {
        mImgAdd = view.findViewById(R.id.img_add);
        mbtnPair = view.findViewById(R.id.btn_pair);
        mSwipeRefreshLayout = view.findViewById(R.id.sr_view);
        mSwipeMenuRecyclerView = view.findViewById(R.id.rv_devices);
        mLayHasDevice = view.findViewById(R.id.lay_has_device);
        mLayNoDevice = view.findViewById(R.id.lay_no_device);
        mTvMore = view.findViewById(R.id.tv_more);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the list and its readings are fetched again each time the
        // screen returns to the front.
        initData();
        checkUpdate();
        // Paired with the unregister call in onPause, so listeners are only active while the
        // fragment is resumed.
        registerDownStream();
    }


    public void initData() {

        // Resetting to 1 makes notifyRvStatus clear the list before adding the fresh page.
        mPageNo = 1;
        loadDevice(mPageNo, mPageSize);
    }

    @Override
    public void onRefresh() {
        mPageNo = 1;
        loadDevice(mPageNo, mPageSize);
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: with page 1 shown, this requests page 2 and leaves mPageNo at 2.
        loadDevice(++mPageNo, mPageSize);
    }

    public void loadDevice(int page, int pageSize) {
        // Page number and size are sent as strings.
        mLivinglinkPresenter.listBindingByAccount(page + "", pageSize + "", new CallBack<String, OaException>() {
            @Override
            public void onError(OaException e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Only a 401 carrying this exact message counts as an expired login; any other
                // error, other 401s included, gets a toast chosen by its code.
                if (e.code == 401 && "request auth error.".equals(e.msg)) {
                    //提示登录
                    ExpiredDialogUtil.showExpiredDialog();
                } else {
                    UiActionUtils.toastAccordingErrorCode(e.code);
                }
            }

            @Override
            public void onSuccess(String s) {
                UserDeviceBean devicePage = JSON.parseObject(s, UserDeviceBean.class);
                int size = devicePage.getData().size();
                // Each load counts its own replies, so loads running at once do not mix them.
                int[] deviceStatusGetCount = new int[1];
                for (int i = 0; i < size; i++) {
                    // One property request per device; each reply, success or failure, adds to the
                    // shared counter.
                    getDeviceStatusBean(devicePage, i, size, page, deviceStatusGetCount);
                }
                // An empty page starts no property request, so without this call no reply would
                // ever publish it, the spinner would keep turning and the empty state would not
                // show.
                if (size == 0) {
                    notifyRvStatus(devicePage, page);
                }
            }
        });

    }

    /**
     * deviceStatusGetCount counts the property replies of one page load, failed ones too. When it
     * reaches the page size, the page is shown.
     */
    public void getDeviceStatusBean(UserDeviceBean devicePage, int i, int size, int page, int[] deviceStatusGetCount) {

        // The bean is filled in place, and the same object is later added to mUserDevices, so the
        // readings travel with it.
        UserDeviceBean.DataBean dataBean = devicePage.getData().get(i);
        LivinglinkPresenter.getInstance().getDeviceProperties(dataBean.getIotId(), new CallBack<String, OaException>() {
            @Override
            public void onError(OaException e) {
                // A failed reply counts too: the device is shown without readings.
                if (++deviceStatusGetCount[0] == size) {
                    notifyRvStatus(devicePage, page);
                }
            }

            @Override
            public void onSuccess(String s) {

                // Readings are parsed into one of two bean types by product key; a device with any
                // other key gets no readings but its reply still counts.
                if ("a1d9uTa3b7h".equals(dataBean.getProductKey())) {
                    DevicePropertyBean devicePropertyBean = JSON.parseObject(s, DevicePropertyBean.class);
                    dataBean.setDevicePropertyBean(devicePropertyBean);
                }
                if ("b1YEAzMF80d".equals(dataBean.getProductKey())) {
                    Device2PropertyBean device2PropertyBean = JSON.parseObject(s, Device2PropertyBean.class);
                    dataBean.setDevice2PropertyBean(device2PropertyBean);

                }
                deviceStatusGetCount[0]++;
                // With 20 devices, the list is published only by the 20th reply. Replies can
                // arrive in any order, so whichever finishes last triggers it.
                if (deviceStatusGetCount[0] == size) {
                    notifyRvStatus(devicePage, page);
                }
            }
        });
    }

    @Override
    public void onItemClick(ViewHolder holder, View view, int position) {
        // Without a network connection the control screen is not opened.
        if (!NetUtils.isNetWorkConnected(getContext())) {
            ToastUtil.showCusToast(getString(R.string.network_useless));
            return;
        }
        // The first-generation screen is the default target; a product key matching neither check
        // below keeps it.
        Intent intent = new Intent(getContext(), DeviceControlFirstGenerationActivity.class);
        UserDeviceBean.DataBean dataBean = mUserDevices.get(position);
        String productKey = dataBean.getProductKey();
        // No properties (their request failed) or a null WiFIRSSI means properties have not been
        // reported yet. Opening the control screen is refused until they have.
        if ("a1d9uTa3b7h".equals(productKey)) {
            if (dataBean.getDevicePropertyBean() == null || dataBean.getDevicePropertyBean().getWiFIRSSI() == null) {
                ToastUtil.showCusToast(getString(R.string.device_init_tip));
                return;
            }
            intent.setClass(getContext(), DeviceControlFirstGenerationActivity.class);

        }
        if ("b1YEAzMF80d".equals(productKey)) {
            if (dataBean.getDevice2PropertyBean() == null || dataBean.getDevice2PropertyBean().getWiFIRSSI() == null) {
                ToastUtil.showCusToast(getString(R.string.device_init_tip));
                return;
            }
            intent.setClass(getContext(), DeviceControlActivity.class);
        }

        // putExtra with a bean requires DataBean to be Serializable or Parcelable.
        intent.putExtra("deviceData", dataBean);
        // Sent before the screen starts, and its result is never awaited or shown.
        tryToSendCheckDeviceInfo(dataBean);

        startActivity(intent);
    }

    private void tryToSendCheckDeviceInfo(UserDeviceBean.DataBean dataBean) {
        // Only devices whose status is 1 get configuration; that status comes from the list reply
        // or from a pushed status message.
        if (dataBean.getStatus() != 1) {
            return;
        }
        // Every enabled config with the device's product key is written, so two matching configs
        // send two writes.
        for (DeviceInfoConfig configBean : mDeviceInfoConfigs
        ) {
            if (dataBean.getProductKey().equals(configBean.getProductKey()) && configBean.getConfigEnable() == 1) {
                String configStr = configBean.getConfig();
                // An empty config string returns from the whole method, so any later matching
                // config is skipped.
                if (TextUtils.isEmpty(configStr)) {
                    return;
                }
                // The config JSON object becomes the property map sent to the device as is.
                Map<String, Object> configMap = JSON.parseObject(configStr, Map.class);
                // Both callbacks are empty, so the outcome of the write is ignored.
                mLivinglinkPresenter.setDeviceProperties(dataBean.getIotId(), configMap, new CallBack<String, OaException>() {
                    @Override
                    public void onError(OaException e) {

                    }

                    @Override
                    public void onSuccess(String s) {

                    }
                });
            }
        }

    }

    private void notifyRvStatus(UserDeviceBean devicePage, int page) {
        // Created on first publish and bound to mUserDevices, so later changes need only
        // notifyDataSetChanged.
        if (mDeviceListAdapter == null) {
            mDeviceListAdapter = new DeviceListAdapter(getActivity(), mUserDevices, R.layout.item_device);
            mDeviceListAdapter.setOnItemClickListener(this);
            mSwipeMenuRecyclerView.setAdapter(mDeviceListAdapter);
        }
        // Example: after a refresh returning 3 devices, a list that held 25 entries is cleared and
        // ends up with those 3.
        if (page == 1) {
            if (mUserDevices.size() > 0) {
                mUserDevices.clear();
            }
        }


        if (devicePage.getData() != null && devicePage.getData().size() > 0) {
            // Switches from the empty-state layout to the list once any device arrives.
            if (mLayHasDevice.getVisibility() == View.GONE) {
                mLayHasDevice.setVisibility(View.VISIBLE);
                mLayNoDevice.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);

            }

            mUserDevices.addAll(devicePage.getData());
            // Sorting after each append reorders the whole list, so entries from different pages
            // can be interleaved.
            Collections.sort(mUserDevices);
            mDeviceListAdapter.notifyDataSetChanged();
            // Ends the load-more state with data present and more pages still possible.
            mSwipeMenuRecyclerView.loadMoreFinish(false, true);


        }

        // Stops the pull-to-refresh spinner, for both refresh and page loads.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // With no devices at all, the list and refresh layout are hidden for the empty-state
        // layout; checking visibility keeps this switch from repeating.
        if (mSwipeRefreshLayout.getVisibility() == View.VISIBLE && (mUserDevices == null || mUserDevices.size() == 0)) {
            mSwipeMenuRecyclerView.loadMoreFinish(false, false);
            mLayHasDevice.setVisibility(View.GONE);
            mLayNoDevice.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);

        }
        // An empty later page after earlier devices were shown tells the list that no more pages
        // exist.
        if (mSwipeRefreshLayout.getVisibility() == View.VISIBLE && mUserDevices.size() > 0 && (devicePage.getData() == null || devicePage.getData().size() == 0)) {
            mSwipeMenuRecyclerView.loadMoreFinish(false, false);

        }
    }

    public void initEvent() {
        mImgAdd.setOnClickListener(this);
        mbtnPair.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeMenuRecyclerView.setLoadMoreListener(this);
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSwipeMenuRecyclerView.addItemDecoration(
                new DefaultItemDecoration(getResources().getColor(R.color.black10_1A000000))
        );
        // The same footer is added to the list and set as its load-more view, so it shows the
        // paging state at the end of the list.
        DefineLoadMoreView loadMoreFooterView = new DefineLoadMoreView(getContext());
        mSwipeMenuRecyclerView.addFooterView(loadMoreFooterView);
        mSwipeMenuRecyclerView.setLoadMoreView(loadMoreFooterView);
        mTvMore.setOnClickListener(this);
        // Fetched on every view creation; the parsed list is read by tryToSendCheckDeviceInfo when
        // a device is opened.
        MyOpenARequest.getInstance().getProductInfo(new EasySuccess<String>() {
            @Override
            public void onSuccess(String s) {
                mDeviceInfoConfigs = JSON.parseArray(s, DeviceInfoConfig.class);
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The pair button and the add icon both open the device pairing list.
            case R.id.btn_pair:
            case R.id.img_add:
                DeviceListActivity.skipFrom(getActivity());

                break;
            case R.id.tv_more:
                MoreAboutRehauActivity.skipFrom(getActivity());
                break;
        }
    }

    public void registerDownStream() {
        MobileChannel.getInstance().registerDownstreamListener(true, iMobileDownstreamListener);
        MobileChannel.getInstance().registerConnectListener(true, iMobileConnectListener);
    }

    private IMobileDownstreamListener iMobileDownstreamListener = new IMobileDownstreamListener() {
        @Override
        public void onCommand(String newTopic, String data) {
            ALog.d(TAG, "接收到Topic = " + newTopic + ", data=" + data);
            // The iotId is read from the payload and matched against each loaded device; a device
            // not on the loaded pages is ignored.
            String iotId = JSON.parseObject(data).getString("iotId");
            for (UserDeviceBean.DataBean bean : mUserDevices
                    ) {
                if (iotId.equals(bean.getIotId())) {
                    // Property payloads carry their readings under "items"; any product key other
                    // than the first one is parsed as Device2PropertyBean.
                    if ("/thing/properties".equals(newTopic)) {
                        String dataStr = JSON.parseObject(data).getString("items");
                        if ("a1d9uTa3b7h".equals(bean.getProductKey())) {
                            DevicePropertyBean devicePropertyBean = JSON.parseObject(dataStr, DevicePropertyBean.class);
                            bean.setDevicePropertyBean(devicePropertyBean);
                        } else {
                            Device2PropertyBean device2PropertyBean = JSON.parseObject(dataStr, Device2PropertyBean.class);
                            bean.setDevice2PropertyBean(device2PropertyBean);
                        }
                        // The adapter exists at this point, because mUserDevices only gains
                        // entries in notifyRvStatus after the adapter is created.
                        mDeviceListAdapter.notifyDataSetChanged();
                    }
                    if ("/thing/status".equals(newTopic)) {
                        DeviceStatusBean deviceStatusBean = JSON.parseObject(data, DeviceStatusBean.class);

                        // The stored status decides later whether tryToSendCheckDeviceInfo writes
                        // configuration, which it does only for 1.
                        bean.setStatus(deviceStatusBean.getStatus().getValue());
                        mDeviceListAdapter.notifyDataSetChanged();

                    }
                }
            }
        }

        @Override
        public boolean shouldHandle(String s) {
            // Limits onCommand to the two topics it handles.
            return "/thing/properties".equals(s) || "/thing/status".equals(s);
        }
    };
    private IMobileConnectListener iMobileConnectListener = new IMobileConnectListener() {
        @Override
        public void onConnectStateChange(MobileConnectState mobileConnectState) {
            // Connection changes are only logged; they change no state.
            ALog.d(TAG, "通道状态变化，state=" + mobileConnectState);
        }
    };

    @Override
    public void onPause() {
        // Stops pushed messages from editing the list while the fragment is paused; onResume
        // registers again.
        unRegisterDownstreamListener();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters a second time after onPause already did, so both calls must tolerate an
        // absent listener.
        unRegisterDownstreamListener();
        super.onDestroy();
    }

    private void unRegisterDownstreamListener() {

        MobileChannel.getInstance().unRegisterDownstreamListener(iMobileDownstreamListener);
        MobileChannel.getInstance().unRegisterConnectListener(iMobileConnectListener);
    }

    private void checkUpdate() {
        Log.d(TAG, "==checkUpdate");
        MyOpenARequest.getInstance().checkUpdate(new CallBack<String, OaException>() {
            @Override
            public void onError(OaException e) {
            }

            @Override
            public void onSuccess(String data) {
                // The reply can arrive after the fragment is detached, when getContext returns
                // null.
                Context context = getContext();
                if (context == null) {
                    return;
                }
                int versionCode = CommonUtil.getVersionCode(context);
                AppUpdateBean appUpdateBean = JSON.parseObject(data, AppUpdateBean.class);
                // Only a build newer than the installed version code is offered.
                if (appUpdateBean.getBuild() <= versionCode) {
                    return;
                }
                int hasReadVersionCode = SPUtils.getInstance().getInt(
                        "sp_has_read_update_info", 0);
                boolean forceUpdate = appUpdateBean.getForceUpdate() == 1;
                // sp_has_read_update_info holds the build the user declined. Example: installed
                // 10, declined 11 stored. A non-forced build 11 is then skipped, but 12 is shown.
                // A forced update is always shown.
                if (!forceUpdate && hasReadVersionCode == appUpdateBean.getBuild()) {
                    // 非强制 提示过获取忽略
                    return;
                }
                if (appUpdateBean.getBuild() > versionCode) {
                    showUpdateDialog(forceUpdate, appUpdateBean.getUrl(),
                            appUpdateBean.getBuild());
                }
            }
        });
    }

    private void showUpdateDialog(final boolean forceUpdate,
                                  final String url,
                                  final int versionCode) {
        // Returns if an update dialog is already on screen, so repeated resumes do not stack
        // dialogs.
        if (mCustonDialog != null && mCustonDialog.isShowing()) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity()).setMessage(
                getString(forceUpdate ? R.string.version_update_force_tip :
                        R.string.version_update_tip))
                .setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                });
        // A forced update has no decline button, so its build is never stored as declined.
        if (!forceUpdate) {
            builder.setPositiveButton(getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!forceUpdate) {
                                // Stores the declined build, which checkUpdate compares against to
                                // skip the prompt next time.
                                SPUtils.getInstance().put("sp_has_read_update_info",
                                        versionCode);
                            }
                            dialog.dismiss();
                        }
                    });
        }
        mCustonDialog = builder.create();
        // Back press and touches outside cannot close the dialog, so only its buttons can act on
        // it.
        mCustonDialog.setCancelable(false);
        mCustonDialog.show();
    }
}
