/*
 * Builds a top bar as a compound view: `initView` inflates `layout_top_bar` into this
 * `RelativeLayout` and finds a left button, a centre title and a right button. `init` then reads
 * the `CustomTopBar` styled attributes and applies them, so the inflate step must come first.
 * Clicks on both buttons go to one `onClick`, which forwards them to a single stored listener.
 * Right-button clicks reach it only when it also implements `TopBarClickListener`. The public
 * setters change the child views directly, and the colour setters also keep the colour in a field
 * so the getters can return it.
 */
package com.belderix.ap25.openaui.widget.topbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belderix.ap25.openaui.R;

/**
 * A custom top bar extend from RelativeLayout.
 * you can use in your xml as shown below:
 * <p>
 * xmlns:topbar="http://schemas.android.com/apk/res-auto"
 * <p>
 * <com.belderix.ap25.openaui.widget.topbar.CustomTopBar
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content"
 * android:paddingLeft="5dp"
 * android:paddingRight="5dp"
 * android:paddingBottom="5dp"
 * topbar:leftText="Back"
 * topbar:pageTitle="pageTitle"
 * topbar:pageTitleSize="15sp"
 * topbar:rightText="Right" />
 */
public class CustomTopBar extends RelativeLayout implements View.OnClickListener {
    /**
     * 左边按钮文字
     */
    private String mLeftText;
    /**
     * 中间 view 的标题
     */
    private CharSequence mTitle;
    /**
     * 大小
     */
    private float mPageTitleSize;
    /**
     * 右边按钮文本
     */
    private String mRightText;
    /**
     * Btn
     */
    private Button mBackBtn;
    /**
     * Right-side button; its clicks are delivered only to a listener that implements
     * `TopBarClickListener`.
     */
    private Button mRightBtn;
    /**
     * 文字
     */
    private TextView mPageTitle;
    /**
     * TopbarLeftClickListener
     */
    private TopbarLeftClickListener mListener;

    /**
     * Text colours default to `Color.BLACK` when the attribute is absent; the setters keep these
     * in step with the buttons so the getters need not read the views.
     */
    private int mLeftTextColor;
    private int mRightTextColor;
    private int mCenterTextColor;

    /**
     * Holds a single listener, so a new call replaces the old one, and null silences both buttons.
     * A plain `TopbarLeftClickListener` receives left clicks only.
     */
    public void setTopBarListener(TopbarLeftClickListener listener) {
        mListener = listener;
    }

    public CustomTopBar(Context context) {
        this(context, null);
    }

    public CustomTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Child views do not exist until `init` runs its inflate step, so no setter is usable
        // before construction finishes.
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Must run before the attribute reads below, because every applied value is written into
        // the views this call looks up.
        initView(context);
        setFitsSystemWindows(true);
        // Both default style arguments are 0, so only the XML attributes and the theme supply
        // values; `defStyleAttr` from the constructor is not passed here. When `attrs` is null
        // (one-argument constructor), every read falls back to its default.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTopBar, 0, 0);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        // 左边按钮背景
        Drawable leftBg;
        // 右边按钮背景
        Drawable rightBg;
        Drawable centerDrawable;
        try {
            leftBg = a.getDrawable(R.styleable.CustomTopBar_leftBg);
            mLeftText = a.getString(R.styleable.CustomTopBar_leftText);
            mTitle = a.getString(R.styleable.CustomTopBar_pageTitle);
            // `getDimension` returns pixels, and the default is 15dp converted by hand; on a
            // density-2.0 screen this gives 30 px. An sp value from XML is converted the same way.
            mPageTitleSize = a.getDimension(R.styleable.CustomTopBar_pageTitleSize, 15 * density);
            mRightText = a.getString(R.styleable.CustomTopBar_rightText);
            rightBg = a.getDrawable(R.styleable.CustomTopBar_rightBg);
            centerDrawable = a.getDrawable(R.styleable.CustomTopBar_centerIcon);
            mLeftTextColor = a.getColor(R.styleable.CustomTopBar_leftTextColor, Color.BLACK);
            mRightTextColor = a.getColor(R.styleable.CustomTopBar_rightTextColor, Color.BLACK);
            mCenterTextColor = a.getColor(R.styleable.CustomTopBar_centerTextColor, Color.BLACK);
        } finally {
            // Recycling in `finally` returns the `TypedArray` even if a read throws; everything
            // needed has already been copied into fields or locals.
            a.recycle();
        }

