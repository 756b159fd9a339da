/*
 * Shows the album list in a ListView inside a swipe layout that supports pull to refresh and
 * loading more at the bottom. A footer row reports progress, end of list or failure. A
 * LiveChildPresenter of TYPE_PHOTO does the loading: successful pages come back as ListMessage
 * kinds 1 and 7 to this fragment's own EventBus subscribers, while empty and failed results arrive
 * through the view methods. The albums list is shared by the adapter and item clicks, and the
 * isEnd flag set by updateFooter decides whether a load-more gesture sends a request.
 */
package com.teldebex.bigu.livechild.livealbum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.daoyibigu.R;

import com.xs.lib.core.b.ListMessage;
import com.xs.lib.core.bean.Album;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.livechild.LiveChildContract;
import com.teldebex.bigu.livechild.LiveChildPresenter;
import com.teldebex.bigu.livephoto.LivePhotoAct;
import com.teldebex.bigu.widget.MySwipeRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 辟谷留影 - 图片列表
 */

public class LiveAlbumFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
        LiveChildContract.View, MySwipeRefreshLayout.OnLoadListener {
    private static final String TAG = "CourseWarePhotoFragment";
    /**
     * Footer states for updateFooter: LOADING clears isEnd, END and HIDDEN set it, and PROGRESS
     * and FAILED leave it as it is.
     */
    private final int STATE_PROGRESS = 0;
    private final int STATE_LOADING = 1;
    private final int STATE_END = 2;
    private final int STATE_HIDDEN = 3;
    private final int STATE_FAILED = 4;
    @BindView(R.id.frag_livealbum_lv)
    ListView mLv;
    @BindView(R.id.refreshLayout)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private TextView footerText;
    private ProgressBar footerProgress;
    private String domainId;

    private AlbumAdapter adapter;
    /**
     * Null until the first successful first page; each first page replaces it and each load more
     * appends to it.
     */
    private List<Album> albums;
    /**
     * True once the footer has reached END or HIDDEN; while it is set, onLoad only shows the end
     * footer instead of requesting more.
     */
    private boolean isEnd = false;
    private LiveChildContract.Presenter presenter;
    /**
     * Bound to the looper of the thread that creates the fragment; used only for the delayed
     * re-enabling of load more.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment subscribes itself for the success kinds 1 and 7, while the presenter
        // handles failures and empties through LiveChildContract.View.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            domainId = getArguments().getString("DOMAIN_ID");
        }
        // domainId stays null when no arguments are set, which makes the presenter list all
        // domains.
        presenter = new LiveChildPresenter(this, LiveChildPresenter.TYPE_PHOTO, domainId);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.unregister();
        // A retry of load more still waiting would touch the layout of this destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logInfo(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.frag_livealbum, container, false);
        ButterKnife.bind(this, view);
        mSwipeRefreshLayout.setChildView(mLv);

        // footer
        View footerview = inflater.inflate(R.layout.listview_footer, null);
        footerText = (TextView) footerview.findViewById(R.id.text_more);
        footerProgress = (ProgressBar) footerview.findViewById(R.id.load_progress_bar);
        // The footer is a list row too, so the position just past the last album belongs to it;
        // onItemClick guards against that.
        mLv.addFooterView(footerview);
        return view;
    }

    @Override
    protected void initViews() {
        mTvTitle.setText("辟谷留影");
        mLv.setDividerHeight(0);
        adapter = new AlbumAdapter(activity.getBaseContext());
        mLv.setAdapter(adapter);
        // Only refresh is wired here; the load listener is attached after the first non-empty
        // page.
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void loadData() {
        // Shows the footer text before the first request and clears isEnd.
        updateFooter(STATE_LOADING);
        presenter.loadFirstPage();
    }

    @OnClick(R.id.back)
    @Override
    public void onBack() {
        activity.finish();
        super.onBack();
    }


    @Override
    public void onRefresh() {
        LogUtil.logDebug(TAG, "onRefresh");
        // A refresh starts over at idx 0 and cancels any load still in flight.
        presenter.loadFirstPage();
    }

    @Override
    public void onLoad(boolean enableLoadMore) {
        LogUtil.logDebug(TAG, "onLoad");
        // When the list has ended, the end footer is shown again; when loading is disabled,
        // nothing happens.
        if (isEnd || !enableLoadMore) {
            if (isEnd) updateFooter(STATE_END);
        } else {
            presenter.loadMore();
            // In this branch enableLoadMore is true, so the footer always switches to the spinner.
            updateFooter(enableLoadMore ? STATE_PROGRESS : STATE_LOADING);
        }
    }

    @OnItemClick({R.id.frag_livealbum_lv})
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps on the footer: with 5 albums the footer sits at position 5, and 5 < 5
        // fails.
        if (albums != null && position < albums.size()) {
            Intent intent = new Intent(activity, LivePhotoAct.class);
            intent.putExtra("mid", String.valueOf(albums.get(position).aid));
            intent.putExtra("title", albums.get(position).t);
            activity.startActivity(intent);
        }
    }

    /**
     * Both success subscribers receive every ListMessage and filter by kind; this one handles a
     * first page (kind 1) and replaces the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListSuccessResp(ListMessage<Album> response) {
        if (response.kind == 1) {
            LogUtil.logDebug(TAG, "onPhotoListSuccessResp");
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setLoading(false);
            // Clears isEnd, so a refresh after the list ended lets load more work again.
            updateFooter(STATE_LOADING);
            albums = response.items;
            adapter.notifyDataSetChanged();
            if (albums != null && albums.size() != 0) {
                // Load more is enabled only once there is data to page from.
                mSwipeRefreshLayout.setOnLoadListener(LiveAlbumFragment.this);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListMoreSuccessResp(ListMessage<Album> response) {
        if (response.kind == 7) {
            LogUtil.logDebug(TAG, "onPhotoListMoreSuccessResp");
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setLoading(false);
            if (response.items == null || response.items.size() == 0) {
                updateFooter(STATE_END);
            } else {
                updateFooter(STATE_LOADING);
            }
            if (response.items != null) albums.addAll(response.items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showListFailed() {
        LogUtil.logDebug(TAG, "onPhotoListFailedResp");
        mSwipeRefreshLayout.setRefreshing(false);
        updateFooter(STATE_LOADING);
    }

    @Override
    public void showListEmpty() {
        LogUtil.logDebug(TAG, "onPhotoListEmpeyResp");
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setLoading(false);
        updateFooter(STATE_END);
        Toast.makeText(activity, "没有相册", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showListMoreEmpty() {
        LogUtil.logDebug(TAG, "onPhotoListMoreEmpeyResp");
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setLoading(false);
        updateFooter(STATE_END);
        Toast.makeText(activity, "到底了", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showListMoreFailed() {
        LogUtil.logDebug(TAG, "onPhotoListMoreFailedResp");
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setLoading(false);
        updateFooter(STATE_FAILED);
        // Removing the listener keeps scrolling from retrying at once; isEnd is untouched, so load
        // more works again once the listener is back.
        mSwipeRefreshLayout.removeOnLoadListener();
        // re-enable loading more after 10 seconds
        handler.postDelayed(new Runnable() {
            public void run() {
                mSwipeRefreshLayout.setOnLoadListener(LiveAlbumFragment.this);
            }
        }, 10000);
    }

    /**
     * Sets the footer text and visibility for a state and keeps isEnd in step; an unknown state
     * changes nothing.
     */
    private void updateFooter(int state) {
        switch (state) {
            case STATE_PROGRESS:
                footerText.setVisibility(View.GONE);
                footerProgress.setVisibility(View.VISIBLE);
                break;
            case STATE_LOADING:
                isEnd = false;
                footerText.setText("加载中...");
                footerText.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.GONE);
                break;
            case STATE_END:
                isEnd = true;
                footerText.setText("到底了");
                footerText.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.GONE);
                break;
            case STATE_HIDDEN:
                isEnd = true;
                footerText.setVisibility(View.GONE);
                footerProgress.setVisibility(View.GONE);
                break;
            case STATE_FAILED:
                footerText.setText("加载失败，请10秒后重试");
                footerText.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reads the fragment's albums field directly, so notifyDataSetChanged must follow each change
     * to that list.
     */
    class AlbumAdapter extends BaseAdapter {
        private final int TYPE_FIRST = 0;
        private final int TYPE_NORMAL = 1;
        private Context context;

        public AlbumAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return albums == null ? 0 : albums.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the Album; getView reads albums instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return Long.valueOf(position);
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep the ListView from reusing the first row's layout for other rows,
            // and the reverse.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // 如果是0，返回第一个样式
            return (position == 0) ? TYPE_FIRST : TYPE_NORMAL;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled convertView already matches this position's type because of
            // getItemViewType, so it is reused as is.
            if (convertView == null) {
                switch (getItemViewType(position)) {
                    case TYPE_FIRST:
                        view = View.inflate(context, R.layout.item_livealbum_first, null);
                        break;
                    case TYPE_NORMAL:
                        view = View.inflate(context, R.layout.item_livealbum_no_first, null);
                        break;
                    default:
                        view = View.inflate(context, R.layout.item_livealbum_no_first, null);
                        break;
                }
            } else {
                view = convertView;
            }
            // item
            ImageView imageView = (ImageView) view.findViewById(R.id.item_livealbum_iv);
            TextView title = (TextView) view.findViewById(R.id.item_livealbum_title);
            TextView number = (TextView) view.findViewById(R.id.item_livealbum_tv_indicator_count);
            Album album = albums.get(position);
            // Image loading is tied to the fragment's activity, while inflation uses the context
            // passed to the adapter.
            ImageLoader.getInstance().display(activity, album.curl, imageView);
            title.setText(album.t);
            number.setText("共 " + album.cnt + " 张");
            return view;
        }
    }
}
