/*
 * Runs the launch screen. After 500 ms it asks for storage permission, then sets up the
 * privacy-consent panel; once consent is stored, it either plays the intro video or refreshes the
 * saved token. With no access token, the looping video plays and a begin button fades in after 7
 * s, leading to the login page. With a token, the refreshed pair is saved and, once
 * onCheckMobileChannelInitSuccess fires, the account is bound and the main page opens. The steps
 * share the preference keys sp_token, sp_refresh_token and sp_has_read_privacy, and the view
 * fields that initView fills before initEvent or startVedio use them.
 */
package com.belderix.ap25.rehau2.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.belderix.ap25.openanetwork.bean.TokenMsg;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.core.OaObserver;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openanetwork.living_link.LivingLinkAppHelper;
import com.belderix.ap25.openanetwork.presenter.LivinglinkPresenter;
import com.belderix.ap25.openaui.network.OpenARequestImp;
import com.belderix.ap25.openaui.ui.BaseSplashActivity;
import com.belderix.ap25.openaui.utils.ActivityManagement;
import com.belderix.ap25.openaui.utils.LocaleUtils;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.activity.mine.PrivacyPolicyActivity;
import com.belderix.ap25.rehau2.util.PermissionUtils;
import com.belderix.ap25.openaui.utils.CustomDialog;
import com.belderix.ap25.rehau2.widget.FitScreenVideoView;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Splash页面
 */
