package com.belderix.ap25.rehau2.util;

import android.Manifest;
import android.app.Activity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Runtime permission requests through EasyPermissions. Each request returns true when the
 * permissions are held already; otherwise the answer reaches the activity's PermissionCallbacks.
 */
public class PermissionUtils {

    private static final int REQUEST_STORAGE = 120;
    private static final int REQUEST_CAMERA_STORAGE = 130;

    public static boolean showStoragePermissionRequst(Activity activity) {
        return request(activity, REQUEST_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean showCameraStoragePermissionRequst(Activity activity) {
        return request(activity, REQUEST_CAMERA_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean request(Activity activity, int requestCode, String... perms) {
        if (EasyPermissions.hasPermissions(activity, perms)) {
            return true;
        }
        EasyPermissions.requestPermissions(activity, requestCode, perms);
        return false;
    }
}
