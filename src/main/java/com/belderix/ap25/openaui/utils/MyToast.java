/*
 * Builds centered toasts from an inflated layout: toast_item with tv_toast_msg when customRoot is
 * 0, otherwise the given layout and TextView id. The static messageView points to the TextView of
 * the most recently built toast. So setText changes only that toast, and getToast must have run
 * first.
 */
package com.belderix.ap25.openaui.utils;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belderix.ap25.openaui.R;

class MyToast extends Toast {

    private static TextView messageView;

    public MyToast(Context context) {
        super(context);
    }


    public static MyToast getToast(Context context, @LayoutRes int customRoot, @IdRes int textviewId,String msg ,int showDuration) {
        MyToast toast = new MyToast(context);
        View customView = null;
        if (customRoot == 0) {
            customView =  LayoutInflater.from(context).inflate(R.layout.toast_item, null, false);
            messageView = customView.findViewById(R.id.tv_toast_msg);
        } else {
            customView =  LayoutInflater.from(context).inflate(customRoot, null, false);
            messageView = customView.findViewById(textviewId);
        }
        toast.setView(customView);
        messageView.setText(msg);
        toast.setGravity(Gravity.CENTER, 0, 0);//居中
        toast.setDuration(showDuration);
        return toast;
    }

    /**
     * Updates the last toast built by getToast, whether or not it is still shown.
     */
    public static void setText(String msg) {
        messageView.setText(msg);
    }
}
