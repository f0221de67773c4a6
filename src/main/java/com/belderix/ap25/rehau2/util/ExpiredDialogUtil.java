package com.belderix.ap25.rehau2.util;

import com.belderix.ap25.openaui.utils.UiActionUtils;

/**
 * The "login expired" dialog of the device list; the same dialog as openaui's.
 */
public class ExpiredDialogUtil {

    public static void showExpiredDialog() {
        UiActionUtils.showExpiredDialog();
    }
}
