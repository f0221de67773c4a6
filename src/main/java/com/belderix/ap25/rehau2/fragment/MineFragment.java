/*
 * Builds the account settings screen: it shows the stored account name, temperature unit and
 * language, and sends each row's click to another screen or to a wheel picker dialog. Logout is a
 * chain of steps. A confirm dialog leads to unbinding the mobile channel account, then the login
 * SDK logout, then destroying the server token, then clearing the stored tokens and opening the
 * login screen. Each step runs only when the step before it succeeds. A language change passes
 * through a picker, a check that the language differs, a confirm dialog and a server call, and
 * then restarts the app from the splash screen. SPUtils preferences are the shared state: the keys
 * sp_token and sp_refresh_token are written here by logout and by the token refresh on each
 * resume.
 */
package com.belderix.ap25.rehau2.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.channel.core.base.AError;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileRequestListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.belderix.ap25.openanetwork.bean.ErrorCode;
import com.belderix.ap25.openanetwork.bean.TokenMsg;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.contract.EasySuccess;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openaui.base.BaseFragment;
import com.belderix.ap25.openaui.network.OpenARequestImp;
import com.belderix.ap25.openaui.utils.ActivityManagement;
import com.belderix.ap25.openaui.utils.LocaleUtils;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.belderix.ap25.openaui.utils.ToastUtil;
import com.belderix.ap25.openaui.utils.UiActionUtils;
import com.belderix.ap25.rehau2.R;
import com.belderix.ap25.rehau2.activity.SplashActivity;
import com.belderix.ap25.rehau2.activity.device.ReportActivity;
import com.belderix.ap25.rehau2.activity.login.InputAccountActivity;
import com.belderix.ap25.rehau2.activity.mine.AboutActivity;
import com.belderix.ap25.rehau2.activity.mine.AuthListActivity;
import com.belderix.ap25.rehau2.activity.mine.PrivacyPolicyActivity;
import com.belderix.ap25.rehau2.activity.mine.ResetPwdActivity;
import com.belderix.ap25.openaui.utils.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pers.scchen2.wheelview.WheelViewDialog;

