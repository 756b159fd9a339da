/*
 * Shows a live page with an album banner, a video banner and a horizontal case list, all drawn
 * from one LiveResult that LivePresenter delivers. The presenter is built in onCreate,
 * onCreateView reads an optional domain from the arguments, and loadData asks for that domain or
 * for "all". showLives stores the result in liveResult, which the banners, the case adapter and
 * the click handlers read from then on. A shared Handler runs autoScrollTask, page changes in
 * either banner queue it again, and onDestroy drops every pending run.
 */
package com.teldebex.bigu.main.live;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.xs.lib.core.bean.Album;
import com.xs.lib.core.bean.Case;
import com.xs.lib.core.bean.LiveResult;
import com.xs.lib.core.bean.Video;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.livechild.livealbum.LiveAlbumAct;
import com.teldebex.bigu.livechild.livecase.LiveCaseAct;
import com.teldebex.bigu.livechild.livevideo.LiveVideoAct;
import com.teldebex.bigu.livephoto.LivePhotoAct;
import com.teldebex.bigu.livephotoviewer.LivePhotoViewerAct;
import com.teldebex.bigu.player.VideoPlayerAct;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends BaseFragment implements LiveContract.LiveViewContract {
    /**
     * Null until the first showLives; getItemCount checks for that, while the banner listeners are
     * only attached once a result exists.
     */
    private LiveResult liveResult;

    @BindView(R.id.frag_live_iv_album)
    ConvenientBanner mAlbumBanner;

    @BindView(R.id.frag_live_album_tv_title)
    TextView mAlbumTvTitle;

    @BindView(R.id.frag_live_album_tv_indicator_count)
    TextView mAlbumTvIndicatorCount;

    @BindView(R.id.frag_live_album_tv_indicator_cur)
    TextView mAlbumTvIndicatorCur;

    @BindView(R.id.frag_live_tv_album_more)
    TextView mTvAlbumMore;

    @BindView(R.id.frag_live_tv_video_more)
    TextView mTvVideoMore;

    @BindView(R.id.fragment_live_iv_video)
    ConvenientBanner mVideoBanner;

    @BindView(R.id.frag_live_video_tv_title)
    TextView mVideoTvTitle;

    @BindView(R.id.frag_live_video_tv_indicator_count)
    TextView mVideoTvIndicatorCount;

    @BindView(R.id.frag_live_video_tv_indicator_cur)
    TextView mVideoTvIndicatorCur;

    @BindView(R.id.frag_live_case_recyclerview)
    RecyclerView mCaseRecyclerview;

    @BindView(R.id.in_livealbum_title_bar)
    RelativeLayout mRLTitlebar;

    private CaseAdapter caseAdapter;
    /**
     * Reused across results: showAlbumBanner and showVideoBanner clear and refill these lists in
     * place before handing them to setPages.
     */
    private ArrayList<String> albumUrls = new ArrayList<>();
    private ArrayList<String> videoUrls = new ArrayList<>();
    /**
     * Set only in onCreateView; null or empty means no domain filter, which loadData turns into
     * DOMAIN_ALL and the "more" buttons turn into an Intent without DOMAIN_ID.
     */
    private String domainId;
    private LiveContract.LivePresenterContract presenter;

    /**
     * Every post of autoScrollTask goes through this one handler, so
     * removeCallbacksAndMessages(null) in onDestroy drops all of them at once.
     */
    private Handler handler = new Handler();
    /**
     * Chooses which banner autoScrollTask starts next; it begins false, so the album banner is
     * started before the video banner.
     */
    private boolean showingVideo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter registers itself on EventBus in its constructor, so from here on it can
        // call showLives or showError on this fragment.
        presenter = new LivePresenter(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops further showLives calls, then the pending auto-scroll runs are
        // removed so none of them touches views after destruction.
        presenter.detach();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logInfo(ContentValues.TAG, "onCreateView");
        View view = inflater.inflate(R.layout.frag_live, container, false);
        ButterKnife.bind(this, view);

        // With IS_CLASS_TAB set, the page is filtered by DOMAIN_ID and the title bar is hidden;
        // without it the bar is shown and domainId is reset to null.
        if (getArguments() != null && getArguments().getBoolean("IS_CLASS_TAB")) {
            domainId = getArguments().getString("DOMAIN_ID");
            mRLTitlebar.setVisibility(View.GONE);
        } else {
            mRLTitlebar.setVisibility(View.VISIBLE);
            domainId = null;
        }
        return view;
    }

    @Override
    protected void loadData() {
        // For example, a null or "" domainId sends "all", which the presenter makes a TYPE_ALL
        // request, while "12" sends a TYPE_DOMAIN request for that domain.
        presenter.loadLives(TextUtils.isEmpty(domainId) ? LiveContract.LivePresenterContract.DOMAIN_ALL : domainId);
    }

    @Override
    protected void initViews() {
        // Only the case list is set up here; the banners get their pages later, in showLives,
        // because they need the URLs from the result.
        setupCaseList();
    }

    private void showAlbumBanner() {
        List<Album> list = liveResult.getAc();
        // An empty or missing album list returns before anything changes, leaving the banner,
        // title and indicator as they were.
        if (list == null || list.size() == 0) return;
        albumUrls.clear();
        for (Album album : list) {
            albumUrls.add(album.curl);
        }

        // The creator builds a fresh BannerHolder for each page, and setPages receives albumUrls
        // itself.
        mAlbumBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return newHolder();
            }

            public BannerHolder newHolder() {
                return new BannerHolder();
            }
        }, albumUrls);
        mAlbumTvTitle.setText(list.get(0).t);
        // The indicator is split over two views: for 5 albums it starts as "1" and "/5", and page
        // index 2 later shows "3".
        mAlbumTvIndicatorCount.setText("/" + list.size());
        mAlbumTvIndicatorCur.setText("" + 1);
        mAlbumBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads the current result again rather than the list captured above, and the size
                // check skips a position past its end.
                List<Album> list = liveResult.getAc();
                if (list == null || list.size() == 0) return;
                if (list.size() > position) {
                    mAlbumTvTitle.setText(list.get(position).t);
                    mAlbumTvIndicatorCount.setText("/" + list.size());
                    mAlbumTvIndicatorCur.setText("" + (position + 1));
                    // Each page change, whether swiped or automatic, queues autoScrollTask one
                    // second later, so the two banners keep being started in turn.
                    handler.postDelayed(autoScrollTask, 1000);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mAlbumBanner.setCanLoop(true);
        mAlbumBanner.setcurrentitem(0);

        mAlbumBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                onAlbumBannerClick(i);
            }
        });
    }

    private void showVideoBanner() {
        // Mirrors showAlbumBanner for the video list from getVc(), with its own title, indicator
        // views and click handler.
        List<Video> list = liveResult.getVc();
        if (list == null || list.size() == 0) return;
        videoUrls.clear();
        for (Video video : list) {
            videoUrls.add(video.curl);
        }

        mVideoBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return newHolder();
            }

            public BannerHolder newHolder() {
                return new BannerHolder();
            }
        }, videoUrls);
        mVideoTvTitle.setText(list.get(0).t);
        mVideoTvIndicatorCount.setText("/" + list.size());
        mVideoTvIndicatorCur.setText("" + 1);
        mVideoBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                List<Video> list = liveResult.getVc();
                if (list == null || list.size() == 0) return;
                if (list.size() > position) {
                    mVideoTvTitle.setText(list.get(position).t);
                    mVideoTvIndicatorCount.setText("/" + list.size());
                    mVideoTvIndicatorCur.setText("" + (position + 1));
                    handler.postDelayed(autoScrollTask, 1000);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mVideoBanner.setCanLoop(true);
        mVideoBanner.setcurrentitem(0);

        mVideoBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                onVideoBannerClick(i);
            }
        });
    }

    private void setupCaseList() {
        // A horizontal LinearLayoutManager puts the cases in one sideways row; the adapter reads
        // liveResult directly, so it needs no data when it is created.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCaseRecyclerview.setLayoutManager(layoutManager);

        caseAdapter = new CaseAdapter();
        mCaseRecyclerview.setAdapter(caseAdapter);
    }

    /**
     * The adapter is notified even for an empty or null case list, so no rows from an earlier
     * result stay on screen.
     */
    private void refreshCaseList() {
        caseAdapter.notifyDataSetChanged();

    }

    // Alternates auto-turning between the video and the album banner
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Trace after showLives at time 0: at 2000 ms showingVideo is false, so the album
            // banner starts turning every 3000 ms and the flag flips; its next page change posts
            // this task again, which one second later starts the video banner and flips the flag
            // back.
            if (showingVideo) {
                mVideoBanner.startTurning(3000);
            } else {
                mAlbumBanner.startTurning(3000);
            }
            showingVideo = !showingVideo;
        }
    };

    private void onAlbumBannerClick(int i) {
        LogUtil.logDebug(ContentValues.TAG, "onAlbumBannerItemClick");
        // The checks keep a stale click index from going past the current album list, or into none.
        if (liveResult.getAc() != null && i < liveResult.getAc().size()) {
            Intent intent = new Intent(activity, LivePhotoAct.class);
            // aid is sent as a String under "mid", together with the album title t.
            intent.putExtra("mid", String.valueOf(liveResult.getAc().get(i).aid));
            intent.putExtra("title", liveResult.getAc().get(i).t);
            activity.startActivity(intent);
        }
    }

    private void onVideoBannerClick(int i) {
        LogUtil.logDebug(ContentValues.TAG, "onVideoBannerItemClick");
        // Only vurl is passed to the player; a click past the end of the list, or with none, does
        // nothing.
        if (liveResult.getVc() != null && i < liveResult.getVc().size()) {
            Intent intent = new Intent(activity, VideoPlayerAct.class);
            intent.putExtra("vurl", liveResult.getVc().get(i).vurl);
            startActivity(intent);
        }
    }

    private void onCaseClick(int i) {
        LogUtil.logDebug(ContentValues.TAG, "onCaseBannerItemClick");
        // Only case rows call this, and rows exist only when getUc() was non-null; the whole list
        // is converted so the viewer can page through it starting at pos.
        if (i < liveResult.getUc().size()) {
            startActivity(new Intent(activity, LivePhotoViewerAct.class)
                    .putParcelableArrayListExtra("photos", LivePhotoViewerAct.convertCases(liveResult.getUc()))
                    .putExtra("pos", i));
        }
    }

    @Override
    @OnClick(R.id.back)
    public void onBack() {
        // Finishes the host activity as a whole, not just this fragment.
        activity.finish();
    }

    @OnClick(R.id.frag_live_tv_album_more)
    public void onAlbumMore() {
        Intent intent = new Intent(activity, LiveAlbumAct.class);
        // DOMAIN_ID is attached only for a non-empty domain, so the album list screen gets no
        // extra in the all-domain case; the video and case buttons below follow the same rule.
        if (!TextUtils.isEmpty(domainId)) {
            intent.putExtra("DOMAIN_ID", domainId);
        }
        startActivity(intent);
    }

    @OnClick(R.id.frag_live_tv_video_more)
    public void onVideoMore() {
        Intent intent = new Intent(activity, LiveVideoAct.class);
        if (!TextUtils.isEmpty(domainId)) {
            intent.putExtra("DOMAIN_ID", domainId);
        }
        startActivity(intent);
    }

    @OnClick(R.id.frag_live_tv_case_more)
    public void onCaseMore() {
        Intent intent = new Intent(activity, LiveCaseAct.class);
        if (!TextUtils.isEmpty(domainId)) {
            intent.putExtra("DOMAIN_ID", domainId);
        }
        startActivity(intent);
    }

    @Override
    public void showLives(LiveResult res) {
        // Stored first because the three refresh steps and any later click read liveResult rather
        // than res.
        liveResult = res;
        showAlbumBanner();
        showVideoBanner();
        refreshCaseList();
        // Starts the alternation two seconds after the content is shown; page changes queue it
        // again from then on.
        handler.postDelayed(autoScrollTask, 2000);
    }

    @Override
    public void showError() {

    }

    /**
     * One page of either banner: createView makes a center-cropped ImageView once per holder, and
     * UpdateUI loads that page's URL into it through ImageLoader.
     */
    public class BannerHolder implements Holder<String> {
        private ImageView imageView;
        private Context context;

        @Override
        public View createView(Context context) {
            this.context = context;
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            ImageLoader.getInstance().display(context, data, imageView);
        }

    }

    /**
     * Rows come straight from liveResult.getUc(), and refreshCaseList only notifies, so the count
     * and items follow whichever result is current.
     */
    class CaseAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCaseViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast matches createCaseViewHolder, which builds every holder this adapter
            // returns.
            bindCaseViewHolder((CaseViewHolder) holder, position);
        }

        public CaseViewHolder createCaseViewHolder(ViewGroup parent, int viewType) {
            return new CaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_case, parent, false));
        }

        public void bindCaseViewHolder(CaseViewHolder holder, final int position) {
            Case item = liveResult.getUc().get(position);
            ImageLoader.getInstance().display(getHostContext(), item.curl, holder.cover);
            holder.title.setText(item.d);

            // The listener captures the bind-time position and is set on both cover and title, so
            // a tap on either opens the viewer at that case.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCaseClick(position);
                }
            };
            holder.cover.setOnClickListener(listener);
            holder.title.setOnClickListener(listener);
        }

        @Override
        public int getItemCount() {
            // Zero before the first result or when it has no case list, which keeps
            // bindCaseViewHolder from reading a null list.
            if (liveResult == null || liveResult.getUc() == null) return 0;
            return liveResult.getUc().size();
        }

    }

    class CaseViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;

        public CaseViewHolder(View itemView) {
            super(itemView);
            // The cover and title are looked up in item_case once per holder, so binding only has
            // to set their content.
            cover = (ImageView) itemView.findViewById(R.id.item_iv);
            title = (TextView) itemView.findViewById(R.id.item_tv);
        }

    }

}
