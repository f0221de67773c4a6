package com.aliyun.alink.alirn.preload;

import com.aliyun.alink.alirn.rnpackage.alinkcore.nativemodules.bone.BoneBridge;
import com.aliyun.alink.sdk.alirn.ReactInstanceManagerWrapper;
import com.aliyun.alink.sdk.jsbridge.BonePluginRegistry;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The library's example, run by `mvn -q test -Dtest=PreloadExample`: with the caller's cache, SDK
 * provider and user tracker of ReactInstanceManagerWrapperPoolTest, preload a container, take it
 * and call a Bone plugin through its bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class PreloadExample {

    @Test
    public void run() throws Exception {
        ReactInstanceManagerWrapper wrapper = ReactInstanceManagerWrapperPoolTest.pool().getReactInstanceManagerWrapper("2.0");
        System.out.println("Preloaded container: SDK " + wrapper.getSdkInfo().version + ", active " + wrapper.isActive());
        BonePluginRegistry.register("Echo", ReactInstanceManagerWrapperPoolTest.EchoPlugin.class);
        BoneBridge bridge = wrapper.getInstanceManager().getCurrentReactContext().getNativeModule(BoneBridge.class);
        bridge.call("Echo", "echo", Arguments.fromJavaArgs(new Object[]{"hello", null}),
                answer -> System.out.println("Echo.echo(\"hello\") answered " + ((ReadableMap) answer[1]).toHashMap()));
        for (Map<String, String> event : ReactInstanceManagerWrapperPoolTest.EVENTS) {
            System.out.println("User tracker got " + event.get("ARG1") + ": " + event.get("ARGS"));
        }
    }
}
