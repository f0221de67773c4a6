package com.aliyun.alink.sdk.alirn;

import java.io.File;

public class FileUtil {

    /** A bundle file is valid when it is an existing, non-empty regular file. */
    public static boolean isFileValid(String path) {
        return FileUtils.exists(path) && new File(path).isFile() && new File(path).length() > 0;
    }
}
