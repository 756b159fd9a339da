/*
 * Shows the news feed as a pull-to-refresh ListView with a banner header and a loading footer, and
 * acts as the view for NewsListPresenter. A first load or a refresh calls loadNews; showNewsList
 * then replaces and sorts the list and turns on load-more. Scrolling to the end calls onLoad,
 * which asks for the next page or, once a page came back empty, for the items missing from the
 * list. The results are merged and sorted again. After a failed load-more, load-more is switched
 * off for a while and then turned back on.
 */
package com.teldebex.bigu.main.newslist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.daoyibigu.R;

import com.xs.lib.core.bean.Bunner;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.News;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.notification.NotificationAct;
import com.teldebex.bigu.widget.MySwipeRefreshLayout;

import java.util.Collections;
import java.util.List;

public class NewsListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, NewsContract.View, MySwipeRefreshLayout.OnLoadListener {
    private static final String TAG = "NewsListFragment";
    private NewsContract.Presenter presenter;

    /**
     * The list the adapter draws. It is replaced by showNewsList, grown by showMoreNews and
     * showNewItems, and sorted in place each time by News's natural order.
     */
    private List<News> newsList;
    private ListView listView;
    private MySwipeRefreshLayout refreshLayout;
    private ProgressBar footerProgress;
    private TextView tvPoint;
    private NewsBannerAdapter adapter;
    private TextView footerText;
    private List<Bunner> bannerList;
    /**
     * Set when a load-more returns empty. After that, further scrolls ask the presenter for the
     * items missing from the current list instead of the next page, until a pull to refresh clears
     * it.
     */
    private boolean noMoreData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logDebug(TAG, "onCreate");

        LogUtil.logDebug(TAG, "configParam = " + AppPrefs.getInstance().getConfigParam().toString());

        presenter = new NewsListPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logInfo(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.frag_newlist, container, false);
        ImageView ivRight = (ImageView) view.findViewById(R.id.iv_right);
        tvPoint = (TextView) view.findViewById(R.id.tv_point);
        ivRight.setImageResource(R.drawable.xiaoxi);
        ivRight.setOnClickListener(this);

        ivRight.setVisibility(View.INVISIBLE);

        listView = (ListView) view.findViewById(R.id.fragment_home_lv);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setChildView(listView);


        View footerView = inflater.inflate(R.layout.listview_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.text_more);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.load_progress_bar);
        listView.addFooterView(footerView);
        return view;
    }

    @Override
    protected void setupViews() {
        // newsList may still be null here, which leaves just the banner header row.
        adapter = new NewsBannerAdapter(activity, newsList);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void loadData() {
        // Footer idle (1) while the first page is requested.
        setFooterState(1, footerText, footerProgress);
        presenter.loadNews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                startActivity(new Intent(activity, NotificationAct.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        LogUtil.logDebug(TAG, "onRefresh");
        // Going back to normal paging means the next scroll asks for the next page, not the
        // missing items.
        noMoreData = false;
        presenter.loadNews();
    }

    @Override
    public void onLoad(boolean isNetValid) {
        LogUtil.logDebug(TAG, "onLoad");
        // mNoMoreData comes from the base class. Footer states: 0 loading, 1 idle, 2 all loaded, 4
        // load-more failed.
        if (!mNoMoreData && isNetValid) {
            if (noMoreData) {
                presenter.loadMissingNews(newsList);
            } else {
                presenter.loadMoreNews();
            }
            // Footer loading (0) once a request has been issued.
            setFooterState(0, footerText, footerProgress);
        } else if (mNoMoreData) {
            setFooterState(2, footerText, footerProgress);
        } else {
            setFooterState(1, footerText, footerProgress);
        }
    }

    @Override
    public void showNewsList(List<News> list) {
        LogUtil.logDebug(TAG, "onPosterListResp");
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        setFooterState(1, footerText, footerProgress);

        newsList = list;
        Collections.sort(newsList);
        adapter.setNewsList(newsList);

        // Load-more is attached only after a non-empty first page, so an empty feed never pages.
        if (newsList != null && newsList.size() != 0) {
            refreshLayout.setOnLoadListener(this);
        }
    }

    @Override
    public void showLoadFailed() {
        LogUtil.logDebug(TAG, "onPosterListFailedResp");
        refreshLayout.setRefreshing(false);
        setFooterState(1, footerText, footerProgress);
    }

    @Override
    public void showMoreNews(List<News> list) {
        LogUtil.logDebug(TAG, "onPosterListMoreResp");
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // An empty page here shows all-loaded (2) but leaves noMoreData unchanged; it is
        // showLoadMoreEmpty that switches the mode.
        if (list != null && list.size() != 0) {
            setFooterState(1, footerText, footerProgress);
            newsList.addAll(list);
            Collections.sort(newsList);
            adapter.setNewsList(newsList);
        } else {
            setFooterState(2, footerText, footerProgress);
        }
    }

    @Override
    public void showLoadMoreEmpty() {
        LogUtil.logDebug(TAG, "onPosterListMoreEmpeyResp");
        refreshLayout.setRefreshing(false);
        // Switches to missing-item mode and asks at once; later scrolls keep calling
        // loadMissingNews until a refresh.
        noMoreData = true;
        presenter.loadMissingNews(newsList);
    }

    @Override
    public void showLoadMoreFailed() {
        LogUtil.logDebug(TAG, "onPosterListMoreFailedResp");
        refreshLayout.setLoading(false);
        setFooterState(4, footerText, footerProgress);
        /* 10秒内不再触发加载更多，之后恢复监听 */
        refreshLayout.removeOnLoadListener();

        // The Handler posts to the looper of the thread calling this method, which here is the
        // main thread; after 10 s it reattaches the listener.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setOnLoadListener(NewsListFragment.this);
            }
        }, 10000L);
    }

    @Override
    public void showNewItems(List<News> list) {
        LogUtil.logDebug(TAG, "onNewMoreDictionaryResp");
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        setFooterState(1, footerText, footerProgress);

        // Missing items are added to the current list and the whole list is sorted again.
        newsList.addAll(list);
        Collections.sort(newsList);
        adapter.setNewsList(newsList);
    }

    @Override
    public void showNewItemsFailed() {
        LogUtil.logDebug(TAG, "onNewMoreDictionaryFailedResp");
        refreshLayout.setLoading(false);
        // Footer all-loaded (2), then a 3 s pause before scrolling can ask again.
        setFooterState(2, footerText, footerProgress);
        /* 3秒内不再触发加载更多，之后恢复监听 */
        refreshLayout.removeOnLoadListener();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setOnLoadListener(NewsListFragment.this);
            }
        }, 3000L);
    }

    @Override
    public void showNewItemsEmpty() {
        LogUtil.logDebug(TAG, "onNewMoreDictionaryEmpeyResp");
        LogUtil.logError(TAG, "======>onNewMoreDictionaryEmpeyResp");

        refreshLayout.setLoading(false);
        // No pause here: the listener stays attached, so the next scroll asks for missing items
        // again.
        setFooterState(2, footerText, footerProgress);
    }

    @Override
    public void showBanners(List<Bunner> bunners) {
        bannerList = bunners;
        // The adapter rebuilds its URL list and refreshes, which redraws the header.
        adapter.setBanners(bannerList);
    }

    @Override
    public void showNothing() {
    }

    @Override
    public void onDestroyView() {
        // detach() runs in both onDestroyView and onDestroy, so the presenter's detach must
        // tolerate being called twice.
        presenter.detach();
        super.onDestroyView();
        LogUtil.logInfo(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
        LogUtil.logInfo(TAG, "onDestroy");
    }
}
