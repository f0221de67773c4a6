/*
 * Shows messages through one cached toast, either a plain Toast or a MyToast. Every public
 * overload funnels into showBaseToast and fills in the application context, the default layout (0,
 * 0) or the 2000 ms duration where they are omitted. Each show schedules hideToastTask to cancel
 * the toast 1000 ms later.
 */
package com.belderix.ap25.openaui.utils;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.widget.Toast;

import com.belderix.ap25.openaui.base.BaseApplication;

public class ToastUtil {

    private static Toast mToast;
    /**
     * This value reaches only MyToast, through setDuration; plain toasts always use
     * Toast.LENGTH_SHORT.
     */
    private final static int DEFAULT_MS = 2000;

    /**
     * The Handler is created with the Looper of the thread that loads this class, so that thread
     * must have one, such as the main thread.
     */
    private static Handler mHandler = new Handler();
    private static Runnable hideToastTask = new Runnable() {
        @Override
        public void run() {
            if (mToast != null)
                mToast.cancel();
        }
    };

    public static void showToast(Context context,String msg) {
        showBaseToast(false,0,0,context,msg,DEFAULT_MS);

    }
    public static void showToast(String msg) {
        showBaseToast(false,0,0,BaseApplication.mContext,msg,DEFAULT_MS);
    }



    public static void showCusToast(Context context,  String msg) {
        showBaseToast(true,0,0,context,msg,DEFAULT_MS);

    }

    public static void showCusToast( String msg) {
        showBaseToast(true,0,0,BaseApplication.mContext,msg,DEFAULT_MS);

    }
    public static void showCusToast(String msg, int duration) {
        showBaseToast(true,0,0,BaseApplication.mContext,msg,duration);
    }

    public static void showCusToast(Context context, String msg,@LayoutRes int customRoot,@IdRes int  textviewId) {
        showBaseToast(true,customRoot,textviewId,context,msg,DEFAULT_MS);
    }

    public static void showCusToast(String msg,@LayoutRes int customRoot,@IdRes int  textviewId) {
        showBaseToast(true,customRoot,textviewId,BaseApplication.mContext,msg,DEFAULT_MS);
    }

    private static void showBaseToast(boolean isCustom, @LayoutRes int customRoot,@IdRes int  textviewId,Context context,String msg,int duration){

        // Dropping the pending hide lets each call restart the 1000 ms window. For example, calls
        // at 0 and 600 ms cancel the toast at 1600 ms.
        mHandler.removeCallbacks(hideToastTask);

        // Once created, the cached toast keeps its layout and duration, and later calls of the same
        // kind only change its text; a call of the other kind cancels it and builds a new toast.
        if (mToast != null && isCustom == (mToast instanceof MyToast)) {
            if (isCustom) {
                MyToast.setText(msg);
            } else {
                mToast.setText(msg);
            }

        }else {
            if (mToast != null) {
                mToast.cancel();
            }
            if (isCustom) {
                // The caller's context is used only to reach the application context, for both
                // kinds of toast.
                mToast = MyToast.getToast(context.getApplicationContext(), customRoot, textviewId, msg,duration);
            } else {
                mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            }
        }
        mHandler.postDelayed(hideToastTask, 1000);
        mToast.show();

    }




    /**
     * Drops the cached toast without cancelling it, so the next call builds a new one.
     */
    public static void reset(){
        mToast = null;
    }

    public static void showToast(Context context, int stringResId) {
        showToast(context,context.getResources().getString(stringResId));

    }

}
