/*
 * Robolectric tests of the container pool and its native modules, run against fakes kept in static
 * fields. The fakes are a cache backed by FILES and DETAILS, an SDK provider that derives versions
 * from the first character of a hint, and a user tracker that appends every event map to EVENTS.
 * pool() initialises the shared singleton once and waits for a prewarmed container. context()
 * keeps one wrapper in sWrapper, so the bridge and hot-loader tests share one React context. Setup
 * and teardown both call pool(), so no build is still in progress when a test starts or ends.
 */
package com.aliyun.alink.alirn.preload;

import android.content.Context;

import com.aliyun.alink.alirn.RNGlobalConfig;
import com.aliyun.alink.alirn.cache.Cache;
import com.aliyun.alink.alirn.cache.CacheCallback;
import com.aliyun.alink.alirn.cache.CachePluginDetailCallback;
import com.aliyun.alink.alirn.cache.modules.PluginDetail;
import com.aliyun.alink.alirn.preload.sdk.SDKCallback;
import com.aliyun.alink.alirn.preload.sdk.SDKInfo;
import com.aliyun.alink.alirn.preload.sdk.SDKProvider;
import com.aliyun.alink.alirn.rnpackage.alinkcore.nativemodules.bone.BoneBridge;
import com.aliyun.alink.alirn.rnpackage.alinkcore.nativemodules.hotloader.HotLoaderModule;
import com.aliyun.alink.sdk.alirn.PerformanceTracker;
import com.aliyun.alink.sdk.alirn.ReactInstanceListener;
import com.aliyun.alink.sdk.alirn.ReactInstanceManagerWrapper;
import com.aliyun.alink.sdk.bone.plugins.BaseBoneAPIRegister;
import com.aliyun.alink.sdk.jsbridge.BoneCallback;
import com.aliyun.alink.sdk.jsbridge.BonePluginRegistry;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.cxxbridge.CatalystInstanceImpl;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.belderix.ap25.rehau2.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The container part as a caller uses it: its cache, SDK provider, user tracker and plugins. */
@RunWith(RobolectricTestRunner.class)
public class ReactInstanceManagerWrapperPoolTest {

    /**
     * Maps a bundle URL to its temp file path. bundle() fills it, and the fake cache reads it for
     * both sync and async lookups.
     */
    static final Map<String, String> FILES = new ConcurrentHashMap<>();
    /**
     * Maps a plugin id to raw detail JSON. Ids that are not present give a null detail string.
     */
    static final Map<String, String> DETAILS = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list, so reported() can stream over it while the tracker appends events.
     */
    static final List<Map<String, String>> EVENTS = new CopyOnWriteArrayList<>();
    /**
     * Taken once by context() and kept for the rest of the run. It is never handed back to the
     * pool.
     */
    static ReactInstanceManagerWrapper sWrapper;

    static final Cache CACHE = new Cache() {
        @Override
        public String getCacheFile(Context ctx, String url) {
            return FILES.getOrDefault(url, "");
        }

        @Override
        public void getCacheFileAsync(Context ctx, String pluginId, String bundleURL, CacheCallback callback) {
            // Answers on the calling thread before returning.
            callback.onFileReady(getCacheFile(ctx, bundleURL));
        }

        @Override
        public void getPluginDetailAsync(Context ctx, String pluginId, CachePluginDetailCallback callback) {
            // Gives null for ids absent from DETAILS, for example plugin-c in the detail test.
            callback.onDetailReady(DETAILS.get(pluginId));
        }
    };

    /** SDK 2.1.0 is the default and cached; 3.1.0 is known but not cached; 9.x is unknown. */
    static final SDKProvider PROVIDER = new SDKProvider() {
        @Override
        public void getSDK(String packageHint, SDKCallback callback) {
            // Only the first character of the hint counts: "2.5" gives 2.1.0, "3.0" gives 3.1.0
            // (known, but its bundle is never cached), and "9.0" gives no SDK.
            callback.onSDKReady(packageHint.startsWith("9") ? null : sdk(packageHint.charAt(0) + ".1.0"));
        }

        @Override
        public void getDefaultSDK(SDKCallback callback) {
            callback.onSDKReady(sdk("2.1.0"));
        }
    };

    /**
     * Bridge calls pass the JS arguments in order, followed by the callback. echo receives a
     * string and an options map, while fail receives only the callback.
     */
    public static class EchoPlugin {
        public void echo(String text, JSONObject options, BoneCallback callback) throws JSONException {
            callback.success(new JSONObject().put("text", text).put("options", options));
        }

