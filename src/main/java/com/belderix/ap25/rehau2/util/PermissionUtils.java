/*
 * Two request helpers and a settings dialog for runtime permissions, with all requests going
 * through request(). The storage-only request uses code 120 and the camera-plus-storage request
 * uses code 130, so the activity's permission callbacks can tell which request is answering. The
 * dialog is meant for after a denial: it offers the app's system details page, where the user can
 * grant the permissions by hand.
 */
package com.belderix.ap25.rehau2.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.belderix.ap25.openaui.utils.CustomDialog;
import com.belderix.ap25.rehau2.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Runtime permission requests through EasyPermissions. Each request returns true when the
 * permissions are held already; otherwise the answer reaches the activity's PermissionCallbacks.
 */
public class PermissionUtils {

    /**
     * Private, so outside this class an answer can only be matched against REQUEST_CAMERA_STORAGE.
     */
    private static final int REQUEST_STORAGE = 120;
    /**
     * Public so an activity's granted or denied callback can compare its request code with this
     * value.
     */
    public static final int REQUEST_CAMERA_STORAGE = 130;

    public static boolean showStoragePermissionRequst(Activity activity) {
        return request(activity, REQUEST_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean showCameraStoragePermissionRequst(Activity activity) {
        return request(activity, REQUEST_CAMERA_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * hasPermissions needs every listed permission. If even one is missing, the whole set is asked
     * for again.
     */
    private static boolean request(Activity activity, int requestCode, String... perms) {
        if (EasyPermissions.hasPermissions(activity, perms)) {
            return true;
        }
        // The request is asynchronous, so false means "asked, answer pending", not "denied".
        EasyPermissions.requestPermissions(activity, requestCode, perms);
        return false;
    }

    /**
     * Tells why the denied permissions are needed and offers the app's system settings page,
     * where they can be granted.
     */
    public void showPermissionRequireDialog(final Activity activity, String message, List<String> deniedPerms) {
        // Button roles are swapped: the negative button opens the settings and the positive button
        // only cancels.
        new CustomDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(activity.getString(R.string.permission_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A "package:<this app>" Uri points the settings action at this app's own
                        // details page. The dialog is dismissed first so it is not left over the
                        // activity.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setPositiveButton(activity.getString(R.string.permission_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
