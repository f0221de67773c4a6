package com.aliyun.alink.sdk.alirn;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    /** False for a null or empty path. */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
