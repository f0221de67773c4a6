package com.belderix.ap25.openanetwork.living_link;

import java.util.HashMap;
import java.util.Map;

/** The start-up arguments handed to the SDK delegates. */
public class EnvConfigure {

    public static Map<String, String> envArgs = new HashMap<>();

    public static void putEnvArg(String key, String value) {
        envArgs.put(key, value);
    }
}
