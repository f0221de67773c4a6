// Stand-in for React Native's loader of a bundle file into a bridge instance.
package com.facebook.react.cxxbridge;

public class JSBundleLoader {
    private final String mFileName;

    private JSBundleLoader(String fileName) {
        mFileName = fileName;
    }

    public static JSBundleLoader createFileLoader(String fileName) {
        return new JSBundleLoader(fileName);
    }

    public void loadScript(CatalystInstanceImpl instance) {
        instance.loadScriptFromFile(mFileName);
    }
}
