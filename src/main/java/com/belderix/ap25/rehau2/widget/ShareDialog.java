/*
 * A dialog that reports the user's choice through OnClickListener. onCreate docks it as a
 * full-width strip at the bottom of the screen and routes all four buttons to one onClick, which
 * maps view ids to ShareItem values. Close() is public so the caller can dismiss the sheet after
 * the share flow returns.
 */
package com.belderix.ap25.rehau2.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.belderix.ap25.rehau2.R;

/**
 * Bottom sheet of the share targets. Picking one reports it and leaves the sheet open (the caller
 * closes it on return from the sharing app); Cancel reports and closes.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Required: onClick dereferences it without a null check.
     */
    private final OnClickListener mListener;

    public enum ShareItem {
        WECHAT, MOMENTS, WEIBO
    }

    public interface OnClickListener {
        void onSelect(ShareItem item);

        void onCancel();
    }

    public ShareDialog(Activity activity, OnClickListener listener) {
        super(activity);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Set after setContentView so the dialog's default window size does not override the
        // full-width layout.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_moments).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_wechat) {
            mListener.onSelect(ShareItem.WECHAT);
        } else if (id == R.id.share_moments) {
            mListener.onSelect(ShareItem.MOMENTS);
        } else if (id == R.id.share_weibo) {
            mListener.onSelect(ShareItem.WEIBO);
        } else {
            // Any id not matched above lands here; share_cancel is the only other view wired to
            // this listener.
            mListener.onCancel();
            Close();
        }
    }

    public void Close() {
        dismiss();
    }
}
