/*
 * Sets up process-wide services when the application starts: push messaging with its device
 * channels, the sharing SDK, usage statistics and crash reporting, then a one-off `WebView`
 * creation. On each configuration change it puts back a locale the user chose, in place of the
 * system one. When a stored token exists, it also reports the language in effect to the server.
 */
package com.belderix.ap25.rehau2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.mob.MobSDK;
import com.belderix.ap25.openanetwork.contract.EasySuccess;
import com.belderix.ap25.openaui.base.BaseApplication;
import com.belderix.ap25.openaui.network.OpenARequestImp;
import com.belderix.ap25.openaui.utils.LocaleUtils;
import com.belderix.ap25.openaui.utils.SPUtils;
import com.pgyersdk.crash.PgyCrashManager;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.util.Locale;

public class App extends BaseApplication {

    public static final String TAG = "Rehau2";

    @Override
    public void onCreate() {
        super.onCreate();
        // Push setup runs first so that registration starts as early as possible in the process.
        initCloudChannel(this);
        MobSDK.init(this);//初始化mobsdk
        StatConfig.setDebugEnable(false);
        StatService.registerActivityLifecycleCallbacks(this);
        PgyCrashManager.register(this);
        initWebView();
    }

    /**
     * Creates a `WebView` and destroys it at once, which loads the `WebView` implementation during
     * startup; nothing is kept.
     */
    private void initWebView() {
        WebView webView = new WebView(this);
        webView.destroy();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A stored user locale takes priority: the default locale and the resources are forced
        // back to it, so a system language change does not change the app's language.
        Locale localeOfUser = LocaleUtils.getUserLocale(this);
        // Read here so both branches below can skip the server call when no token is stored.
        String token = SPUtils.getInstance().getString("sp_token");
        if (localeOfUser != null) {
            Locale.setDefault(localeOfUser);
            // Works on a copy so the `newConfig` passed in by the system is left unchanged.
            Configuration config = new Configuration(newConfig);
            // `setLocale` exists from API 17; older versions only have the public `locale` field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(localeOfUser);
            } else {
                config.locale = localeOfUser;
            }
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            // This return only skips the server report; the resources have already been updated
            // above.
            if (TextUtils.isEmpty(token)) return;
            // Sends only the language code, e.g. "en" for an English locale; the response is
            // ignored by the empty callback.
            OpenARequestImp.getInstance().setLanguage(localeOfUser.getLanguage(), token, new EasySuccess<String>() {
                @Override
                public void onSuccess(String s) {
                }
            });
        } else if (!TextUtils.isEmpty(token)) {
            // With no user locale stored, the language of the new system configuration is reported
            // instead.
            OpenARequestImp.getInstance().setLanguage(newConfig.locale.getLanguage(), token, new EasySuccess<String>() {
                @Override
                public void onSuccess(String log) {
                }
            });
        }
    }

    private void initCloudChannel(Context applicationContext) {

        // Must precede `getCloudPushService`, which returns the service this `init` sets up.
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        Log.d(TAG, "clientId==" + PushServiceFactory.getCloudPushService().getDeviceId());

        pushService.getDeviceId();

        // Registration completes asynchronously, and both outcomes are only logged; startup does
        // not wait for it.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        // The device-vendor push channels are registered after the main service, using the same
        // application context.
        MiPushRegister.register(applicationContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        HuaWeiRegister.register(applicationContext);
    }

    @Override
    public void onTerminate() {
        Log.d(TAG, "程序退出");
        super.onTerminate();
    }
}
