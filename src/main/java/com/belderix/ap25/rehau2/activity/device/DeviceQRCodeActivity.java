/*
 * Displays a share QR code for one device. skipFrom passes the device's iotId under "key_iot_id".
 * initData asks the presenter to generate a share code for that id, reads the "qrKey" field from
 * the JSON reply, and renders it as a square bitmap in the image view. The presenter singleton is
 * taken once in the constructor and reused.
 */
package com.belderix.ap25.rehau2.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openanetwork.presenter.LivinglinkPresenter;
import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.openaui.utils.CommonUtil;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.util.QRCodeUtil;

public class DeviceQRCodeActivity extends BaseActivity implements View.OnClickListener {

    private LivinglinkPresenter mLivinglinkPresenter;

    public DeviceQRCodeActivity() {
        // Taken in the constructor so the field is set before any lifecycle callback such as
        // initData uses it.
        mLivinglinkPresenter = LivinglinkPresenter.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_qr_code);
    }

    private ImageView mImgClose;
    private ImageView mImgQrCode;

    @Override
    public void initView() {
        super.initView();
        mImgClose = findViewById(R.id.img_close);
        mImgQrCode = findViewById(R.id.img_qr_code);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mImgClose.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Read with the same key skipFrom writes; if the extra is absent this is null and is
        // passed on to the presenter unchanged.
        String iotId = getIntent().getStringExtra("key_iot_id");
        mLivinglinkPresenter.generateShareQrCode(iotId, new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String data) {
                JSONObject object = JSON.parseObject(data);
                // Only the qrKey string is encoded into the image; any other fields of the reply
                // are ignored.
                String qrKey = object.getString("qrKey");
                // Both sides are 210 dp converted to pixels for the screen density, and the cast
                // to int drops any fraction, so the bitmap is square.
                Bitmap bitmap = QRCodeUtil.generateBitmap(qrKey, (int) CommonUtil.dip2px(210),
                        (int) CommonUtil.dip2px(210));
                mImgQrCode.setImageBitmap(bitmap);
            }

            @Override
            public void onError(OaException error) {
                // On failure the image view stays empty and only a toast for the error code is
                // shown.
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
     * Starts the screen with plain startActivity, so no result comes back to the caller.
     */
    public static void skipFrom(Activity context, String iotId) {
        Intent intent = new Intent(context, DeviceQRCodeActivity.class);
        intent.putExtra("key_iot_id", iotId);
        context.startActivity(intent);
    }
}