        // Visibility is only forced to `VISIBLE` when text is given; otherwise the button keeps
        // whatever visibility the inflated layout gives it.
        if (mLeftText != null) {
            mBackBtn.setVisibility(VISIBLE);
            mBackBtn.setText(mLeftText);
        }
        mBackBtn.setTextColor(mLeftTextColor);
        mRightBtn.setTextColor(mRightTextColor);

        if (mTitle != null) {
            mPageTitle.setText(mTitle);
        }
        mPageTitle.setTextColor(mCenterTextColor);
        // The unit is pixels because `mPageTitleSize` is already in pixels; passing it as sp would
        // scale it a second time.
        mPageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPageTitleSize);

        if (mRightText != null) {
            mRightBtn.setVisibility(VISIBLE);
            mRightBtn.setText(mRightText);
        }
        if (leftBg != null) {
            // The second argument is the top slot, so the drawable sits above the button text; the
            // centre icon below goes in the left slot, beside the title.
            mBackBtn.setCompoundDrawablesWithIntrinsicBounds(null, leftBg, null, null);
        }
        if (rightBg != null) {
            mRightBtn.setCompoundDrawablesWithIntrinsicBounds(null, rightBg, null, null);
        }
        if (centerDrawable != null) {
            mPageTitle.setCompoundDrawablesWithIntrinsicBounds(centerDrawable, null, null, null);
        }
        // 为了 ui 显示,当右边按钮没有背景，并且没有文字的情况下，处于禁用状态。
        if (rightBg == null && (mRightText == null || mRightText.equals(""))) {
            mRightBtn.setEnabled(false);
        }
    }

    /**
     * Inflating with `this` as root attaches the layout's children directly to the bar, so the
     * returned view is the bar itself and the lookups search its children.
     */
    private void initView(Context context) {
        View view = inflate(context, R.layout.layout_top_bar, this);
        mBackBtn = view.findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        mPageTitle = view.findViewById(R.id.pageTitle);
        mRightBtn = view.findViewById(R.id.right_btn);
        mRightBtn.setOnClickListener(this);
    }

    /**
     * 控制左边按钮的显示
     */
    public void setLeftVisiable(int visable) {
        // Takes `View.VISIBLE`, `INVISIBLE` or `GONE` as for any view.
        mBackBtn.setVisibility(visable);
    }

    public void setLeftEnable(boolean isEnable) {
        mBackBtn.setEnabled(isEnable);
    }

    /**
     * Reads the button's displayed text rather than `mLeftText`, so it reflects whatever text the
     * button currently shows.
     */
    public String getLeftText() {
        return mBackBtn.getText().toString();
    }

    public void setLeftText(String str) {
        mLeftText = str;
        mBackBtn.setText(mLeftText);
    }

    /**
     * 获取 Title
     */
    public String getTitle() {
        return mPageTitle.getText().toString();
    }

    /**
     * `title` is a string resource id; an unknown id makes `getString` throw
     * `Resources.NotFoundException`.
     */
    public void setTitle(int title) {
        setTitle(getResources().getString(title));
    }

    /**
     * 控制Title文字
     */
    public void setTitle(CharSequence title) {
        mTitle = title;
        mPageTitle.setText(mTitle);
    }

    public String getRightText() {
        return mRightBtn.getText().toString();
    }

    public void setRightText(String str) {
        mRightText = str;
        mRightBtn.setText(mRightText);
    }

    /**
     * 控制右边按钮的显示
     */
    public void setRightVisiable(int visable) {
        mRightBtn.setVisibility(visable);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            if (mListener != null) {
                mListener.onTopBarLeftClick(v);
            }
        } else if (v == mRightBtn) {
            // A listener registered only as `TopbarLeftClickListener` fails the `instanceof` test,
            // and right clicks are then dropped without notice.
            if (mListener != null && mListener instanceof TopBarClickListener) {
                ((TopBarClickListener) mListener).onTopBarRightClick(v);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // For each touch event passing through the bar, this asks every ancestor not to intercept,
        // so a scrolling parent cannot take over a gesture that starts on the bar; the bar's own
        // intercept decision is still left to `super`.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Returns the stored value, which stays equal to the button's colour as long as the colour is
     * only changed through `setLeftTextColor`.
     */
    public int getLeftTextColor() {
        return mLeftTextColor;
    }

    public void setLeftTextColor(@ColorInt int leftTextColor) {
        mLeftTextColor = leftTextColor;
        mBackBtn.setTextColor(leftTextColor);
    }

    public int getRightTextColor() {
        return mRightTextColor;
    }

    public void setRightTextColor(@ColorInt int rightTextColor) {
        mRightTextColor = rightTextColor;
        mRightBtn.setTextColor(rightTextColor);
    }
}
