// Stand-in for React Native's ReactInstanceManager: a plain runtime (no JS engine) whose context holds the native modules of the added packages.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.cxxbridge.CatalystInstanceImpl;
import com.facebook.react.cxxbridge.JSBundleLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        Application mApplication;
        String mJSBundleFile;
        NativeModuleCallExceptionHandler mExceptionHandler;
        LifecycleState mLifecycleState;
        final List<ReactPackage> mPackages = new ArrayList<>();

        public Builder setApplication(Application application) {
            mApplication = application;
            return this;
        }

        /** This runtime has no developer support (dev server, red box). */
        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
            return this;
        }

        public Builder setJSBundleFile(String jsBundleFile) {
            mJSBundleFile = jsBundleFile;
            return this;
        }

        /** The main module name only finds a bundle on a dev server, which this runtime has not. */
        public Builder setJSMainModuleName(String jsMainModuleName) {
            return this;
        }

        public Builder setNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler handler) {
            mExceptionHandler = handler;
            return this;
        }

        public Builder setInitialLifecycleState(LifecycleState state) {
            mLifecycleState = state;
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            mPackages.add(reactPackage);
            return this;
        }

        /**
         * Nothing is checked here, whereas React Native's builder fails when no application has
         * been set.
         */
        public ReactInstanceManager build() {
            return new ReactInstanceManager(this);
        }
    }

    private final Builder mBuilder;
    private final List<ReactInstanceEventListener> mListeners = new CopyOnWriteArrayList<>();
    private LifecycleState mLifecycleState;
    private volatile ReactContext mCurrentContext;

    private ReactInstanceManager(Builder builder) {
        mBuilder = builder;
        mLifecycleState = builder.mLifecycleState;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    /** On the calling thread: makes the context with its modules and catalyst instance, runs the bundle, tells the listeners. */
    public void createReactContextInBackground() {
        ReactApplicationContext context = new ReactApplicationContext(mBuilder.mApplication);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : mBuilder.mPackages) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        CatalystInstanceImpl catalystInstance = new CatalystInstanceImpl(modules, mBuilder.mExceptionHandler);
        context.initializeWithInstance(catalystInstance);
        // Here modules are initialized before the bundle runs, whereas React Native initializes
        // them only after the bundle has run.
        for (NativeModule module : modules) {
            module.initialize();
        }
        JSBundleLoader.createFileLoader(mBuilder.mJSBundleFile).loadScript(catalystInstance);
        mCurrentContext = context;
        for (ReactInstanceEventListener listener : mListeners) {
            listener.onReactContextInitialized(context);
        }
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentContext;
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    /**
     * This only records the state, and onHostDestroy does the same; React Native also asserts that
     * it runs on the UI thread and passes the event to the context's lifecycle listeners.
     */
    public void onHostPause() {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy() {
        mLifecycleState = LifecycleState.BEFORE_CREATE;
    }

    public void destroy() {
        if (mCurrentContext != null) {
            mCurrentContext.getCatalystInstance().destroy();
            mCurrentContext = null;
        }
    }
}
