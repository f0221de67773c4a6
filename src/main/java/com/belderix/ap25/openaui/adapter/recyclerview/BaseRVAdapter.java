/*
 * A RecyclerView adapter that inflates the same layout for every row and binds each row by handing
 * its item to the subclass's convert. Row taps go to an optional listener. Because the list is
 * held by reference, replaceAll also changes the caller's list, and edits the caller makes to that
 * list show only after a notify call.
 */
package com.belderix.ap25.openaui.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Rows of one layout, one per item of the list it is given (the caller's own list, not a copy). */
public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, View view, int position);
    }

    protected Context mContext;
    protected List<T> mDatas;
    private int mLayoutId;
    private OnItemClickListener mOnItemClickListener;

    public BaseRVAdapter(Context context, int layoutId) {
        // Starts with an empty list of its own, so replaceAll is the way to fill it.
        this(context, new ArrayList<T>(), layoutId);
    }

    public BaseRVAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    /**
     * Fills a row's views from its item; position is the row's index in mDatas.
     */
    protected abstract void convert(ViewHolder holder, int position, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Puts the items in place of the current ones (in the adapter's list). */
    public void replaceAll(List<T> items) {
        // If items is mDatas itself, clear empties it before addAll runs, so the adapter ends up
        // empty.
        mDatas.clear();
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at creation, because the holder is reused
                // for other rows. NO_POSITION during a pending layout change drops the tap.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(holder, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, position, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
