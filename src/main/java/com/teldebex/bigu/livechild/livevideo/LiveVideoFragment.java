/*
 * Lists videos one per row and, when a row is tapped, starts VideoPlayerAct with that video's
 * vurl. Pages come from a LiveChildPresenter built for the video type and the domain id in the
 * arguments, and results arrive both as EventBus ListMessage events and as LiveChildContract.View
 * callbacks. A first page replaces the videos list and arms load-more, and reaching the bottom
 * calls loadMore, whose result is appended. A failed load-more disarms loading for ten seconds
 * through a Handler, which onDestroy clears.
 */
package com.teldebex.bigu.livechild.livevideo;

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
import com.xs.lib.core.bean.Video;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.livechild.LiveChildContract;
import com.teldebex.bigu.livechild.LiveChildPresenter;
import com.teldebex.bigu.player.VideoPlayerAct;
import com.teldebex.bigu.widget.MySwipeRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveVideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, LiveChildContract.View, MySwipeRefreshLayout.OnLoadListener {

    private static final String TAG = "CourseWarePhotoFragment";

    /**
     * The fields are package-private so LiveVideoFragment_ViewBinding, in the same package, can
     * assign them.
     */
    @BindView(R.id.frag_livevideo_lv)
    ListView mLv;
    @BindView(R.id.refreshLayout)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private VideoListAdapter adapter;
    private String domainId;
    /**
     * null until a first page arrives. After that it is the message's own list object, which later
     * pages are appended to.
     */
    private List<Video> videos;
    private TextView moreText;
    private ProgressBar loadProgress;
    private LiveChildContract.Presenter presenter;
    /**
     * Bound to the looper of the constructing thread; it is used only for the delayed re-attach in
     * showListMoreFailed.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            domainId = getArguments().getString("DOMAIN_ID");
        }
        // domainId is null when no arguments were given, and the presenter receives it anyway.
        presenter = new LiveChildPresenter(this, LiveChildPresenter.TYPE_VIDEO, domainId);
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

        View view = inflater.inflate(R.layout.frag_livevideo, container, false);

        ButterKnife.bind(this, view);

        mSwipeRefreshLayout.setChildView(mLv);
        // Inflated without a parent; every setFooterState call in this class updates its text and
        // progress bar.
        View footerView = inflater.inflate(R.layout.listview_footer, null);
        moreText = (TextView) footerView.findViewById(R.id.text_more);
        loadProgress = (ProgressBar) footerView.findViewById(R.id.load_progress_bar);
        mLv.addFooterView(footerView);

        return view;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("视频特辑");
        mLv.setDividerHeight(0);
        adapter = new VideoListAdapter(activity.getBaseContext());
        mLv.setAdapter(adapter);
        // Load-more is attached later, by onListSuccessResp, and only when the first page holds
        // videos.
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        setFooterState(1, moreText, loadProgress);
        presenter.loadFirstPage();
    }

    @Override
    @OnClick(R.id.back)
    public void onBack() {
        activity.finish();
        super.onBack();
    }

    @Override
    public void onRefresh() {
        LogUtil.logDebug(TAG, "onRefresh");
        presenter.loadFirstPage();
    }

    @Override
    public void onLoad(boolean isLoading) {
        // 底部已加载完毕时禁止加载更多
        LogUtil.logDebug(TAG, "onLoad");
        // A request is sent only when the layout reports loading and mNoMoreData is unset.
        // Otherwise, with mNoMoreData set, the footer shows state 2 and nothing is requested.
        if (!mNoMoreData && isLoading) {
            presenter.loadMore();
            setFooterState(0, moreText, loadProgress);
        } else if(mNoMoreData){
            setFooterState(2, moreText, loadProgress);
        }
    }

    @OnItemClick(R.id.frag_livevideo_lv)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row's position equals videos.size(), so this check keeps a tap on the footer
        // from indexing past the list; videos is null until a first page holds videos.
        if (videos != null && position < videos.size()) {
            // Only the tapped video's vurl string goes to the player.
            Intent intent = new Intent(activity, VideoPlayerAct.class);
            intent.putExtra("vurl", videos.get(position).vurl);
            startActivity(intent);
        }
    }

    class VideoListAdapter extends BaseAdapter {

        private final int VIEW_TYPE_FIRST = 0;
        private final int VIEW_TYPE_SECOND = 1;

        private Context context;

        public VideoListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows. The footer row added in onCreateView is not counted
            // here.
            return videos == null ? 0 : videos.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return Long.valueOf(i);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // There is a single row layout, so any recycled view is reused as it is.
                convertView = View.inflate(context, R.layout.item_livevideo, null);
            }

            ImageView iv = (ImageView) convertView.findViewById(R.id.item_livevideo_iv);
            TextView title = (TextView) convertView.findViewById(R.id.item_livevideo_title);
            // position is below getCount, which is videos.size(), so this index is in range.
            Video video = videos.get(position);
            ImageLoader.getInstance().display(activity, video.curl, iv);
            title.setText(video.t);
            return convertView;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListSuccessResp(ListMessage<Video> videoList) {
        // EventBus delivers every ListMessage here by its raw class; only kind 1 is handled.
        if (videoList.kind == 1) {
            LogUtil.logDebug(TAG, "onPhotoListSuccessResp");
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setLoading(false);
            setFooterState(1, moreText, loadProgress);
            // No copy is made, so onListMoreSuccessResp appends into this same list object.
            videos = videoList.items;
            adapter.notifyDataSetChanged();
            if (videos != null && videos.size() != 0) {
                // An empty or null first page leaves load-more as it was.
                mSwipeRefreshLayout.setOnLoadListener(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListMoreSuccessResp(ListMessage<Video> videoList) {
        // Only kind 7 is handled; kind 1 messages also arrive here and are skipped.
        if (videoList.kind == 7) {
            LogUtil.logDebug(TAG, "onPhotoListMoreSuccessResp");
            // videos must be non-null by now, because the load listener is first attached by
            // onListSuccessResp only after it stored a non-empty list.
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setLoading(false);
            // if items is null or no items, set end.
            if (videoList.items != null && videoList.items.size() != 0) {
                setFooterState(1, moreText, loadProgress);
            } else {
                setFooterState(2, moreText, loadProgress);
            }
            // Items are appended even when the end state was shown; a null list adds nothing.
            if (videoList.items != null) videos.addAll(videoList.items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showListFailed() {
        // Stops only the refresh indicator and resets the footer to state 1; the videos already
        // shown stay.
        LogUtil.logDebug(TAG, "onPhotoListFailedResp");
        mSwipeRefreshLayout.setRefreshing(false);
        setFooterState(1, moreText, loadProgress);
    }

    @Override
    public void showListEmpty() {
        // No videos at all: the footer shows state 2 and a toast says there are no videos.
        LogUtil.logDebug(TAG, "onPhotoListEmpeyResp");
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setLoading(false);
        setFooterState(2, moreText, loadProgress);
        Toast.makeText(activity, "没有视频", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showListMoreEmpty() {
        // A further page was empty: the footer shows state 2 and a toast says the bottom was
        // reached.
        LogUtil.logDebug(TAG, "onPhotoListMoreEmpeyResp");
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setLoading(false);
        setFooterState(2, moreText, loadProgress);
        Toast.makeText(activity, "到底了", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showListMoreFailed() {
        LogUtil.logDebug(TAG, "onPhotoListMoreFailedResp");
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setLoading(false);
        setFooterState(4, moreText, loadProgress);
        // Detaching stops onLoad, and so loadMore, from firing again while the footer shows state
        // 4.
        mSwipeRefreshLayout.removeOnLoadListener();
        // re-enable loading more after a pause
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 10000 ms (10 s) after the failure unless onDestroy removed it first.
                mSwipeRefreshLayout.setOnLoadListener(LiveVideoFragment.this);
            }
        }, 10000);
    }
}
