package com.belderix.ap25.openaui.contract;

/**
 * 辅助 RecyclerView 加载更多的回调
 */
public interface OnLoadListener {
    /**
     * 下拉刷新
     */
    void onRefresh();

    /**
     * 加载更多
     */
    void onLoadMore();
}
