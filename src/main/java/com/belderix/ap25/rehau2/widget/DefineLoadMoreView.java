/*
 * A footer view driven by the list's load-more callbacks. Every state change goes through show(),
 * which sets the message and spinner and stores or clears the listener that a tap fires. Only
 * onWaitToLoadMore hands over a listener, so tapping the footer starts a load only in that state.
 * It also starts hidden and hides again when more pages may follow or the list is empty.
 */
package com.belderix.ap25.rehau2.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belderix.ap25.rehau2.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * The footer of the device list: a spinner while a page loads, "no more" at the end, and "tap to
 * load more" (which loads on a tap) when the list waits for the user.
 */
public class DefineLoadMoreView extends LinearLayout implements SwipeMenuRecyclerView.LoadMoreView, View.OnClickListener {
    private final ProgressBar mProgressBar;
    private final TextView mTvMessage;
    /**
     * Non-null only while waiting for a user tap. onLoadFinish clears it, and show() replaces it
     * on every other callback.
     */
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener;

    public DefineLoadMoreView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 8 dp converted to pixels; for example, density 2.0 gives 16 px of padding on each side.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mTvMessage = new TextView(context);
        mTvMessage.setPadding(padding, 0, 0, 0);
        addView(mProgressBar);
        addView(mTvMessage);
        // Hidden until the list reports its first load state.
        setVisibility(GONE);
        setOnClickListener(this);
    }

    @Override
    public void onLoading() {
        show(true, getContext().getString(R.string.load_more_loading), null);
    }

    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        // The "no more" message shows only for a non-empty list that has no further pages. In
        // every other case the footer disappears and taps are disarmed.
        if (hasMore || dataEmpty) {
            mLoadMoreListener = null;
            setVisibility(GONE);
        } else {
            show(false, getContext().getString(R.string.load_more_none), null);
        }
    }

    @Override
    public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
        show(false, getContext().getString(R.string.load_more_tap), loadMoreListener);
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        // The caller's error text is shown as is, and the null listener means a tap does not
        // retry.
        show(false, errorMessage, null);
    }

    /** A tap loads the next page only while the footer waits for it (listener given). */
    private void show(boolean loading, String message, SwipeMenuRecyclerView.LoadMoreListener listener) {
        // Storing null here disarms onClick, so taps during loading or at the end of the list do
        // nothing.
        mLoadMoreListener = listener;
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(loading ? VISIBLE : GONE);
        mTvMessage.setText(message);
    }

    @Override
    public void onClick(View v) {
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }
}
