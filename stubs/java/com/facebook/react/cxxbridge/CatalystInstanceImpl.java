// Stand-in for React Native's bridge instance: holds the modules; a bundle's lines `Module.method(json args)` call them, calls into JS are kept.
package com.facebook.react.cxxbridge;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ExecutorToken;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

import org.json.JSONArray;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CatalystInstanceImpl implements CatalystInstance {
    private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\);?");
    private static final AtomicInteger sRunning = new AtomicInteger();

    private final ExecutorToken mMainExecutorToken = new ExecutorToken();
    private final List<NativeModule> mModules;
    private final NativeModuleCallExceptionHandler mExceptionHandler;
    private final List<String> mJsCalls = new CopyOnWriteArrayList<>();
    private volatile String mSourceURL;
    private volatile boolean mDestroyed;

    public CatalystInstanceImpl(List<NativeModule> modules, NativeModuleCallExceptionHandler exceptionHandler) {
        mModules = modules;
        mExceptionHandler = exceptionHandler;
        sRunning.incrementAndGet();
    }

    /** The instances made and not yet destroyed; each would hold a JS runtime and its threads. */
    public static int running() {
        return sRunning.get();
    }

    /** Runs the bundle line by line; a line that cannot run is a JS error for the handler. */
    void loadScriptFromFile(String fileName) {
        mSourceURL = fileName;
        try {
            for (String line : Files.readAllLines(Paths.get(fileName))) {
                Matcher call = CALL.matcher(line.trim());
                if (!line.trim().isEmpty() && !(call.matches() && callNative(call.group(1), call.group(2), new JSONArray("[" + call.group(3) + "]")))) {
                    throw new IllegalStateException("JS error: cannot run " + line.trim());
                }
            }
        } catch (Exception e) {
            mExceptionHandler.handleException(e);
        }
    }

    private boolean callNative(String moduleName, String methodName, JSONArray args) throws Exception {
        for (NativeModule module : mModules) {
            for (Method method : module.getClass().getMethods()) {
                if (module.getName().equals(moduleName) && method.getName().equals(methodName)
                        && method.isAnnotationPresent(ReactMethod.class) && method.getParameterTypes().length == args.length()) {
                    Object[] values = new Object[args.length()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = args.get(i);
                    }
                    method.invoke(module, values);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void callFunction(ExecutorToken token, String module, String method, ReadableArray arguments) {
        mJsCalls.add(module + "." + method + new JSONArray(arguments.toArrayList()));
    }

    /** The calls into the bundle so far, as `Module.method[json args]`. */
    public List<String> getJsCalls() {
        return mJsCalls;
    }

    public String getSourceURL() {
        return mSourceURL;
    }

    @Override
    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        // A module class that was not added gives null here, whereas React Native's registry fails
        // an assertion.
        for (NativeModule module : mModules) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    @Override
    public void destroy() {
        // A repeated call here tells the modules again, and the running count still drops only
        // once; React Native returns early once the instance is destroyed.
        if (!mDestroyed) {
            sRunning.decrementAndGet();
        }
        mDestroyed = true;
        for (NativeModule module : mModules) {
            module.onCatalystInstanceDestroy();
        }
    }

    @Override
    public boolean isDestroyed() {
        return mDestroyed;
    }
}
