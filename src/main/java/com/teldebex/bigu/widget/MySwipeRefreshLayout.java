/*
 * Adds a load-more trigger to the pull-to-refresh container. setChildView makes this layout the
 * list's scroll listener, and onScroll calls the OnLoadListener once the last item is on screen.
 * The loading flag then blocks repeat calls until the caller clears it with setLoading(false) or
 * removeOnLoadListener.
 */
package com.teldebex.bigu.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.app.lib.cloud.Net;

/**
 * 下拉刷新，列表滚到底部时通知加载更多
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private OnLoadListener onLoadListener;
    /**
     * Set by onScroll when a load starts. Only the public setters clear it.
     */
    private boolean loading;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 监听这个列表的滚动
     */
    public void setChildView(ListView listView) {
        // Replaces any scroll listener the list already had.
        listView.setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    /**
     * 暂停加载更多，直到再次setOnLoadListener
     */
    public void removeOnLoadListener() {
        onLoadListener = null;
        loading = false;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 最后一行露出来时开始加载；没有网络时只通知，不进入加载状态
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount > 0 stops an empty list from counting as scrolled to the end.
        if (onLoadListener != null && !loading && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // When Net.networkOk is false the flag stays false. The listener is then told again,
            // with false, on every later scroll event at the bottom.
            loading = Net.networkOk;
            onLoadListener.onLoad(loading);
        }
    }

    public interface OnLoadListener {
        /**
         * @param loading 已开始加载
         */
        void onLoad(boolean loading);
    }
}
