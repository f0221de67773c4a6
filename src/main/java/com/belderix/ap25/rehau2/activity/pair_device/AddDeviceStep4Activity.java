/*
 * Waits for the outcome of device provisioning and then finishes the pairing flow. Results arrive
 * as EventBus MessageEvents on the main thread, and a Handler timeout shows the failure state if
 * none arrives in time. A paired device that reports a DeviceInfo is bound in the cloud and then
 * named. When the naming screen returns, all registered pairing screens close. On failure, "try
 * again" sets TRY_AGAIN as the result for the previous step. It may also switch the shared pairing
 * mode used by AddDeviceStep2Activity.
 */
package com.belderix.ap25.rehau2.activity.pair_device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openaui.base.BaseTitleBarActivity;
import com.belderix.ap25.openaui.network.OpenARequestImp;
import com.belderix.ap25.openaui.utils.ActivityManagement;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.activity.device.SetDeviceNameActivity;
import com.belderix.ap25.rehau2.bean.DeviceInfo;
import com.belderix.ap25.rehau2.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Waits for step 3's provisioning (MessageEvent 10001 paired, 10004 bind failed). A paired device is bound on the
 * maker's cloud and named, then the pairing screens close; a failure or the time limit offers a new try.
 */
public class AddDeviceStep4Activity extends BaseTitleBarActivity {

    /** Result for step 3: try again from step 2 (neither RESULT_OK nor RESULT_CANCELED). */
    public static final int TRY_AGAIN = 2;
    /** Provisioning and the device's token wait up to 60 s each; a failed provisioning posts no event. */
    private static final long TIME_LIMIT = 120 * 1000;

    /**
     * Created with the no-argument constructor on the thread that builds the activity, so mTimeOut
     * runs on the main thread and may touch views.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mTimeOut = new Runnable() {
        @Override
        public void run() {
            showFailure();
        }
    };
    /**
     * Product key from the "sp_product_key" extra. It decides the pairing mode of the next try.
     */
    private String mProductKey;
    private View mProgress;
    private TextView mTvStatus;
    private Button mBtnTryAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_step4);
        // Listed among the pairing screens, so removePairDeviceAll closes it together with the
        // earlier steps.
        ActivityManagement.getInstance().addActivityPairDevice(this);
        // Registered here and unregistered in onDestroy, so events reach only a live screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        mProgress = findViewById(R.id.progress);
        mTvStatus = findViewById(R.id.tv_status);
        mBtnTryAgain = findViewById(R.id.btn_try_again);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mBtnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a first-generation device (MXCHIP module) gets its next try by EasyLink
                if ("a1d9uTa3b7h".equals(mProductKey)) {
                    // A static field of step 2, so the change applies to the pairing attempt
                    // started after this result.
                    AddDeviceStep2Activity.CURRENT_PAIR_NET_MODE = AddDeviceStep2Activity.PAIR_DEVICE_MODE_EASYLINK;
                }
                setResult(TRY_AGAIN);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mProductKey = getIntent().getStringExtra("sp_product_key");
        // The limit is 120 * 1000 = 120000 ms; either result event cancels it.
        mHandler.postDelayed(mTimeOut, TIME_LIMIT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPairResult(MessageEvent messageEvent) {
        if (messageEvent.getMsgCode() == 10004) {
            mHandler.removeCallbacks(mTimeOut);
            showFailure();
        } else if (messageEvent.getMsgCode() == 10001) {
            mHandler.removeCallbacks(mTimeOut);
            // After a success the shared mode returns to the livinglink default, undoing any
            // EasyLink switch made by an earlier "try again".
            AddDeviceStep2Activity.CURRENT_PAIR_NET_MODE = AddDeviceStep2Activity.PAIR_DEVICE_MODE_LIVINGLINK;
            // Only a DeviceInfo payload carries the ids needed to bind; any other payload is
            // treated as already bound.
            if (messageEvent.getMsgContent() instanceof DeviceInfo) {
                bindDevice((DeviceInfo) messageEvent.getMsgContent());
            } else {
                // EasyLink: the device bound itself to the account and told no iotId
                ToastUtil.showCusToast(getString(R.string.add_device_success));
                ActivityManagement.removePairDeviceAll();
            }
        }
    }

    private void bindDevice(final DeviceInfo info) {
        OpenARequestImp.getInstance().bindDevice(info.getIotId(), info.getProductKey(), true, null, new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String s) {
                // One product key gets the hint "Breathe2" and every other key "Breathe1". The
                // hint is passed to the naming screen.
                String hintName = "b1YEAzMF80d".equals(info.getProductKey()) ? "Breathe2" : "Breathe1";
                SetDeviceNameActivity.skipForResultFrom(AddDeviceStep4Activity.this, info.getIotId(),
                        getString(R.string.enter_device_name), "", hintName);
            }

            @Override
            public void onError(OaException e) {
                UiActionUtils.toastAccordingErrorCode(e.code);
                // A failed bind ends in the same failure state as a timeout, so the user can try
                // again.
                showFailure();
            }
        });
    }

    private void showFailure() {
        mProgress.setVisibility(View.GONE);
        mTvStatus.setText(R.string.pair_failed);
        mBtnTryAgain.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code of the naming screen, including a cancel, closes the pairing screens,
        // because the device is already bound.
        if (requestCode == SetDeviceNameActivity.REQUEST_SET_NAME) {
            ActivityManagement.removePairDeviceAll();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending timeout keeps showFailure from running on a destroyed screen.
        mHandler.removeCallbacks(mTimeOut);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
