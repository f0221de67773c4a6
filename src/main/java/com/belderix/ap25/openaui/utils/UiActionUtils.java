/*
 * Handles session and dialog actions shared across screens. logOut asks LoginBusiness to log out.
 * On success, or on failure code 10011, it clears the stored tokens and, 200 ms later, opens the
 * login page and finishes every activity tracked by ActivityManagement. showExpiredDialog keeps at
 * most one login-expired dialog showing, through myExpiredDialog, and its confirm button leads
 * into logOut. showUpdateDialog and the no-argument showExpiredDialog use the newest live tracked
 * activity.
 */
package com.belderix.ap25.openaui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.belderix.ap25.openanetwork.bean.ErrorCode;
import com.belderix.ap25.openaui.R;
import com.belderix.ap25.openaui.base.BaseApplication;

public class UiActionUtils {
    /**
     * Set when an expiry dialog is shown and cleared when its confirm button is pressed. While it
     * is showing, further calls return null.
     */
    private static Dialog myExpiredDialog;

    public static void logOut() {

        LoginBusiness.logout(new ILogoutCallback() {

            @Override
            public void onLogoutSuccess() {
                clearUserDataAndToLogin();
            }

            @Override
            public void onLogoutFailed(int errorCode, String msg) {

                // Any other failure code leaves the tokens in place.
                if (errorCode == 10011) {
                    clearUserDataAndToLogin();

                }
            }
        });
    }

    private static void clearUserDataAndToLogin() {
        // The tokens are overwritten with empty strings rather than removed.
        SPUtils.getInstance().put(BaseConstant.SP_TOKEN, "");
        SPUtils.getInstance().put(BaseConstant.SP_REFRESH_TOKEN, "");
        // Posting to the main Looper runs navigation and finishing on the main thread, whatever
        // thread the callback uses. Navigation starts before the tracked activities are finished.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ARouter.getInstance().build(BaseConstant.PAGE_LOGIN).navigation();
                ActivityManagement.removeAll();
            }
        }, 200);
    }

    /**
     * Codes missing from ErrorCode.ErrorMap fall back to the unkown_error string, and both cases
     * use the custom toast.
     */
    public static void toastAccordingErrorCode(int code){
        String message = ErrorCode.ErrorMap.get(code);
        if(message!=null){
            ToastUtil.showCusToast(message);
        }else {
            ToastUtil.showCusToast(BaseApplication.mContext.getString(R.string.unkown_error));
        }


    }

    /**
     * Returns null when an earlier expiry dialog is still showing, or when the activity is null or
     * finishing. A stored dialog that is no longer showing gets replaced.
     */
    public static Dialog showExpiredDialog(Activity activity) {
        if (myExpiredDialog != null) {
            if (myExpiredDialog.isShowing()) {
                return null;
            }
        }
        Dialog dialog = null;
        if (activity != null && !activity.isFinishing()) {
            //关闭除当前页以外的所有activity
            ActivityManagement.removeAllExceptCurrent();
                myExpiredDialog = new CustomDialog.Builder(activity).setMessage(activity.getString(R.string.login_expired))
                        .setNegativeButton(activity.getString(R.string.confirm_), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closes the dialog and clears the static reference before
                                // logging out, so a later expiry can show a new dialog.
                                dialog.dismiss();
                                if (myExpiredDialog != null) {
                                    myExpiredDialog = null;
                                }

                                logOut();
                            }
                        }).create();
                myExpiredDialog.show();
                dialog = myExpiredDialog;


        }
        return dialog;
    }

    public static Dialog showExpiredDialog(){
     return    showExpiredDialog(ActivityManagement.getCurrentActivity());
    }

    /**
     * Throws RuntimeException when no tracked activity is alive. With forceUpdate, the only button
     * opens the link without dismissing the dialog.
     */
    public static void showUpdateDialog(boolean forceUpdate, String url, int versionCode) {
        Activity activity = ActivityManagement.getCurrentActivity();
        if (activity == null) {
            throw new RuntimeException("activity can not be null");
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(activity).setMessage(activity.getString(forceUpdate ? R.string.version_update_force_tip : R.string.version_update_tip))
                .setNegativeButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(!forceUpdate){
                            dialog.dismiss();
                        }
                        // Opens url with the VIEW action from the current activity.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    }
                });
        if (!forceUpdate) {
            builder.setPositiveButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!forceUpdate) {
                        // Stores versionCode under SP_HAS_READ_UPDATE_INFO when the user declines
                        // the update.
                        SPUtils.getInstance().put(BaseConstant.SP_HAS_READ_UPDATE_INFO,versionCode );
                    }
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }
}