        public void fail(BoneCallback callback) throws JSONException {
            callback.failed("4001", "offline", "The device is offline", new JSONObject().put("iotId", "d1"));
        }
    }

    private ReactInstanceManagerWrapperPool pool;

    /**
     * The url ends in bone-<version>.js, the same key that bundle("bone-<version>.js", …) caches.
     * So an SDK resolves to a file only if that bundle was written.
     */
    static SDKInfo sdk(String version) {
        SDKInfo info = new SDKInfo();
        info.version = version;
        info.id = "bone-" + version;
        info.url = "https://cdn.example/bone-" + version + ".js";
        return info;
    }

    /** Writes a bundle and caches it under https://cdn.example/name. */
    static String bundle(String name, String script) throws IOException {
        File file = File.createTempFile(name, ".js");
        file.deleteOnExit();
        Files.write(file.toPath(), script.getBytes("UTF-8"));
        // A second bundle with the same name replaces the cached path.
        FILES.put("https://cdn.example/" + name, file.getPath());
        return file.getPath();
    }

    /** The pool, set up once per sandbox, with its prewarmed container ready. */
    static ReactInstanceManagerWrapperPool pool() throws IOException {
        ReactInstanceManagerWrapperPool pool = ReactInstanceManagerWrapperPool.getInstance();
        // isEnable stays false until initialize has run, so this setup happens once per sandbox.
        if (!pool.isEnable()) {
            // The default bundle both registers the event entry and reports its SDK as loaded.
            // failedBuildsLeaveNoInstanceRunning drops each of these in turn to make builds fail.
            bundle("bone-2.1.0.js", "RCTBoneBridge.registerEventEntry(\"onBoneEvent\")\nBoneBootStrap.onSDKLoadCompleted()\n");
            // The cache and tracker are installed before initialize, so the prewarm build already
            // uses them.
            RNGlobalConfig.getCacheHolder().setCache(CACHE);
            RNGlobalConfig.getUserTrackerHolder().setUserTracker(EVENTS::add);
            pool.initialize(RuntimeEnvironment.getApplication(), PROVIDER);
        }
        // Waits until no build is in progress and a container sits in the pool, because a request
        // right after a hand-out triggers a refill.
        waitFor("a prewarmed container", () -> !pool.instanceBuilder.isBuilding() && !pool.wrapperPool.isEmpty());
        return pool;
    }

    static ReactContext context() throws IOException {
        if (sWrapper == null) {
            sWrapper = pool().getReactInstanceManagerWrapper("2");
        }
        return sWrapper.getInstanceManager().getCurrentReactContext();
    }

    private static boolean reported(String event, String key, String part) {
        // ARG1 holds the event name. The key picks which field must contain the text, ARGS or
        // ARG2.
        return EVENTS.stream().anyMatch(e -> event.equals(e.get("ARG1")) && e.get(key).contains(part));
    }

    @Before
    public void setUp() throws IOException {
        pool = pool();
    }

    /** A build left running would lose its main-thread step when the test ends. */
    @After
    public void tearDown() throws IOException {
        pool();
    }

    @Test
    public void preloadHandsOutContainersOfTheSameMajorSdkAndReportsFailures() {
        // No prewarmed container has major version 3, so the synchronous call gives null instead
        // of building one.
        assertNull(pool.getReactInstanceManagerWrapper("3.0"));
        // "2.5" shares the major version of the prewarmed 2.1.0 container, so that container is
        // handed out.
        ReactInstanceManagerWrapper wrapper = pool.getReactInstanceManagerWrapper("2.5");
        assertTrue("the refill counts as building at once, so the requests below wait for it", pool.instanceBuilder.isBuilding());
        assertEquals("2.1.0", wrapper.getSdkInfo().version);
        assertTrue(wrapper.isActive());

        Map<String, Object> answers = new ConcurrentHashMap<>();
        for (String version : new String[]{"2.0", "3.0", "9.0"}) {
            pool.getReactInstanceManagerWrapperAsync(version, new ReactInstanceListener() {
                @Override
                public void onReady(ReactInstanceManagerWrapper ready) {
                    answers.put(version, ready);
                }

                @Override
                public void onFailed(int errorCode, String msg, Exception e) {
                    answers.put(version, errorCode);
                }
            });
        }
        waitFor("three answers", () -> answers.size() == 3);
        assertTrue(((ReactInstanceManagerWrapper) answers.get("2.0")).isActive());
        // Code 2 is the answer for an SDK that is known but has no cached bundle. Code 5 below is
        // the answer for an SDK the provider does not know.
        assertEquals(2, answers.get("3.0"));
        assertEquals(5, answers.get("9.0"));
        waitFor("the preload time report", () -> reported("bone_mobile_rn_preload_performance", "ARGS", "\"end\""));
        waitFor("the bundle error report", () -> reported("bone_mobile_rn_bundle_error", "ARG2", "bone-3.1.0.js"));
    }