@Route(path = "/page/welcome")
public class SplashActivity extends BaseSplashActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Holds the intro video. It is made visible only when checkToken finds no stored access token.
     */
    private RelativeLayout mRlVedio;
    private Button mBtnBegin;
    private ConstraintLayout layoutPrivacy;
    private CheckBox checkBoxPrivacy;
    private Button btnDisagree;
    private Button btnAgree;
    private TextView tvPrivacy;
    /**
     * Assigned only in startVedio, so it stays null on the token-refresh path; onStop checks for
     * that.
     */
    private FitScreenVideoView videoview;
    /** Runs the token refresh retries; onDestroy removes the one still waiting. */
    private Handler mRetryHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the shared ActivityManagement list.
        ActivityManagement.getInstance().addActivity(this);
        // Window features must be requested before setContentView adds content, so this order has
        // to be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The saved user locale is applied before the layout is inflated, so the splash strings
        // use that locale.
        LocaleUtils.updateLocale(this, LocaleUtils.getUserLocale(this));
        setContentView(R.layout.activity_splash);
        initView();
        // After 500 ms the storage permission check runs. initEvent is called directly only when
        // showStoragePermissionRequst returns true; otherwise the EasyPermissions callbacks below
        // call it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PermissionUtils.showStoragePermissionRequst(SplashActivity.this)) {
                    initEvent();
                }
            }
        }, 500);
    }

    /**
     * Account binding waits for this callback, so the main page never opens before the mobile
     * channel reports a successful init.
     */
    @Override
    public void onCheckMobileChannelInitSuccess() {
        bindAccountForChannel();
    }

    /**
     * A denied permission does not block the splash; the flow continues exactly as if it were
     * granted.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        initEvent();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        initEvent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the raw result to EasyPermissions, which calls this activity's
        // onPermissionsGranted or onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 检查Token，token不存在则播放视频和显示开始使用按钮，有则直接请刷新Token重新获取
     */
    private void checkToken() {
        // An empty or missing access token means no earlier login, so the first-run video path is
        // taken.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("sp_token"))) {
            mRlVedio.setVisibility(View.VISIBLE);
            startVedio();
        } else {
            refreshToken();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This button only appears 7 s into the video. Finishing here keeps the back button
            // from returning to the splash.
            case R.id.btn_begin:
                ARouter.getInstance().build("/page/login").navigation();
                finish();
                break;
            case R.id.btn_disagree:
                //不同意隐私政策
                showDisAgreeDialog();
                break;
            case R.id.btn_agree:
                //同意隐私政策
                SPUtils.getInstance().put("sp_has_read_privacy", true);
                layoutPrivacy.setVisibility(View.GONE);
                checkToken();
                break;
            case R.id.tv_privacy:
                // Opens the policy text without finishing, so the consent panel is still there on
                // return.
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 隐私政策Dialog
     */
    private void showDisAgreeDialog() {
        // The dialog only informs the user: dismissing it leaves the consent panel up, so agreeing
        // is the only way forward.
        CustomDialog alertDialog = new CustomDialog.Builder(this)
                .setMessage(getString(R.string.privacy_dialog)).setPositiveButton(getString(R.string.understood),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                .create();
        alertDialog.show();
    }

    public void initView() {
        mRlVedio = findViewById(R.id.rl_vedio);
        mBtnBegin = findViewById(R.id.btn_begin);
        layoutPrivacy = findViewById(R.id.layout_privacy);
        checkBoxPrivacy = findViewById(R.id.checkBox_privacy);
        btnDisagree = findViewById(R.id.btn_disagree);
        btnAgree = findViewById(R.id.btn_agree);
        tvPrivacy = findViewById(R.id.tv_privacy);
    }

    public void initEvent() {
        mBtnBegin.setOnClickListener(this);
        if (SPUtils.getInstance().getBoolean("sp_has_read_privacy")) {
            tryCheckToken();
        } else {
            //第一次下载APP显示隐私政策提示窗口，Token的获取动作延迟
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutPrivacy.setVisibility(View.VISIBLE);
                }
            }, 1000);
        }

        //设置勾选事件，同意再使用
        checkBoxPrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Both consent buttons are enabled and coloured only while the box is ticked;
                // unticking greys them out and disables them again.
                if (isChecked) {
                    btnDisagree.setEnabled(true);
                    btnAgree.setEnabled(true);
                    btnDisagree.setBackgroundResource(R.drawable.shape_privacy_disagree);
                    btnAgree.setBackgroundResource(R.drawable.shape_privacy_agree);
                } else {
                    btnDisagree.setEnabled(false);
                    btnAgree.setEnabled(false);
                    btnDisagree.setBackgroundResource(R.drawable.shape_privacy_disable);
                    btnAgree.setBackgroundResource(R.drawable.shape_privacy_disable);
                }
            }
        });

        btnAgree.setOnClickListener(this);
        btnDisagree.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
    }

    /**
     * 延迟后检查token
     */
    private void tryCheckToken() {
        // Waits 1500 ms before checkToken, so the splash stays on screen for a moment even when a
        // token exists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkToken();
            }
        }, 1500);
    }

    public void startVedio() {
        videoview = findViewById(R.id.vedio_splash);
        // Builds an android.resource URI from the package name and the raw resource id of the
        // bundled clip.
        videoview.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splashmv));
        videoview.start();
        // Restarting on completion makes the video loop for as long as the screen is shown.
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoview.start();
            }
        });
        //7s后显示按钮
        new Handler().postDelayed(new Runnable() {
            // After 7000 ms the begin button fades from 0.2 to full opacity over 1000 ms and is
            // made visible at the same moment.
            public void run() {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
                alphaAnimation.setDuration(1000);
                mBtnBegin.startAnimation(alphaAnimation);
                mBtnBegin.setVisibility(View.VISIBLE);
            }
        }, 7000);
    }

    @Override
    protected void onStop() {
        // Playback is stopped whenever the screen leaves view. On the token path no video was
        // started and the field is null.
        if (videoview != null) {
            videoview.stopPlayback();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending retry, so refreshToken is not called again after the
        // activity is gone.
        mRetryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 刷新token
     */
    public void refreshToken() {
        // The stored refresh token is sent as is; on each retry it is read again from preferences.
        String oldRefreshToken = SPUtils.getInstance().getString("sp_refresh_token");
        // On error the refresh is retried every 3000 ms, with a toast each time, until it
        // succeeds or the splash is destroyed.
        OpenARequestImp.getInstance().refreshToken(oldRefreshToken, new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String msg) {
                // Both tokens are overwritten with the response values, so later refreshes use the
                // new refresh token.
                TokenMsg tokenMsg = JSON.parseObject(msg, TokenMsg.class);
                SPUtils.getInstance().put("sp_token", tokenMsg.getAccessToken());
                SPUtils.getInstance().put("sp_refresh_token", tokenMsg.getRefreshToken());
                //初始化完成后登录（绑定用户）移动中台，再进入后续操作
                waitChannelInitSuccess();
            }

            @Override
            public void onError(OaException e) {
                // The error can arrive after the screen is destroyed; returning early avoids a
                // toast and a new retry on a dead activity.
                if (isDestroyed()) {
                    return;
                }
                UiActionUtils.toastAccordingErrorCode(e.code);
                // 3S后再调用刷新token接口
                mRetryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshToken();
                    }
                }, 3000);
            }
        });

    }


    /**
     * Refreshes the living-link token for LivingLinkAppHelper.mApp, and flatMap passes the
     * returned string into bindAccount. Only when both succeed does the main page open; an error
     * shows a toast and is not retried.
     */
    private void bindAccountForChannel() {
        LivinglinkPresenter
                .getInstance()
                .refreshLivinglinkToken(LivingLinkAppHelper.mApp, null)
                .flatMap(new Function<String, Observable<String>>() {
                    @Override
                    public Observable<String> apply(String random) throws Exception {
                        return LivinglinkPresenter
                                .getInstance()
                                .bindAccount(random, null);
                    }
                })
                .subscribe(new OaObserver<String>() {

                    @Override
                    public void onSuccess(String s) {
                        // Finishing after navigation removes the splash from the back stack.
                        ARouter.getInstance().build("/page/main").navigation();
                        SplashActivity.this.finish();
                    }

                    @Override
                    public void onError(OaException e) {
                        UiActionUtils.toastAccordingErrorCode(e.code);
                    }
                });
    }
}
