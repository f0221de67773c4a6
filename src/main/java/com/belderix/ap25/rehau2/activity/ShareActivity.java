/*
 * Builds a square picture to share, showing the device's location and the indoor and outdoor PM2.5
 * values that `skipFrom` passes as string extras. The location is fetched in Chinese and either
 * shown in two lines or sent for English translation, depending on the current app language. A
 * camera photo becomes the background of the square layout, with the permission check routed
 * through EasyPermissions callbacks. The save and share actions both render that layout to a
 * bitmap. `tempUri` is shared: taking a photo sets it to a "temp" Uri, and saving replaces it with
 * a "photo" Uri. Temporary photos are deleted after a save and when the activity is destroyed.
 */
package com.belderix.ap25.rehau2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openaui.base.BaseActivity;
import com.belderix.ap25.openaui.utils.LocaleUtils;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.bean.BaiduTranslateResult;
import com.belderix.ap25.rehau2.bean.GeoCoderBean;
import com.belderix.ap25.rehau2.util.CommonUtils;
import com.belderix.ap25.rehau2.util.MyOpenARequest;
import com.belderix.ap25.rehau2.util.PermissionUtils;
import com.belderix.ap25.rehau2.util.PhotoUtils;
import com.belderix.ap25.rehau2.widget.ShareDialog;
import com.scchen2.head_upload.OnGetListener;
import com.scchen2.head_upload.SimpleUpLoadDialog;
import com.scchen2.head_upload.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that the camera/storage request result comes back to
 * `onPermissionsGranted` or `onPermissionsDenied` here.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final int REQUEST_TAKE_PHOTO = 1;

    private TextView mTvTitle;
    private ImageView mImgClose;
    private TextView mTvLocation;
    private TextView mTvPm25Indoor;
    private TextView mTvPm25Outdoor;
    private ImageButton mBtnCamera;
    private ImageButton mImgBtnSave;
    private ImageButton mBtnShare;
    private ProgressBar mProgressSave;
    /**
     * Written by `startTakePhoto` and by the save task, then read later on the UI thread; its
     * value depends on which of the two ran last.
     */
    public Uri tempUri;
    private ShareDialog mShareDialog;
    private ConstraintLayout mLayPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before `initView` looks up its views.
        setContentView(R.layout.activity_share);
    }

    @Override
    public void initView() {
        super.initView();
        mLayPic = findViewById(R.id.lay_pic);
        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        // The display width in pixels is used for both sides of `mLayPic`; a 1080-pixel-wide
        // screen gives a 1080×1080 area, so saved and shared images are square.
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        ViewGroup.LayoutParams para = mLayPic.getLayoutParams();
        para.height = width;
        para.width = width;
        mLayPic.setLayoutParams(para);
        mTvTitle = findViewById(R.id.tv_title);
        mImgClose = findViewById(R.id.img_close);
        mTvLocation = findViewById(R.id.tv_location);
        mTvPm25Indoor = findViewById(R.id.tv_pm25indoor);
        mTvPm25Outdoor = findViewById(R.id.tv_pm25outdoor);
        mBtnCamera = findViewById(R.id.btn_camera);
        mImgBtnSave = findViewById(R.id.btn_save);
        mBtnShare = findViewById(R.id.btn_share);
        mProgressSave = findViewById(R.id.progressBar_save);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mImgClose.setOnClickListener(this);
        mBtnCamera.setOnClickListener(this);
        mImgBtnSave.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mTvTitle.setText(getString(R.string.share_title));
        // The address is requested in Chinese. When province equals city, the city is dropped: "P
        // P D" becomes "P D". For Chinese, the district and province go on separate lines; other
        // languages get a translated address.
        MyOpenARequest.getInstance().getLocationArea(getIntent().getStringExtra("key_iot_id"), "zh-CN", new CallBack<GeoCoderBean.ResultBean.AddressComponentBean, OaException>() {
            @Override
            public void onError(OaException e) {
                // On failure only a toast keyed by the error code is shown, and the location text
                // stays empty.
                UiActionUtils.toastAccordingErrorCode(e.code);
            }

            @Override
            public void onSuccess(GeoCoderBean.ResultBean.AddressComponentBean addressComponentBean) {
                String province = addressComponentBean.getProvince();
                String city = addressComponentBean.getCity();
                String district = addressComponentBean.getDistrict();
                String address = province.equals(city) ? province + " " + district : province + " " + city + " " + district;
                // Only the language part is compared, so any "zh" locale, such as zh-CN or zh-TW,
                // takes the Chinese branch.
                Locale locale = LocaleUtils.getCurrentLocale(getApplicationContext());
                if (Locale.CHINESE.getLanguage().equals(locale.getLanguage())) {
                    // Puts the district first and the province on a second line; for province "A",
                    // city "B" and district "C" the text becomes "B C\nA".
                    address = province.equals(city) ? district + "\n" + province : city + " " + district + "\n" + province;
                    mTvLocation.setText(address);
                } else {
                    //国际转换
                    translateToEnglish(address);
                }
            }
        });
        // `skipFrom` stores these as strings built from ints, so for indoor 35 the extra is "35",
        // which parses back to 35.
        int pm25_indoor = Integer.valueOf(getIntent().getStringExtra("key_indoor_pm25"));
        mTvPm25Indoor.setText(CommonUtils.prefixHundred(pm25_indoor));
        int pm25_outdoor = Integer.valueOf(getIntent().getStringExtra("key_outdoor_pm25"));
        mTvPm25Outdoor.setText(CommonUtils.prefixHundred(pm25_outdoor));
    }

    private void translateToEnglish(String address) {
        MyOpenARequest.getInstance().baiduTranslateToEnglish(address, new CallBack<String, OaException>() {
            @Override
            public void onError(OaException e) {
                UiActionUtils.toastAccordingErrorCode(e.code);
            }

            @Override
            public void onSuccess(String s) {
                // Only the first translation result is used.
                BaiduTranslateResult baiduTranslateResult = JSON.parseObject(s, BaiduTranslateResult.class);
                BaiduTranslateResult.TransResultBean transResultBean = baiduTranslateResult.getTransResult().get(0);
                // Every "District" is removed, the text is split at commas, and each piece is
                // trimmed; "X District, Y" becomes "X " and " Y", which display as "X\nY".
                String addr = transResultBean.getDst().replace("District", "");
                String[] addrs = addr.split(",");
                StringBuffer address = new StringBuffer();
                for (int i = 0; i < addrs.length; i++) {
                    address.append(addrs[i].trim());
                    // A newline goes between pieces but not after the last one.
                    if (i != addrs.length - 1) {
                        address.append("\n");
                    }
                }
                mTvLocation.setText(address.toString());
            }
        });
    }

    /**
     * This is the entry point; iotId is passed on as key_iot_id for the location lookup.
     */
    public static void skipFrom(Activity activity, int indoor, int outdoor, String iotId) {
        Intent intent = new Intent(activity, ShareActivity.class);
        // The ints are stored as strings because `initData` reads them with `getStringExtra` and
        // parses them.
        intent.putExtra("key_indoor_pm25", indoor + "");
        intent.putExtra("key_outdoor_pm25", outdoor + "");
        intent.putExtra("key_iot_id", iotId);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.btn_camera:
                requiresCamerAndStoragePermission();
                break;
            case R.id.btn_save:
                savePhoto();
                break;
            case R.id.btn_share:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * A new dialog is built on each tap; it is kept in a field so `onResume` can close it.
     */
    private void showShareDialog() {
        mShareDialog = new ShareDialog(this, new ShareDialog.OnClickListener() {
            @Override
            public void onSelect(ShareDialog.ShareItem item) {
                switch (item) {
                    case WECHAT:
                        showShare(Wechat.NAME);
                        break;
                    case MOMENTS:
                        showShare(WechatMoments.NAME);
                        break;
                    case WEIBO:
                        showShare(SinaWeibo.NAME);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel() {
            }
        });
        mShareDialog.show();
    }

    public void savePhoto() {
        // The progress bar replaces the save icon until the UI-thread part below restores the
        // state.
        mProgressSave.setVisibility(View.VISIBLE);
        mImgBtnSave.setImageDrawable(null);
        // The `Runnable` given to `runThread` renders `mLayPic` to a bitmap and writes it to the
        // "photo" Uri, then posts the UI updates back with `runOnUiThread`.
        runThread("savephoto", new Runnable() {
            @Override
            public void run() {
                tempUri = PhotoUtils.getURL("photo");
                Bitmap bitmap = PhotoUtils.loadBitmapFromView(mLayPic);
                PhotoUtils.savePhoto(bitmap, tempUri);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoUtils.showInAlbum(ShareActivity.this, tempUri);
                        ToastUtil.showCusToast(getString(R.string.save_success_tip));
                        mImgBtnSave.setImageDrawable(getResources().getDrawable(R.drawable.complete));
                        // Saving stays disabled after success until a new camera photo re-enables
                        // it in `startTakePhoto`, so the same picture is not saved twice.
                        mImgBtnSave.setEnabled(false);
                        deleteCache();
                        mProgressSave.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls `onPermissionsGranted` or
        // `onPermissionsDenied` on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void requiresCamerAndStoragePermission() {
        // When the check returns true the camera opens now; otherwise the photo waits for
        // `onPermissionsGranted`.
        if (PermissionUtils.showCameraStoragePermissionRequst(this)) {
            startTakePhoto();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (PermissionUtils.REQUEST_CAMERA_STORAGE == requestCode) {
            // The camera starts only when exactly three permissions arrive in this callback; a
            // grant of two does nothing here.
            if (perms.size() == 3) {
                startTakePhoto();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shows a dialog with the denial message and the list of denied permissions.
        PermissionUtils permissionUtils = new PermissionUtils();
        permissionUtils.showPermissionRequireDialog(this, getString(R.string.permission_denied_camera_or_storage_msg), perms);
    }

    public void startTakePhoto() {
        // The camera output goes to a "temp" Uri, whose folder `deleteCache` later clears.
        tempUri = PhotoUtils.getURL("temp");
        SimpleUpLoadDialog.getPicUrlFromTakePhoto(this, tempUri, true, new OnGetListener() {
            @Override
            public void onGet(Uri uri) {
                Bitmap bitmap = null;
                try {
                    // Decodes the returned image, compresses it, and sets it as the square
                    // layout's background, so later save and share renders include it. The save
                    // button is then reset to the download icon and enabled. An `IOException` is
                    // only printed, and the background stays unchanged.
                    InputStream in = getContentResolver().openInputStream(uri);
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    bitmap = Utils.compressImageWithMatrix(bitmap);
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    mLayPic.setBackground(drawable);
                    mImgBtnSave.setImageDrawable(getResources().getDrawable(R.drawable.download));
                    mImgBtnSave.setEnabled(true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the temporary folder when the screen goes away, even if nothing was saved.
        deleteCache();
    }

    private void deleteCache() {
        // The folder is the external storage root followed by "/Rehau/temp".
        PhotoUtils.delAllPhoto(Environment.getExternalStorageDirectory() + "/Rehau/temp", this);
    }

    private void showShare(String platform) {
        // `setPlatform` targets the one platform picked in the dialog. The image is a fresh render
        // of `mLayPic` taken when sharing starts, so it reflects the current photo and texts.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(getString(R.string.share));
        // 指定分享平台
        oks.setPlatform(platform);
        // text是分享文本
        oks.setText(getString(R.string.share_moment_title));
        oks.setImageData(PhotoUtils.loadBitmapFromView(mLayPic));
        // Both page hooks are overridden with empty bodies.
        oks.setCallback(new OnekeyShareThemeImpl() {
            @Override
            protected void showEditPage(Context context, Platform platform, Platform.ShareParams paramsToShare) {
            }

            @Override
            protected void showPlatformPage(Context context) {
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the user comes back to this screen, a share dialog that is still open is closed.
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.Close();
        }
    }
}