/**
 * All clickable rows and the logout button share this class as their listener, and onClick tells
 * them apart by view id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MineFragment";
    private Button mBtnLogout;
    private LinearLayout mLayVoiceControl;
    private LinearLayout mLayAbout, mLayPrivacy, mLayReport, mLayChangeUnit;
    private LinearLayout mLayChangPwd;
    private LinearLayout mLayChangeLanguage;
    private TextView mTvAccount;
    private TextView mTvTemperature;
    private TextView mTvLanguage;
    /**
     * These two constants are both wheel positions and indexes into mlanguageList, so the order of
     * the adds in initData must stay English first and then Chinese.
     */
    public static final int LAN_ENG = 0;
    public static final int LAN_CH = 1;
    private List<String> mlanguageList = new ArrayList<>();

    public static MineFragment newInstance() {
        return new MineFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lookups in initView need the inflated view, and initEvent uses the fields that
        // initView sets, so these three calls must keep this order after the inflate.
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView();
        initEvent();
        initData();

        return view;
    }

    public void initView() {
        //Button
        mBtnLogout = (Button) findViewById(R.id.btn_logout);
        //TextView
        mTvAccount = (TextView) findViewById(R.id.tv_account);
        //LinearLayout
        mLayChangPwd = (LinearLayout) findViewById(R.id.lay_changePwd);
        mLayChangeLanguage = (LinearLayout) findViewById(R.id.lay_changeLanguage);
        mLayChangeUnit = (LinearLayout) findViewById(R.id.lay_changeUnit);
        mLayPrivacy = (LinearLayout) findViewById(R.id.lay_privacy);
        mLayAbout = (LinearLayout) findViewById(R.id.lay_about);
        mLayReport = (LinearLayout) findViewById(R.id.lay_report);
        //TextView
        mTvTemperature = (TextView) findViewById(R.id.tv_temperature_unit);
        mTvLanguage = (TextView) findViewById(R.id.tv_language);
        mLayVoiceControl = (LinearLayout) findViewById(R.id.lay_voice_control);
    }

    public void initEvent() {
        mBtnLogout.setOnClickListener(this);
        mLayChangPwd.setOnClickListener(this);
        mLayChangeUnit.setOnClickListener(this);
        mLayChangeLanguage.setOnClickListener(this);
        mLayPrivacy.setOnClickListener(this);
        mLayAbout.setOnClickListener(this);
        mLayReport.setOnClickListener(this);
        mLayVoiceControl.setOnClickListener(this);
    }

    /**
     * The account name and unit come only from preferences, with no network call, so they show
     * whatever was stored when the view was created.
     */
    public void initData() {
        String account = SPUtils.getInstance().getString("sp_user_name");
        mTvAccount.setText(account);
        // The fragment outlives its view, so the list is filled afresh on each view creation.
        mlanguageList.clear();
        mlanguageList.add("English");
        mlanguageList.add("中文");
        String unit = SPUtils.getInstance().getString("sp_temperature_unit");
        // With no stored unit, the screen shows Celsius, which matches the default that
        // showChangeUnitDialog uses for its preselection.
        unit = TextUtils.isEmpty(unit) ? "℃" : unit;
        mTvTemperature.setText(unit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                showExitDialog();
                break;
            case R.id.lay_changePwd:
                startActivity(new Intent(getContext(), ResetPwdActivity.class));
                break;
            case R.id.lay_changeUnit:
                showChangeUnitDialog();

                break;
            case R.id.lay_changeLanguage:
                // The position picked in the wheel goes straight to setLanguage, which reads it as
                // LAN_ENG or LAN_CH.
                WheelViewDialog wheelViewDialog = new WheelViewDialog(getActivity(), mlanguageList, new WheelViewDialog.IWheelView() {
                    @Override
                    public void onOk(int i, String picData) {
                        Log.d(TAG, "position:" + i);
                        setLanguage(i);
                    }

                    @Override
                    public void onCancle() {
                    }
                });
                //默认对应语言
                Locale locale = LocaleUtils.getCurrentLocale(getActivity());
                // Only the language code is compared, so a current locale of "zh" gives index 1
                // (Chinese). Any other language, for example "de", preselects index 0 (English).
                int index = Locale.CHINESE.getLanguage().equals(locale.getLanguage()) ? LAN_CH : LAN_ENG;
                wheelViewDialog.showWheelView(index);

                break;

            case R.id.lay_privacy:
                PrivacyPolicyActivity.skipFrom(getActivity());
                break;
            case R.id.lay_about:
                startActivity(new Intent(getContext(), AboutActivity.class));
                getActivity().overridePendingTransition(R.anim.activity_open2, R.anim.activity_close_default);
                break;
            case R.id.lay_report:
                ReportActivity.skipFrom(getActivity());
                break;
            case R.id.lay_voice_control:
                AuthListActivity.skipFrom(getActivity());
                break;
            default:
                break;
        }
    }

    public void showChangeUnitDialog() {

        List<String> unitList = new ArrayList<>();
        unitList.add("℃");
        unitList.add("℉");
        // The onOk callback stores the picked string itself, so sp_temperature_unit holds either ℃
        // or ℉. For the preselected position, a stored ℉ gives index 1, and either a stored ℃ or
        // no stored value (which defaults to ℃) gives index 0.
        new WheelViewDialog(getActivity(), unitList, new WheelViewDialog.IWheelView() {

            @Override
            public void onOk(int i, String unit) {

                Log.d(TAG, "position:" + i);
                SPUtils.getInstance().put("sp_temperature_unit", unit);
                mTvTemperature.setText(unit);

            }

            @Override
            public void onCancle() {

            }

        }).

                showWheelView(!"℃".equals(SPUtils.getInstance().getString("sp_temperature_unit", "℃")) ? 1 : 0);

    }

    /**
     * 设置语言
     *
     * @param index
     */
    private void setLanguage(int index) {
        // The confirm dialog only appears when the chosen language differs from the current one, so
        // picking the active language does nothing.
        switch (index) {
            case LAN_ENG:
                // The Locale constant passed on here is later sent to the server by its language
                // code in setUserLanguage.
                if (LocaleUtils.needUpdateLocale(getActivity(), LocaleUtils.LOCALE_ENGLISH)) {
                    showChangeLanguageDialog(LocaleUtils.LOCALE_ENGLISH);
                }
                break;
            case LAN_CH:
                if (LocaleUtils.needUpdateLocale(getActivity(), LocaleUtils.LOCALE_CHINESE)) {
                    showChangeLanguageDialog(LocaleUtils.LOCALE_CHINESE);

                }
                break;

            default:
                break;
        }

    }


    /**
     * This is the first step of the logout chain. If it fails, a toast is shown and the chain
     * stops, so neither the SDK logout nor the token destruction runs.
     */
    private void unBindMobleConnection() {
//        To unbind account.
        MobileChannel.getInstance().unBindAccount(new IMobileRequestListener() {
            @Override
            public void onSuccess(String s) {
                logout();
            }

            @Override
            public void onFailure(AError aError) {
                ToastUtil.showCusToast(getString(R.string.logOutFailed));
            }
        });
    }

    /**
     * This is the second step. It runs only after the channel account is unbound, and it moves on
     * to destroying the server token only when the SDK reports success.
     */
    public void logout() {
        LoginBusiness.logout(new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                destoryToken();
            }

            @Override
            public void onLogoutFailed(int i, String s) {
                ToastUtil.showCusToast(getString(R.string.logOutFailed));
            }
        });
    }

    /**
     * This is the last step of the logout chain. On error the code is mapped to a toast and the
     * stored tokens are left in place.
     */
    private void destoryToken() {
        OpenARequestImp.getInstance().destroyToken(new CallBack<String, OaException>() {
            @Override
            public void onError(OaException e) {
                UiActionUtils.toastAccordingErrorCode(e.code);
            }

            @Override
            public void onSuccess(String s) {
                ToastUtil.showCusToast(getString(R.string.logOutSuccess));
                // Setting both tokens to empty strings makes refreshToken return early on later
                // resumes. It also makes setUserLanguage send an empty token.
                SPUtils.getInstance().put("sp_token", "");
                SPUtils.getInstance().put("sp_refresh_token", "");
                Intent intent = new Intent(getContext(), InputAccountActivity.class);
                // The stored login method is passed as the "loginWay" extra so the login screen
                // opens in that mode. The host activity is then finished, which removes this
                // fragment.
                intent.putExtra("loginWay", SPUtils.getInstance().getInt("sp_login_way"));
                startActivity(intent);
                getActivity().finish();
            }

        });
    }

    /**
     * The yes label and the start of the logout chain sit on the builder's negative button, and
     * the no label on the positive button only dismisses. The dialog is dismissed right after the
     * async unbind starts, so its result arrives after the dialog is gone.
     */
    private void showExitDialog() {
        new CustomDialog.Builder(getActivity())
                .setMessage(getString(R.string.ensureLogOut))
                .setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unBindMobleConnection();
                        dialog.dismiss();


                    }
                }).setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * The dialog layout matches showExitDialog: the negative button labelled yes applies the
     * locale, and the positive button labelled no only dismisses.
     */
    private void showChangeLanguageDialog(final Locale locale) {
        new CustomDialog.Builder(getActivity())
                .setMessage(getString(R.string.sure_to_change))
                .setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setUserLanguage(locale);
                        dialog.dismiss();


                    }
                }).setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    public void setUserLanguage(final Locale locale) {
        String token = SPUtils.getInstance().getString("sp_token");

        // Only the language code, for example "en" or "zh", is sent together with the stored
        // access token. The local locale changes only inside onSuccess, so the device and the
        // server stay in step.
        OpenARequestImp.getInstance().setLanguage(locale.getLanguage(), token, new EasySuccess<String>() {
            @Override
            public void onSuccess(String data) {
                LocaleUtils.updateLocale(getActivity(), locale);
                // The splash activity is started before ActivityManagement.removeAll runs, so the
                // app comes back up under the new locale. Error code texts are then reloaded after
                // the locale change.
                Intent intent = new Intent(getContext(), SplashActivity.class);
                startActivity(intent);
                ActivityManagement.removeAll();
                ErrorCode.loadErrorCode();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        //RefreshToken
        refreshToken();
        String language;
        Locale locale = LocaleUtils.getCurrentLocale(getContext());
        language = locale.getLanguage();
        // Only an exact "en" shows English, and any other language code shows the Chinese label.
        // This is the same split as the picker preselection, but compared against a literal
        // string.
        if (language.equals("en")) {
            mTvLanguage.setText("English");
        } else {
            mTvLanguage.setText("中文");
        }
    }

    /**
     * RefreshToken
     */
    public void refreshToken() {
        String refreshToken = SPUtils.getInstance().getString("sp_refresh_token");
        // An empty or missing refresh token, for example after logout has cleared it, skips the
        // network call entirely.
        if (TextUtils.isEmpty(refreshToken)) {
            return;
        }
        OpenARequestImp.getInstance().refreshToken(refreshToken, new EasySuccess() {
            @Override
            public void onSuccess(Object data) {
                // The response is parsed with fastjson into TokenMsg, and both tokens are replaced
                // together so the stored access and refresh tokens always come from the same
                // response.
                TokenMsg tokenMsg = JSON.parseObject(data.toString(), TokenMsg.class);
                SPUtils.getInstance().put("sp_token", tokenMsg.getAccessToken());
                SPUtils.getInstance().put("sp_refresh_token", tokenMsg.getRefreshToken());
            }
        });

    }
}
