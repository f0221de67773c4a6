/*
 * First screen of device pairing. It shows setup instructions for the device chosen earlier and
 * passes that same item on to `AddDeviceStep2Activity`. `skipFrom` is the entry point: it puts the
 * item into the "deviceInfo" extra, and `initData` reads it back from there. The screen registers
 * itself in the pair-device list kept by `ActivityManagement`.
 */
package com.belderix.ap25.rehau2.activity.pair_device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belderix.ap25.openaui.base.BaseTitleBarActivity;
import com.belderix.ap25.openaui.utils.ActivityManagement;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.bean.SupportDeviceListItem;

public class AddDeviceStep1Activity extends BaseTitleBarActivity {

    private Button mBtnNext;
    private ImageView mImgStep1;
    private TextView mTvStep1Tip1;
    private TextView mTvStep2Tip2;
    private SupportDeviceListItem mSupportDeviceListItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        // Registered in the pairing group so the pairing screens can be managed together.
        ActivityManagement.getInstance().addActivityPairDevice(this);
    }

    @Override
    public void initView() {
        super.initView();
        mBtnNext = findViewById(R.id.btn_next);
        mImgStep1 = findViewById(R.id.img_step1);
        mTvStep1Tip1 = findViewById(R.id.tv_step1_tip1);
        mTvStep2Tip2 = findViewById(R.id.tv_step2_tip2);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddDeviceStep1Activity.this, AddDeviceStep2Activity.class);
                // The item this screen received is forwarded unchanged, so step 2 reads the same
                // "deviceInfo" extra.
                intent.putExtra("deviceInfo", mSupportDeviceListItem);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The extra is assumed to be present, since `getProductKey` is called on it at once.
        mSupportDeviceListItem = (SupportDeviceListItem) getIntent().getSerializableExtra("deviceInfo");
        // One product key gets its own image and first tip and hides the second tip; every other
        // product keeps the layout defaults.
        if ("b1YEAzMF80d".equals(mSupportDeviceListItem.getProductKey())) {
            mImgStep1.setImageResource(R.drawable.first_step2);
            mTvStep1Tip1.setText(R.string.step1tip1);
            mTvStep2Tip2.setVisibility(View.GONE);
        }
    }

    /**
     * Any caller with a `Context` can open this screen this way; the item must be serializable to
     * travel in the extra.
     */
    public static void skipFrom(Context context, SupportDeviceListItem item) {
        Intent intent = new Intent(context, AddDeviceStep1Activity.class);
        intent.putExtra("deviceInfo", item);
        context.startActivity(intent);

    }
}
