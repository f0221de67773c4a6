// Stand-in for the Aliyun mobile channel (the persistent connection to the IoT cloud): connects, binds the account, delivers pushes.
package com.aliyun.alink.linksdk.channel.mobile.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobileChannel {
    private static MobileChannel sInstance;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final List<IMobileDownstreamListener> mDownstreamListeners = new CopyOnWriteArrayList<>();
    private final List<IMobileConnectListener> mConnectListeners = new CopyOnWriteArrayList<>();

    public static MobileChannel getInstance() {
        synchronized (MobileChannel.class) {
            if (sInstance == null) {
                sInstance = new MobileChannel();
            }
        }
        return sInstance;
    }

    public void startConnect(Context context, MobileConnectConfig config, final IMobileConnectListener listener) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectStateChange(MobileConnectState.CONNECTED);
                for (IMobileConnectListener l : mConnectListeners) {
                    l.onConnectStateChange(MobileConnectState.CONNECTED);
                }
            }
        });
    }

    public void bindAccount(String iotToken, final IMobileRequestListener listener) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess("");
            }
        });
    }

    public void unBindAccount(final IMobileRequestListener listener) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess("");
            }
        });
    }

    public void registerDownstreamListener(boolean needUISafety, IMobileDownstreamListener listener) {
        mDownstreamListeners.add(listener);
    }

    public void unRegisterDownstreamListener(IMobileDownstreamListener listener) {
        mDownstreamListeners.remove(listener);
    }

    public void registerConnectListener(boolean needUISafety, IMobileConnectListener listener) {
        mConnectListeners.add(listener);
    }

    public void unRegisterConnectListener(IMobileConnectListener listener) {
        mConnectListeners.remove(listener);
    }
}
