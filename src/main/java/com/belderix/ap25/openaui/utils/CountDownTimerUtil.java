/*
 * Turns a TextView into a countdown button. Each tick disables it, grays it and shows the
 * remaining seconds followed by send_again. onFinish restores the saved background, shows
 * get_verift_code and enables it again. The TextView must come from the three-argument
 * constructor, because both callbacks use it.
 */
package com.belderix.ap25.openaui.utils;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.widget.TextView;

import com.belderix.ap25.openaui.R;
import com.belderix.ap25.openaui.base.BaseApplication;

public class CountDownTimerUtil extends CountDownTimer {
    private TextView mTvCountDown;
    private Drawable originalBackground = null;

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public CountDownTimerUtil(long millisInFuture, long countDownInterval, TextView mTvCountDown) {
        this(millisInFuture, countDownInterval);
        this.mTvCountDown = mTvCountDown;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The background is saved on the first tick only, before the gray resource replaces it. If
        // the timer finishes before any tick, onFinish sets a null background.
        if (originalBackground == null) {
            originalBackground = mTvCountDown.getBackground();
        }
        mTvCountDown.setEnabled(false);
        mTvCountDown.setBackgroundResource(R.drawable.textview_bg_button_gray);
        // The cast applies before the division, giving whole seconds minus one, e.g. 59800 ms
        // shows "58s".
        String secondsHtml = "<font color='#3E3E3E'>" + ((int) millisUntilFinished / 1000 - 1) + "s</font>";
        String html = secondsHtml + BaseApplication.mContext.getString(R.string.send_again);
        // API 24 and later use the two-argument fromHtml; older versions use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTvCountDown.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTvCountDown.setText(Html.fromHtml(html));
        }
    }

    @Override
    public void onFinish() {
        mTvCountDown.setBackground(originalBackground);
        mTvCountDown.setText(BaseApplication.mContext.getResources().getString(R.string.get_verift_code));
        mTvCountDown.setEnabled(true);
    }
}