    @Test
    public void boneBridgeCallsRegisteredPluginsAndEmitsToTheBundle() throws Exception {
        BonePluginRegistry.register("Echo", EchoPlugin.class);
        BoneBridge bridge = context().getNativeModule(BoneBridge.class);
        List<Object[]> answers = new ArrayList<>();
        // The arguments line up with echo(String, JSONObject, BoneCallback). The native map
        // arrives as the JSONObject.
        bridge.call("Echo", "echo", Arguments.fromJavaArgs(new Object[]{"hi", Arguments.makeNativeMap(Collections.<String, Object>singletonMap("loud", true))}), answers::add);
        bridge.call("Echo", "fail", Arguments.fromJavaArgs(new Object[0]), answers::add);

        // Each answer is [error, result]: a success leaves the error slot null, and a failure
        // leaves the result slot null.
        assertNull(answers.get(0)[0]);
        ReadableMap result = (ReadableMap) answers.get(0)[1];
        assertEquals("hi", result.getString("text"));
        assertEquals(true, ((Map<?, ?>) result.toHashMap().get("options")).get("loud"));
        assertNull(answers.get(1)[1]);
        ReadableMap error = (ReadableMap) answers.get(1)[0];
        assertEquals(Arrays.asList("4001", "offline", "The device is offline"),
                Arrays.asList(error.getString("code"), error.getString("message"), error.getString("localizedMsg")));
        assertEquals("d1", ((Map<?, ?>) error.toHashMap().get("extra")).get("iotId"));

        // emit goes through the registered event entry and becomes a JS call of
        // BoneEvent.onBoneEvent with [name, payload].
        bridge.emit("deviceChanged", new JSONObject().put("power", 1));
        assertTrue(((CatalystInstanceImpl) context().getCatalystInstance()).getJsCalls()
                .contains("BoneEvent.onBoneEvent[\"deviceChanged\",{\"power\":1}]"));
    }

    @Test
    public void hotLoaderAnswersAtOnceAndLoadsTheCachedBundle() throws Exception {
        String file = bundle("plugin-a.js", "BoneBootStrap.onSDKLoadCompleted()\n");
        HotLoaderModule loader = context().getNativeModule(HotLoaderModule.class);
        Map<String, Object> param = new HashMap<>();
        param.put("pluginId", "plugin-a");
        List<Object[]> answers = new ArrayList<>();
        // The first call lacks bundleUrl and is answered with that error. The same map, once
        // bundleUrl is added, makes the second call.
        loader.loadBundle(Arguments.makeNativeMap(param), answers::add);
        param.put("bundleUrl", "https://cdn.example/plugin-a.js");
        loader.loadBundle(Arguments.makeNativeMap(param), answers::add);

        assertEquals("need bundleUrl", ((ReadableMap) answers.get(0)[0]).getString("message"));
        // Success is reported before the load is done, so the check below waits for the source URL
        // to change.
        assertEquals("success", ((ReadableMap) answers.get(1)[0]).getString("result"));
        CatalystInstanceImpl catalyst = (CatalystInstanceImpl) context().getCatalystInstance();
        waitFor("the bundle loaded", () -> file.equals(catalyst.getSourceURL()));
        assertTrue(loader.isHitCache());
    }

