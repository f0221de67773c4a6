package com.belderix.ap25.rehau2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is painted with a top-to-bottom gradient of two colours. A later plain
 * setTextColor drops the gradient.
 */
public class ColorfulTextView extends TextView {
    private boolean mGradient;
    private int mStartColor;
    private int mEndColor;

    public ColorfulTextView(Context context) {
        super(context);
    }

    public ColorfulTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradientRes(@ColorRes int startColor, @ColorRes int endColor) {
        mStartColor = getResources().getColor(startColor);
        mEndColor = getResources().getColor(endColor);
        mGradient = true;
        // the plain colour is the start colour
        super.setTextColor(mStartColor);
    }

    @Override
    public void setTextColor(int color) {
        mGradient = false;
        super.setTextColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getPaint().setShader(mGradient ? new LinearGradient(0, 0, 0, getHeight(), mStartColor, mEndColor,
                Shader.TileMode.CLAMP) : null);
        super.onDraw(canvas);
    }
}
