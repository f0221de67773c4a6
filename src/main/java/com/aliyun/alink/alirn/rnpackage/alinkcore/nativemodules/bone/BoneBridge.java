/*
 * Exposes a React Native native module named RCTBoneBridge that routes JavaScript calls into
 * BoneBridgeNative and sends native events back to JavaScript. initialize reads the main executor
 * token from the catalyst instance, builds a BoneEventEmitter and a BoneJsBridge that points back
 * at this module, and forwards activity results and host lifecycle events to BoneBridgeNative.
 * Events emitted before JavaScript calls registerEventEntry are queued by the emitter and replayed
 * when it starts. call converts the arguments, invokes the native module and maps success or
 * failure onto the one React callback as (error, result).
 */
package com.aliyun.alink.alirn.rnpackage.alinkcore.nativemodules.bone;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.aliyun.alink.sdk.alirn.RNLog;
import com.aliyun.alink.sdk.alirn.ReactConverter;
import com.aliyun.alink.sdk.jsbridge.BoneBridgeNative;
import com.aliyun.alink.sdk.jsbridge.BoneCallback;
import com.aliyun.alink.sdk.jsbridge.IJSBridge;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ExecutorToken;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.cxxbridge.CatalystInstanceImpl;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BoneBridge extends ReactContextBaseJavaModule {

    /**
     * Hook run on the UI thread when native code asks for a reload; installed through
     * setReloadHandler.
     */
    public interface  ReloadHandler {
        void reload();
    }
    /**
     * Adapter handed to BoneBridgeNative; emit and getCurrentActivity forward to the owning
     * BoneBridge, which initialize assigns to bridge right after construction.
     */
    static class BoneJsBridge implements IJSBridge {
        private BoneJsBridge() {
        }

        @Override
        public void emit(String eventName, JSONObject params) {
            bridge.emit(eventName, params);
        }

        @Override
        public Activity getCurrentActivity() {
            return bridge.getCurrentActivity();
        }

        @Override
        public void reload() {
            // With no handler installed, reload requests are dropped.
            if (null == reloadHandler) {
                return;
            }

            // The handler is posted to the UI thread, and any exception it throws is logged and
            // swallowed inside the runnable.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        reloadHandler.reload();
                    } catch (Exception e) {
                        RNLog.error("BoneBridge", "exception happen");
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Must be set before emit or getCurrentActivity is called, since both dereference it
         * directly.
         */
        BoneBridge bridge;
        ReloadHandler reloadHandler;

        public void setReloadHandler(ReloadHandler reloadHandler) {
            this.reloadHandler = reloadHandler;
        }
    }

    public BoneBridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();
        ReactContext reactContext = getReactApplicationContext();
        CatalystInstance catalystInstance = reactContext.getCatalystInstance();
        ExecutorToken token = null;
        try {
            // The executor token is a private field of CatalystInstanceImpl, so it is read by
            // reflection; any failure, including an instance of another class, leaves token null
            // and stops initialization below.
            Field tokenField = CatalystInstanceImpl.class.getDeclaredField("mMainExecutorToken");
            tokenField.setAccessible(true);
            token = (ExecutorToken) tokenField.get(catalystInstance);
        } catch (Exception e) {
            RNLog.error("BoneBridge", "can not get token:" + e.getMessage());
            e.printStackTrace();
        }

        // Without both values no emitter or native bridge is created, so emit does nothing and
        // every call fails with 4201.
        if (catalystInstance == null || token == null) {
            RNLog.error("BoneBridge", "can not initialize Bone Bridge");
            return;
        }

        emitter = new BoneEventEmitter(catalystInstance, token);

        // bridge is assigned before the adapter is handed to BoneBridgeNative, so native emits
        // reach this module.
        BoneJsBridge jsBridge = new BoneJsBridge();
        jsBridge.bridge = this;
        boneBridgeNative = new BoneBridgeNative(reactContext, jsBridge);

        // Kept so setReloadHandler can reach the adapter; a handler set before initialize runs is
        // ignored.
        this.jsBridge = jsBridge;


        // These listeners are never removed here, so each callback checks boneBridgeNative, which
        // onCatalystInstanceDestroy clears.
        reactContext.addActivityEventListener(new ActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (null == boneBridgeNative) {
                    return;
                }
                boneBridgeNative.dispatchOnActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onNewIntent(Intent intent) {

            }
        });

        reactContext.addLifecycleEventListener(new LifecycleEventListener() {
            @Override
            public void onHostResume() {
                if (null== boneBridgeNative) {
                    return;
                }
                boneBridgeNative.dispatchOnResume();

            }

            @Override
            public void onHostPause() {
                if (null == boneBridgeNative) {
                    return;
                }
                boneBridgeNative.dispatchOnPause();
            }

            @Override
            public void onHostDestroy() {
                if (null == boneBridgeNative) {
                    return;
                }
                boneBridgeNative.dispatchOnDestroy();
            }
        });
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Clearing the emitter turns later emit calls into no-ops; clearing boneBridgeNative makes
        // call fail with 4201 and the listeners return early.
        emitter = null;
        if (null == boneBridgeNative) {
            return;
        }
        boneBridgeNative.destroy();
        boneBridgeNative = null;
    }

    /**
     * JavaScript names the function on its BoneEvent module that receives all events; only the
     * first non-empty name is accepted, and queued events are then delivered to it.
     */
    @ReactMethod
    public void registerEventEntry(final String methodName) {
        if (null != emitter) {
            emitter.start(methodName);
        }
    }

    @ReactMethod
    public void call(String moduleName, String methodName, ReadableArray args, final Callback resultCallback) {
        // Adapts native results to the React callback: success invokes (null, map), and each
        // failure overload ends in the four-argument form, which invokes (error, null).
        BoneCallback callback = new BoneCallback() {

            @Override
            public void success(JSONObject data) {
                WritableMap result = Arguments.createMap();

                try {
                    // Null data yields an empty map rather than a null result.
                    if (null != data) {
                        result = ReactConverter.toWritableMap(data);
                    }
                } catch (JSONException e) {
                    RNLog.error("BoneBridge", "Exception happen in convert result:");
                    e.printStackTrace();
                    // A conversion failure is reported as error 4201, so the callback still gets
                    // an answer instead of a partial result.
                    failed("4201", "INVOKE_UNKNOW");
                    return;
                }

                resultCallback.invoke(null, result);
            }

            @Override
            public void failed(String code, String msg) {
                // A missing localized message becomes an empty string and a missing extra is left
                // out.
                failed(code, msg, "");
            }

            @Override
            public void failed(String code, String msg, String localizedMsg) {
                failed(code, msg, localizedMsg, null);
            }

            @Override
            public void failed(String code, String msg, String localizedMsg, JSONObject extra) {

                WritableMap error = Arguments.createMap();
                error.putString("code", code);
                error.putString("message", msg);
                error.putString("localizedMsg", localizedMsg);

                // If extra cannot be converted, the error is still sent without it.
                if (null != extra) {
                    try {
                        error.putMap("extra", ReactConverter.toWritableMap(extra));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                resultCallback.invoke(error, null);
            }
        };

        // A conversion exception leaves arr null, which is reported as 4201 just like a missing
        // native bridge.
        Object[] arr = null;
        try {
            arr = ReactConverter.toJavaArray(args);
        } catch (Exception e) {
            RNLog.error("BoneBridge", String.format(Locale.ENGLISH, "failed to parse args, moduleName=%s, methodName=%s, args=%s", moduleName, methodName, args));
            e.printStackTrace();
        }
        if (null == arr) {
            callback.failed("4201", "INVOKE_UNKNOW");
            return;
        }

        if (null != boneBridgeNative) {
            boneBridgeNative.call(moduleName, methodName, arr, callback);
        } else {
            callback.failed("4201", "INVOKE_UNKNOW");
        }
    }

    /**
     * Null data or a failed conversion sends an empty map instead, so the event is still
     * delivered.
     */
    public void emit(final String eventName, final JSONObject data) {
        WritableMap writableData = Arguments.createMap();
        if (null != data) {
            try {
                writableData = ReactConverter.toWritableMap(data);
            } catch (Exception e) {
                RNLog.error("BoneBridge", "emit:can not parse to json : " + data);
                e.printStackTrace();
            }
        }

        emit(eventName, writableData);
    }

    /**
     * Dropped when initialize never created an emitter or after the instance is destroyed.
     */
    public void emit(final String eventName, final ReadableMap data) {
        if (null == emitter) {
            return;
        }
        emitter.dispatchEvent(eventName, data);
    }

    /**
     * No-op until initialize has created the adapter.
     */
    public void setReloadHandler(ReloadHandler reloadHandler) {
        if (null == jsBridge) {
            return;
        }
        jsBridge.setReloadHandler(reloadHandler);
    }

    @Override
    public String getName() {
        return "RCTBoneBridge";
    }


    BoneEventEmitter emitter;
    BoneJsBridge jsBridge;
    BoneBridgeNative boneBridgeNative;

    /**
     * Sends every event by calling the JavaScript function this.eventName on the BoneEvent module;
     * until start succeeds, events are queued in arrival order.
     */
    static class BoneEventEmitter {
        CatalystInstance catalystInstance;
        ExecutorToken executorToken;
        /**
         * Name of the JS function that receives events, set once by start; distinct from the
         * per-event name passed to dispatchEvent.
         */
        String eventName;
        boolean initialized = false;
        List<PendingEvent> pendingEvents = new LinkedList<>();

        public BoneEventEmitter(CatalystInstance catalystInstance, ExecutorToken executorToken) {
            this.catalystInstance = catalystInstance;
            this.executorToken = executorToken;
        }

        void start(String methodName) {
            if (TextUtils.isEmpty(methodName)) {
                RNLog.error("BoneBridge", "invalid methodName");
                return;
            }

            if (initialized) {
                RNLog.error("BoneBridge", "BoneEventEmitter has been initialized");
                return;
            }

            initialized = true;
            eventName = methodName;

            if (pendingEvents.isEmpty()) {
                return;
            }

            // initialized is set before this loop, so each replayed event is sent directly rather
            // than appended again to the list being iterated.
            for (PendingEvent pendingEvent : pendingEvents) {
                dispatchEvent(pendingEvent.eventName, pendingEvent.params);
            }
        }

        void dispatchEvent(String eventName, ReadableMap data) {

            if (!initialized) {
                PendingEvent event = new PendingEvent();
                event.eventName = eventName;
                event.params = data;
                pendingEvents.add(event);
                return;
            }

            WritableNativeArray arr = null;
            // With null data an empty argument array is sent, so JS gets no event name; otherwise
            // after start("onEvent"), dispatchEvent("x", map) calls BoneEvent.onEvent("x", map).
            if (null == data) {
                arr = new WritableNativeArray();
            } else {
                arr = Arguments.fromJavaArgs(new Object[]{eventName, data});
            }
            catalystInstance.callFunction(executorToken, "BoneEvent", this.eventName, arr);
        }
    }

    /**
     * Event name and payload held until the emitter starts.
     */
    static class PendingEvent {
        String eventName;
        ReadableMap params;

        private PendingEvent() {
        }
    }
}