    @Test
    public void pluginDetailsParseAndJsErrorsReachTheDelegateAndTheTracker() throws Exception {
        // JSON fields map onto PluginDetail fields, while pluginName comes from the plugin id
        // passed in.
        DETAILS.put("plugin-a", "{\"runtime\":\"rn\",\"ver\":\"1.0.3\",\"sdkVer\":\"2.1.0\",\"confId\":\"42\"}");
        DETAILS.put("plugin-b", "{not json");
        List<PluginDetail> details = new ArrayList<>();
        for (String pluginId : new String[]{"plugin-a", "plugin-b", "plugin-c"}) {
            // details is read straight after the loop, so the test needs these callbacks to run
            // before each call returns.
            RNGlobalConfig.getCacheHolder().getPluginDetailAsync(RuntimeEnvironment.getApplication(), pluginId, details::add);
        }
        PluginDetail detail = details.get(0);
        assertEquals(Arrays.asList("plugin-a", "rn", "1.0.3", "2.1.0", "42"),
                Arrays.asList(detail.pluginName, detail.runtime, detail.version, detail.sdkVersion, detail.confId));
        // Malformed JSON and a missing entry both produce a null detail.
        assertEquals(Arrays.asList(detail, null, null), details);

        List<Exception> errors = new CopyOnWriteArrayList<>();
        // Makes sure sWrapper is set before a handler is attached to it.
        context();
        sWrapper.setExceptionHandler(errors::add);
        bundle("broken.js", "Missing.call()\n");
        // The script calls an undefined object, so loading it raises a JS error.
        context().getNativeModule(HotLoaderModule.class).loadComponent("broken", "https://cdn.example/broken.js", null);
        waitFor("the JS error report", () -> reported("bone_mobile_rn_runtime_error", "ARGS", "Missing.call()"));
        assertTrue(errors.get(0).getMessage().contains("Missing.call()"));
        // The ARGS text must match this string exactly as written.
        assertTrue(reported("bone_mobile_rn_runtime_error", "ARGS", "runtime_exeption"));
        assertTrue(PerformanceTracker.getLoadTracker().getTimestamps().keySet().containsAll(Arrays.asList("download", "load")));
    }

    @Test
    public void baseRegisterMakesItsFivePluginsKnownToTheBridge() throws Exception {
        // Registers BoneApp, BoneSystem, BoneRequest, BoneLog and BoneRouter but not BoneNone.
        // Known plugins without an "absent" method answer METHOD_NOT_FOUND, and the unknown one
        // answers PLUGIN_NOT_FOUND.
        new BaseBoneAPIRegister().register();
        BoneBridge bridge = context().getNativeModule(BoneBridge.class);
        List<String> messages = new ArrayList<>();
        for (String name : new String[]{"BoneApp", "BoneSystem", "BoneRequest", "BoneLog", "BoneRouter", "BoneNone"}) {
            bridge.call(name, "absent", Arguments.fromJavaArgs(new Object[0]), answer -> messages.add(((ReadableMap) answer[0]).getString("message")));
        }
        assertEquals(Arrays.asList("METHOD_NOT_FOUND", "METHOD_NOT_FOUND", "METHOD_NOT_FOUND", "METHOD_NOT_FOUND",
                "METHOD_NOT_FOUND", "PLUGIN_NOT_FOUND"), messages);
    }

    @Test
    public void aBridgeThatCouldNotInitializeIsDestroyedQuietly() {
        // The context was never attached to a catalyst instance, so initialize cannot finish. The
        // test passes if destroying the bridge throws nothing.
        BoneBridge bridge = new BoneBridge(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        bridge.initialize();
        bridge.onCatalystInstanceDestroy();
    }

    @Test
    public void failedBuildsLeaveNoInstanceRunning() throws Exception {
        // The 4.1.0 bundle never registers the event entry, and the 5.1.0 bundle never reports its
        // SDK as loaded.
        bundle("bone-4.1.0.js", "BoneBootStrap.onSDKLoadCompleted()\n");
        bundle("bone-5.1.0.js", "RCTBoneBridge.registerEventEntry(\"onBoneEvent\")\n");
        // Baseline count of running instances. The last assertion requires both failed builds to
        // release theirs.
        int running = CatalystInstanceImpl.running();
        List<Integer> codes = new CopyOnWriteArrayList<>();
        ReactInstanceListener listener = new ReactInstanceListener() {
            @Override
            public void onReady(ReactInstanceManagerWrapper ready) {
            }

            @Override
            public void onFailed(int errorCode, String msg, Exception e) {
                codes.add(errorCode);
            }
        };
        // 4.0: the main thread stays busy past the 10 s wait for the context
        pool.getReactInstanceManagerWrapperAsync("4.0", listener);
        // Blocks 11 s, longer than the 10 s wait, so the first build has timed out before the
        // second request starts.
        Thread.sleep(11000);
        // 5.0: the bundle never reports its SDK loaded
        pool.getReactInstanceManagerWrapperAsync("5.0", listener);
        waitFor("both failures", () -> codes.size() == 2);
        // Both failure kinds are reported with code 3.
        assertEquals(Arrays.asList(3, 3), codes);
        assertEquals(running, CatalystInstanceImpl.running());
    }
}
