// Stand-in for the Aliyun mobile channel (the persistent connection to the IoT cloud): connects, binds the account, delivers the IoT world's pushes.
package com.aliyun.alink.linksdk.channel.mobile.api;

import android.content.Context;

import com.aliyun.alink.linksdk.channel.core.base.AError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.iot.IotWorld;

public class MobileChannel {
    private static MobileChannel sInstance;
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
        // This reports CONNECTED without connecting and ignores the config. The real channel
        // connects using it and can report CONNECTFAIL.
        IotWorld.onMain(() -> {
            listener.onConnectStateChange(MobileConnectState.CONNECTED);
            for (IMobileConnectListener l : mConnectListeners) {
                l.onConnectStateChange(MobileConnectState.CONNECTED);
            }
        });
    }

    public void bindAccount(String iotToken, final IMobileRequestListener listener) {
        try {
            IotWorld.getInstance().bindChannel(iotToken);
            IotWorld.onMain(() -> listener.onSuccess(""));
        } catch (IotWorld.Failure f) {
            IotWorld.onMain(() -> listener.onFailure(new AError(f.code, f.getMessage())));
        }
    }

    public void unBindAccount(final IMobileRequestListener listener) {
        IotWorld.getInstance().unbindChannel();
        IotWorld.onMain(() -> listener.onSuccess(""));
    }

    /**
     * needUISafety is ignored here; in the real channel it asks for callbacks on the main thread.
     */
    public void registerDownstreamListener(boolean needUISafety, IMobileDownstreamListener listener) {
        IotWorld.getInstance().listen(listener, true);
    }

    public void unRegisterDownstreamListener(IMobileDownstreamListener listener) {
        IotWorld.getInstance().listen(listener, false);
    }

    public void registerConnectListener(boolean needUISafety, IMobileConnectListener listener) {
        mConnectListeners.add(listener);
    }

    public void unRegisterConnectListener(IMobileConnectListener listener) {
        mConnectListeners.remove(listener);
    }
}
