package com.aliyun.alink.alirn.rnpackage.biz;

import com.facebook.react.ReactPackage;

import java.util.Collections;

/**
 * Holds the business package added to every container; this app has no business modules.
 */
public class BizPackageHolder {

    private final ReactPackage bizPackage = reactContext -> Collections.emptyList();

    public ReactPackage getBizPackage() {
        return bizPackage;
    }
}
