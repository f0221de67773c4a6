/*
 * Sets up the IoT SDK stack when the application starts, but only in the process whose name equals
 * the package name. onCreate stores the application statics, checks the current process through
 * getProcessName and then calls init. init records two environment arguments, configures logging,
 * initializes the API gateway and account delegates, opens the mobile channel and registers three
 * bone plugin classes. The channel's latest connection state is kept in the static connectStatus
 * field for other code to read.
 */
package com.belderix.ap25.openanetwork.living_link;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.aliyun.alink.business.devicecenter.extbone.BoneAddDeviceBiz;
import com.aliyun.alink.business.devicecenter.extbone.BoneLocalDeviceMgr;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectConfig;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.aliyun.alink.sdk.jsbridge.BonePluginRegistry;
import com.aliyun.iot.aep.component.bundlemanager.ocache.BonePlugin;
import com.aliyun.iot.aep.sdk.apiclient.adapter.APIGatewayHttpAdapterImpl;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.framework.sdk.SDKConfigure;
import com.aliyun.iot.aep.sdk.framework.sdk.SDKManager;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.belderix.ap25.openanetwork.living_link.delegate.APIGatewaySDKDelegate;
import com.belderix.ap25.openanetwork.living_link.delegate.OpenAccountSDKDelegate;

import java.util.List;

public class LivingLinkAppHelper {

    public static final String TAG = "LivingLinkAppHelper";
    /**
     * Set in onCreate before the process check, so these two statics hold the application in every
     * process, not only in the one that runs init.
     */
    public static Context mContext;
    public static Application mApp;
    /**
     * Null until the channel listener reports its first state change; after that it holds the most
     * recent state.
     */
    public static MobileConnectState connectStatus;


    public void onCreate(AApplication application) {
        mContext = application.getApplicationContext();
        mApp = application;
        // 主进程初始化
        if (!application.getPackageName().equals(getProcessName(application, android.os.Process.myPid()))) {
            Log.d(TAG, "main run");
            return;
        }
        init(application);
    }

    /**
     * The environment arguments are put before _initBaseSdk, which hands EnvConfigure.envArgs to
     * each delegate's init. Logging is configured before the SDKs start so their initialization
     * can already log.
     */
    private void init(AApplication application) {
        EnvConfigure.putEnvArg("KEY_IS_DEBUG", "true");
        EnvConfigure.putEnvArg("KEY_PRODUCT_ID", APIGatewayHttpAdapterImpl.getAppKey(application, "114d"));
        // alog+sdk初始化
        initALog(application);
        _initBaseSdk(application);
        initChannel(application);
        BonePluginRegistry.register("BonePlugin", BonePlugin.class);
        BonePluginRegistry.register("BoneAddDeviceBiz", BoneAddDeviceBiz.class);
        BonePluginRegistry.register("BoneLocalDeviceMgr", BoneLocalDeviceMgr.class);
    }

    private void initALog(Application application) {
        ALog.configALog(application, "24919270");
        ALog.setLevel((byte) 4);
        com.aliyun.alink.linksdk.tools.ALog.setLevel((byte) 1);
    }


    /**
     * Calls each delegate's init directly rather than through SDKManager, then stores a hand-built
     * Result under the delegate's class name in SDKManager.InitResultHolder. bInitialized is set
     * to true before init runs, so only resultCode reflects what init returned. The API gateway
     * delegate is set up first, then the account delegate.
     */
    private void _initBaseSdk(final AApplication application){
        SDKConfigure sdkConfigure = new SDKConfigure("API-Client",
                "0.0.1", APIGatewaySDKDelegate.class.getName());
        SDKManager.Result result = new SDKManager.Result();
        result.sdkName = "APIGateway";
        result.sdkVer = "*";
        result.bInitialized = true;
        result.resultCode = new APIGatewaySDKDelegate().init(application, sdkConfigure, EnvConfigure.envArgs);
        SDKManager.InitResultHolder.updateResult(APIGatewaySDKDelegate.class.getName(), result);

         sdkConfigure = new SDKConfigure("OpenAccount",
                "0.0.1", OpenAccountSDKDelegate.class.getName());
         result = new SDKManager.Result();
        result.sdkName = "OpenAccount";
        result.sdkVer = "*";
        result.bInitialized = true;
        result.resultCode = new OpenAccountSDKDelegate().init(application, sdkConfigure, EnvConfigure.envArgs);
        SDKManager.InitResultHolder.updateResult(OpenAccountSDKDelegate.class.getName(), result);
    }



    /**
     * Static, so it can be called apart from onCreate. The appkey comes from the same getAppKey
     * call, with the same arguments, that init uses for KEY_PRODUCT_ID.
     */
    public static void initChannel(final Application application){
        com.aliyun.iot.aep.sdk.connectchannel.log.ALog.setLevel((byte) 1);
        MobileConnectConfig linkVisualConnectConfig = new MobileConnectConfig();
        linkVisualConnectConfig.appkey = APIGatewayHttpAdapterImpl.getAppKey(application, "114d");
        linkVisualConnectConfig.securityGuardAuthcode = "114d";
        MobileChannel.getInstance().startConnect(application.getApplicationContext(), linkVisualConnectConfig, new IMobileConnectListener() {
            @Override
            public void onConnectStateChange(MobileConnectState mobileConnectState) {
                connectStatus = mobileConnectState;
                com.aliyun.iot.aep.sdk.connectchannel.log.ALog.d(TAG, "onConnectStateChange(), state = "+mobileConnectState.toString());
            }
        });
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid pid
     * @return 进程名
     */
    public static  String getProcessName(Context context, int pid) {
        // Walks the running app processes and returns the name of the first entry whose pid
        // matches. It returns null if the ActivityManager or the process list is null, or if no
        // entry matches.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();

            if (runningApps != null) {
                for (android.app.ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                    if (procInfo.pid == pid) {
                        return procInfo.processName;
                    }
                }
            }

        }
        return null;
    }
}
