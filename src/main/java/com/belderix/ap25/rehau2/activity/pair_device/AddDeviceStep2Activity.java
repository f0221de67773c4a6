/*
 * Second pairing screen. The user must tick a confirmation box before Next is enabled, and Next
 * opens `AddDeviceStep3Activity` with the product name and key. It also holds the static
 * pairing-mode constants and `CURRENT_PAIR_NET_MODE`, which step 3 reads to choose between
 * LivingLink and EasyLink. `initData` relies on `initEvent` having already read
 * `mSupportDeviceListItem`.
 */
package com.belderix.ap25.rehau2.activity.pair_device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belderix.ap25.openaui.base.BaseTitleBarActivity;
import com.belderix.ap25.openaui.utils.ActivityManagement;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.bean.SupportDeviceListItem;

public class AddDeviceStep2Activity extends BaseTitleBarActivity{
    private static String TAG="==NetConfig";
    public static final int PAIR_DEVICE_MODE_LIVINGLINK=1;
    public static final int PAIR_DEVICE_MODE_EASYLINK=2;
    /**
     * A mutable static, so the value is shared by every instance and read directly by step 3. It
     * starts as `PAIR_DEVICE_MODE_LIVINGLINK`, and nothing in these activities assigns it.
     */
    public static int CURRENT_PAIR_NET_MODE=PAIR_DEVICE_MODE_LIVINGLINK;
    private Button mBtnNext;
    private CheckBox mCheckboxConfirm;
    private ImageView mImgStep2;
    private TextView mTvStep1Tip1;
    private SupportDeviceListItem mSupportDeviceListItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_step2);
        ActivityManagement.getInstance().addActivityPairDevice(this);
    }

    @Override
    public void initView() {
        super.initView();
        mBtnNext = findViewById(R.id.btn_next);
        mCheckboxConfirm = findViewById(R.id.checkbox_confirm);
        mImgStep2 = findViewById(R.id.img_step2);
        mTvStep1Tip1 = findViewById(R.id.tv_step1_tip1);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The item is read here rather than in `initData` because `initData` dereferences it; it
        // must arrive in the "deviceInfo" extra.
        mSupportDeviceListItem = (SupportDeviceListItem) getIntent().getSerializableExtra("deviceInfo");
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddDeviceStep2Activity.this, AddDeviceStep3Activity.class);
                // Step 3 receives two plain strings rather than the whole item, under the keys it
                // reads back in `initData` and `beginLivingLinkBroadCastPair`.
                intent.putExtra("sp_product_name",mSupportDeviceListItem.getName());
                intent.putExtra("sp_product_key",mSupportDeviceListItem.getProductKey());
                startActivity(intent);
            }
        });

        mCheckboxConfirm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Background and enabled state change together, so the button always looks
                // pressable exactly when it works.
                if (isChecked) {
                    mBtnNext.setBackgroundResource(R.drawable.shape_btn_next_press);
                    mBtnNext.setEnabled(true);
                } else {
                    mBtnNext.setBackgroundResource(R.drawable.shape_btn_next);
                    mBtnNext.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Same product key as in step 1; only that device gets the step-2 image, the alternate tip
        // and the alternate checkbox text.
        if ("b1YEAzMF80d".equals(mSupportDeviceListItem.getProductKey())) {
            mImgStep2.setImageResource(R.drawable.second_step2);
            mTvStep1Tip1.setText(R.string.step2tip1);
            mCheckboxConfirm.setText(R.string.step2checkboxTip2);
            // Glide then loads the same drawable as an animated GIF into the view, replacing the
            // static image set just above. `DiskCacheStrategy.SOURCE` caches the undecoded source
            // data.
            Glide.with(this).load(R.drawable.second_step2).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mImgStep2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unticking on every return makes the user confirm again after coming back from step 3.
        // The change fires the listener above, which disables Next.
        if (mCheckboxConfirm.isChecked()) {
            mCheckboxConfirm.setChecked(false);
        }
    }
}
