/*
 * Scans a share QR code and binds the shared device to the current account through a chain of
 * three network calls. onCreate embeds a CaptureFragment with a custom camera layout. A decoded
 * text goes to toBindEquipment, which redeems the share code. The first returned iotId then goes
 * to getDeviceProperties to fetch its productKey, and bindPushDevice finally binds the device.
 * Every failure closes the screen with a toast. The screen is opened for a result, and RESULT_OK
 * is returned when the bind succeeds or when no device id comes back.
 */
package com.belderix.ap25.rehau2.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openanetwork.presenter.LivinglinkPresenter;
import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.openaui.network.OpenARequestImp;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.rehau2.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class DeviceScanActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DeviceScanActivity";
    /**
     * Request code used by skipFrom; the calling activity should match it in onActivityResult.
     */
    public static final int REQUEST_SCAN_DEVICE = 100;

    private ImageView mImgClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_scan);
        CaptureFragment captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // replace swaps out whatever fragment the container already holds instead of stacking
        // another scanner.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_my_container, captureFragment)
                .commit();
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // The decoded text is passed unchanged as the share code; no format check is made
            // before the network call.
            Log.d("resule", result);
            toBindEquipment(result);
        }

        @Override
        public void onAnalyzeFailed() {
            // A failed decode is only logged, so the scanner stays open for another try.
            Log.d("resule", "失败");
        }
    };

    @Override
    public void initView() {
        super.initView();
        mImgClose = findViewById(R.id.img_close);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mImgClose.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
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
     * Step one of the bind chain: redeems the scanned share code and hands the first device id to
     * the next step.
     */
    private void toBindEquipment(String code) {
        LivinglinkPresenter.getInstance().scanBindByShareQrCode(code, new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String data) {
                JSONObject object = JSON.parseObject(data);
                JSONArray iotIdList = object.getJSONArray("iotIdList");
                // With an empty id list nothing is bound, yet RESULT_OK is still set, so the
                // caller cannot tell this case apart from a successful bind.
                if (iotIdList.size() == 0) {
                    setResult(RESULT_OK);
                    finish();
                    Log.d(TAG, "There is no iotId ");
                } else {
                    // Only the first id is used; any further ids in the list are ignored.
                    String iotId = iotIdList.getString(0);
                    getDeviceProperties(iotId);
                }
            }

            @Override
            public void onError(OaException error) {
                // Each failure closes the screen without calling setResult, so the caller receives
                // Android's default RESULT_CANCELED.
                finish();
                UiActionUtils.toastAccordingErrorCode(error.code);
            }
        });
    }

    /**
     * Step two: looks up the device record to get the productKey that the bind call needs; iotId
     * is final so the callback can pass it on.
     */
    public void getDeviceProperties(final String iotId) {
        LivinglinkPresenter.getInstance().getByAccountAndDev(iotId, new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String data) {
                JSONObject object = JSON.parseObject(data);
                String productKey = object.getString("productKey");
                bindPushDevice(iotId, productKey);

            }

            @Override
            public void onError(OaException error) {
                finish();
                UiActionUtils.toastAccordingErrorCode(error.code);

            }
        });
    }

    private void bindPushDevice(final String iotId, String productKey) {
        OpenARequestImp.getInstance().bindDevice(iotId, productKey, false, null, new CallBack<String, OaException>() {

            @Override
            public void onSuccess(String data) {
                // Last step succeeded: a success toast is shown, then RESULT_OK is set before
                // finish so the caller can refresh its device list.
                ToastUtil.showCusToast(getString(R.string.add_device_success));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(OaException error) {
                finish();
                UiActionUtils.toastAccordingErrorCode(error.code);
            }
        });
    }

    public static void skipFrom(Activity context) {
        Intent intent = new Intent(context, DeviceScanActivity.class);
        // Uses startActivityForResult, so the given context receives the outcome under
        // REQUEST_SCAN_DEVICE.
        context.startActivityForResult(intent, REQUEST_SCAN_DEVICE);
    }
}
