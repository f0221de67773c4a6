/*
 * Lets RecyclerView adapter code delegate view creation by type and binding by position.
 */
package com.belderix.ap25.openaui.contract;

import android.view.ViewGroup;

/**
 *  用于RecyclerView创建视图对象
 */
public interface AdapterViewPresenter<V> {
    V createView(int viewType, ViewGroup viewGroup);
    void bindView(int position,V view);
}
