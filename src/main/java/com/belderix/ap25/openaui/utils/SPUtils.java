/*
 * A lazily created singleton that reads and writes one preferences file, sp_app, through the
 * application context. Each call fetches the preferences again, so BaseApplication.mContext must
 * be set before the first read or write. Writes use apply, which updates memory at once and saves
 * to disk in the background.
 */
package com.belderix.ap25.openaui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belderix.ap25.openaui.base.BaseApplication;

/** The app's one SharedPreferences file. */
public class SPUtils {

    private static SPUtils instance;

    public static SPUtils getInstance() {
        // Locking the class on every call keeps two threads from creating two instances.
        synchronized (SPUtils.class) {
            if (instance == null) {
                instance = new SPUtils();
            }
            return instance;
        }
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null.
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return prefs().getBoolean(key, false);
    }

    public int getInt(String key) {
        // A missing key reads as -1.
        return getInt(key, -1);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** the preferences of the running application (Android keeps one instance per name) */
    private SharedPreferences prefs() {
        return BaseApplication.mContext.getSharedPreferences("sp_app", Context.MODE_PRIVATE);
    }
}
