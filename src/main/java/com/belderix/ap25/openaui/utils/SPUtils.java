package com.belderix.ap25.openaui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belderix.ap25.openaui.base.BaseApplication;

/** The app's one SharedPreferences file. */
public class SPUtils {

    private static SPUtils instance;
    private SharedPreferences mSp;

    private SPUtils() {
        mSp = BaseApplication.mContext.getSharedPreferences("sp_app", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        synchronized (SPUtils.class) {
            if (instance == null) {
                instance = new SPUtils();
            }
            return instance;
        }
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return mSp.getString(key, def);
    }

    public boolean getBoolean(String key) {
        return mSp.getBoolean(key, false);
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int def) {
        return mSp.getInt(key, def);
    }

    public void put(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }
}
