// Stand-in for React Native's context: an Android context joined to one catalyst instance.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ReactContext extends ContextWrapper {
    private CatalystInstance mCatalystInstance;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(CatalystInstance catalystInstance) {
        mCatalystInstance = catalystInstance;
    }

    public CatalystInstance getCatalystInstance() {
        return mCatalystInstance;
    }

    public boolean hasActiveCatalystInstance() {
        return mCatalystInstance != null && !mCatalystInstance.isDestroyed();
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        return mCatalystInstance.getNativeModule(moduleClass);
    }

    /** No activity hosts the plain runtime, so no results arrive. */
    public void addActivityEventListener(ActivityEventListener listener) {
    }

    /** No activity hosts the plain runtime, so no host events arrive. */
    public void addLifecycleEventListener(LifecycleEventListener listener) {
    }
}
