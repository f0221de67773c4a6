/*
 * An item decoration that reserves a gap after each row and paints that gap. getItemOffsets makes
 * the space and onDraw fills the same strip using the shared paint, so the offset and the drawn
 * line both use mSize.
 */
package com.belderix.ap25.rehau2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given thickness (px) and colour after each row of a list (below it in a vertical
 * list, right of it in a horizontal one).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final boolean mVertical;
    private final int mSize;
    private final Paint mPaint = new Paint();

    public RecycleViewDivider(Context context, int orientation, int size, int color) {
        // Any orientation other than VERTICAL is handled as horizontal.
        mVertical = orientation == LinearLayoutManager.VERTICAL;
        mSize = size;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom (vertical) or right (horizontal) offset is set, so no gap appears before
        // the first row.
        outRect.set(0, 0, mVertical ? 0 : mSize, mVertical ? mSize : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so lines are drawn for the rows on screen, the last
        // row included.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mVertical) {
                // The line spans the parent's width inside its padding, from the child's bottom
                // edge down by mSize.
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + mSize, mPaint);
            } else {
                canvas.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mSize,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
