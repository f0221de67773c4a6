package com.belderix.ap25.openaui.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.belderix.ap25.openanetwork.living_link.LivingLinkAppHelper;
import com.belderix.ap25.openaui.utils.ThreadManager;

public abstract class BaseSplashActivity extends FragmentActivity{

    private static final String TAG = "BaseSplashActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Polls the mobile channel once a second on a background thread and re-initialises it each
     * time it reports CONNECTFAIL. onCheckMobileChannelInitSuccess is posted to the UI thread once
     * the channel is CONNECTED, unless this activity is finishing or destroyed by then.
     */
    protected void waitChannelInitSuccess(){
         ThreadManager.getInstance().runThread("CheckMobileChannel",new Runnable() {
             @Override
             public void run() {
                 // The loop has no time limit and ends when the state is CONNECTED, when this
                 // activity is finishing or destroyed, or when the thread is interrupted.
                 while(LivingLinkAppHelper.connectStatus != MobileConnectState.CONNECTED) {
                     if (isFinishing() || isDestroyed()) {
                         return;
                     }
                     if(LivingLinkAppHelper.connectStatus == MobileConnectState.CONNECTFAIL) {
                         Log.d(TAG, "MobileChannel init failed == try restart");
                         LivingLinkAppHelper.initChannel(getApplication());
                     }
                     try {
                         Thread.sleep(1000);
                     } catch (InterruptedException e) {
                         return;
                     }
                 }

                 runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                         if (!isFinishing() && !isDestroyed()) {
                             onCheckMobileChannelInitSuccess();
                         }
                     }
                 });
             }
         });
    }


    /**
     * Called on the main thread, once per waitChannelInitSuccess call, after the channel is
     * connected.
     */
    public abstract void onCheckMobileChannelInitSuccess();
}
