/*
 * Lets the user rename a device and returns RESULT_OK to the screen that started it.
 * skipForResultFrom packs the device's iot id, a descriptive text, the current nickname and a
 * fallback hint into the intent. initView looks up the views, initEvent attaches the click handler
 * and initData fills them from the extras, so initData depends on the views initView found. Preset
 * room labels copy their text into the edit box. Done validates the name and sends it through the
 * shared LivinglinkPresenter; on success it caches the name in SPUtils under "sp_device_nickname",
 * sets the result and finishes.
 */
package com.belderix.ap25.rehau2.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openanetwork.presenter.LivinglinkPresenter;
import com.belderix.ap25.openaui.base.BaseTitleBarActivity;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.openaui.widget.topbar.CustomTopBar;
import com.belderix.ap25.rehau2.R;

public class SetDeviceNameActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * Request code given to startActivityForResult, so the caller's result callback can tell this
     * screen's RESULT_OK from others.
     */
    public static final int REQUEST_SET_NAME = 100;
    private EditText mEdtName;
    private Button mBtnDone;
    private TextView mTvLivingRoom;
    private TextView mTvSetDevice;
    private TextView mTvBedroom;
    private TextView mTvOffice;
    private LivinglinkPresenter mLivinglinkPresenter = LivinglinkPresenter.getInstance();
    /**
     * Upper-cased hint; it is shown as the edit box hint and is also sent as the nickname when the
     * user leaves the box empty.
     */
    private String mHintName;
    private CustomTopBar mCustomTopBar;

    /**
     * The four extra keys must match the ones read back in initData and in the done handler.
     */
    public static void skipForResultFrom(Activity activity, String iotId,String setDeviceInfo,String preNickname, String hintName) {
        Intent intent = new Intent(activity, SetDeviceNameActivity.class);
        intent.putExtra("key_iot_id",iotId);
        intent.putExtra("key_set_device_info",setDeviceInfo);
        intent.putExtra("key_device_pre_nickname",preNickname);
        intent.putExtra("key_hint_name",hintName);
        activity.startActivityForResult(intent, REQUEST_SET_NAME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_step5);
    }

    @Override
    public void initView() {
        super.initView();
        mEdtName = findViewById(R.id.edt_pwd);
        mBtnDone = findViewById(R.id.btn_done);
        mTvSetDevice = findViewById(R.id.tv_setDevice);
        mTvLivingRoom = findViewById(R.id.tv_livingRoom);
        mTvBedroom = findViewById(R.id.tv_bedroom);
        mTvOffice = findViewById(R.id.tv_office);
        mCustomTopBar = findViewById(R.id.cus_top_bar);
        mCustomTopBar.setTitle(getString(R.string.deviceName));
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mBtnDone.setOnClickListener(this);
        mTvLivingRoom.setOnClickListener(this);
        mTvBedroom.setOnClickListener(this);
        mTvOffice.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mTvSetDevice.setText(getIntent().getStringExtra("key_set_device_info"));
        String name = getIntent().getStringExtra("key_device_pre_nickname");
        mEdtName.setText(name);
        // Puts the cursor after the prefilled nickname, e.g. "Lamp" puts it at index 4.
        mEdtName.setSelection(name.length());
        // Upper-cases the hint once here, e.g. "lamp" becomes "LAMP", so both the hint and the
        // empty-input fallback use that form.
        mHintName = getIntent().getStringExtra("key_hint_name").toUpperCase();
        mEdtName.setHint(mHintName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each preset label replaces the whole text and moves the cursor to the end of it.
            case R.id.tv_livingRoom:
                mEdtName.setText(mTvLivingRoom.getText().toString());
                mEdtName.setSelection(mTvLivingRoom.getText().toString().length());
                break;
            case R.id.tv_bedroom:
                mEdtName.setText(mTvBedroom.getText().toString());
                mEdtName.setSelection(mTvBedroom.getText().toString().length());
                break;
            case R.id.tv_office:
                mEdtName.setText(mTvOffice.getText().toString());
                mEdtName.setSelection(mTvOffice.getText().toString().length());
                break;
            case R.id.btn_done:
                String nickName = mEdtName.getText().toString();
                // Rejects names over 20 characters; exactly 20 is accepted.
                if (nickName.length()>20){
                    ToastUtil.showCusToast(getString(R.string.device_name_20));
                    return;
                }

                // Rejects input made only of whitespace, such as "   "; an empty string passes
                // this check and reaches the fallback below.
                if (nickName.trim().length()==0&&nickName.length()>0){
                    ToastUtil.showCusToast(getString(R.string.no_spaces_allowed));
                    return;
                }
                // Empty input falls back to the upper-cased hint.
                if (TextUtils.isEmpty(nickName)&&nickName.length()==0){
                    nickName = mHintName;
                }
                String iotId = getIntent().getStringExtra("key_iot_id");
                // Effectively final copy, because nickName may be reassigned above and so cannot
                // be captured by the anonymous callback.
                String finalNickName = nickName;
                mLivinglinkPresenter.changeNickName(nickName,iotId, new CallBack<String, OaException>() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtil.showCusToast(getString(R.string.setNickNameSuccess));
                        // The name is cached only after the server accepts it.
                        SPUtils.getInstance().put("sp_device_nickname", finalNickName);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(OaException e) {
                        // On failure the screen stays open, so the user can edit the name and
                        // press done again.
                        UiActionUtils.toastAccordingErrorCode(e.code);
                    }
                });
                break;
        }
    }

}
