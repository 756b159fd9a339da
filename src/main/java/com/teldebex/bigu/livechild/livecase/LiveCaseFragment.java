/*
 * Shows case photos two per row, loading pages through a LiveChildPresenter and getting results
 * both as EventBus ListMessage events and as LiveChildContract.View callbacks. onCreate registers
 * on the bus and builds the presenter for the domain id taken from the arguments, onCreateView
 * binds the views and adds a footer, and initData asks for the first page. Pull-to-refresh reloads
 * the first page, which replaces the cases list, while reaching the bottom calls loadMore, whose
 * result is appended to it. A failed load-more detaches the load listener and a Handler
 * re-attaches it later; onDestroy unregisters from the bus and the presenter and drops that
 * pending callback.
 */
package com.teldebex.bigu.livechild.livecase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.xs.lib.core.b.ListMessage;
import com.xs.lib.core.bean.Case;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.livechild.LiveChildContract;
import com.teldebex.bigu.livechild.LiveChildPresenter;
import com.teldebex.bigu.livephotoviewer.LivePhotoViewerAct;
import com.teldebex.bigu.widget.MySwipeRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveCaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LiveChildContract.View, MySwipeRefreshLayout.OnLoadListener {

    /**
     * LiveVideoFragment logs under this same tag string.
     */
    private static final String TAG = "CourseWarePhotoFragment";

    /**
     * The bound fields are package-private rather than private so LiveCaseFragment_ViewBinding, in
     * the same package, can assign them directly.
     */
    @BindView(R.id.frag_livecase_lv)
    ListView mLv;
    @BindView(R.id.refreshLayout)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private CaseListAdapter adapter;
    private String domainId;
    /**
     * Backing list of the adapter: each first page replaces it and each further page is appended
     * to it. It stays null until a first page arrives, and getCount treats null as zero rows.
     */
    private ArrayList<Case> cases;
    private TextView moreText;
    private ProgressBar loadProgress;
    private LiveChildContract.Presenter presenter;
    /**
     * Bound to the looper of the thread that constructs the fragment; it is used only for the
     * delayed re-attach in showListMoreFailed.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscriber methods receive events only between this registration and the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            domainId = getArguments().getString("DOMAIN_ID");
        }
        // domainId stays null when the fragment has no arguments, and the presenter is still built
        // with it.
        presenter = new LiveChildPresenter(this, LiveChildPresenter.TYPE_CASE, domainId);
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

        View view = inflater.inflate(R.layout.frag_livecase, container, false);

        ButterKnife.bind(this, view);

        mSwipeRefreshLayout.setChildView(mLv);
        // Inflated without a parent; its text and progress bar are the two views that every
        // setFooterState call in this class updates.
        View footerView = inflater.inflate(R.layout.listview_footer, null);
        moreText = (TextView) footerView.findViewById(R.id.text_more);
        loadProgress = (ProgressBar) footerView.findViewById(R.id.load_progress_bar);
        mLv.addFooterView(footerView);

        return view;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("学员案例");
        mLv.setDividerHeight(0);
        adapter = new CaseListAdapter(activity.getBaseContext());
        mLv.setAdapter(adapter);
        // Only refresh is wired here. The load-more listener is attached by onListSuccessResp once
        // a first page holds cases, so a first load with no cases does not arm load-more.
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The footer starts in state 1, the same state the success handlers set.
        setFooterState(1, moreText, loadProgress);
        presenter.loadFirstPage();
    }

    @Override
    public void onRefresh() {
        LogUtil.logDebug(TAG, "onRefresh");
        presenter.loadFirstPage();
    }

    @Override
    @OnClick(R.id.back)
    public void onBack() {
        // The hosting activity is finished before the base class runs its own back handling.
        activity.finish();
        super.onBack();
    }


    @Override
    public void onLoad(boolean isLoading) {
        // 底部已加载完毕时禁止加载更多
        LogUtil.logDebug(TAG, "onLoad");
        // A request is sent only when the layout reports loading and mNoMoreData is unset. With
        // mNoMoreData set, the footer goes to state 2 and no request is made. A false isLoading
        // with data still left changes nothing.
        if (!mNoMoreData && isLoading) {
            presenter.loadMore();
            setFooterState(0, moreText, loadProgress);
        } else if(mNoMoreData){
            setFooterState(2, moreText, loadProgress);
        }
    }

    /**
     * Pairs cases into rows: row r shows cases 2r and 2r+1, and the row layout alternates with row
     * parity.
     */
    class CaseListAdapter extends BaseAdapter {

        private final int VIEW_TYPE_ASC_DESC = 0;
        private final int VIEW_TYPE_DESC_ASC = 1;

        private Context context;

        public CaseListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Rounds up: 4 cases give 2 rows, while 5 cases give 5/2+1 = 3 rows, the last of which
            // holds a single case.
            return cases == null ? 0 : (cases.size() % 2 == 0 ? cases.size() / 2 : cases.size() / 2 + 1);
        }

        @Override
        public Object getItem(int i) {
            // getView reads cases by position directly and never goes through this method.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return Long.valueOf(i);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Two view types make ListView recycle a row only into a row of the same layout: even
            // positions use item_livecase_asc_desc and odd ones use item_livecase_desc_asc.
            return position % 2 == 0 ? VIEW_TYPE_ASC_DESC : VIEW_TYPE_DESC_ASC;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // A layout is chosen only when nothing is recycled; a recycled convertView already
                // has this position's type, because getItemViewType drives the recycling.
                switch (this.getItemViewType(position)) {
                    case VIEW_TYPE_ASC_DESC:
                        convertView = View.inflate(context, R.layout.item_livecase_asc_desc, null);
                        break;
                    case VIEW_TYPE_DESC_ASC:
                        convertView = View.inflate(context, R.layout.item_livecase_desc_asc, null);
                        break;
                    // getItemViewType returns only 0 or 1, so this branch just falls back to the
                    // even-row layout.
                    default:
                        convertView = View.inflate(context, R.layout.item_livecase_asc_desc, null);
                        break;
                }
            }

            // Both layouts must contain item_1 and item_2, each with item_iv and item_tv children.
            // The lookups run on every bind, whether the view is recycled or not.
            View view1 = convertView.findViewById(R.id.item_1);
            ImageView iv1 = (ImageView) view1.findViewById(R.id.item_iv);
            TextView tv1 = (TextView) view1.findViewById(R.id.item_tv);

            View view2 = convertView.findViewById(R.id.item_2);
            ImageView iv2 = (ImageView) view2.findViewById(R.id.item_iv);
            TextView tv2 = (TextView) view2.findViewById(R.id.item_tv);


            // The first cell always has a case: because getCount rounds up, the last row of 5
            // cases is position 2, and index 4 is valid.
            Case case1 = cases.get(position * 2);
            view1.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display(activity, case1.curl, iv1);
            tv1.setText(case1.d);
            // The listener captures the final position and is replaced on every bind, so a
            // recycled view opens the photo for the row it now shows.
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPhoto(position * 2);
                }
            });


            // The second cell is filled only when index 2*position+1 exists. For example, with 5
            // cases at position 2, the test 5 > 5 fails and the cell is hidden.
            if (cases.size() > position * 2 + 1) {
                view2.setVisibility(View.VISIBLE);
                Case case2 = cases.get(position * 2 + 1);
                ImageLoader.getInstance().display(activity, case2.curl, iv2);
                tv2.setText(case2.d);
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPhoto(position * 2 + 1);
                    }
                });

            } else {
                // INVISIBLE, unlike GONE, keeps the cell's space in the row layout. A listener
                // left from an earlier bind stays attached, but a hidden view receives no clicks.
                view2.setVisibility(View.INVISIBLE);
            }


            return convertView;
        }
    }


    /**
     * Opens LivePhotoViewerAct with the whole case list, converted for the viewer, plus the tapped
     * index, so the viewer can page through every case. An index at or beyond the list size is
     * ignored.
     */
    private void openPhoto(int pos) {
        LogUtil.logDebug(TAG, "onItemClick");
        if (pos < cases.size()) {
            Intent intent = new Intent(activity, LivePhotoViewerAct.class);
            intent.putParcelableArrayListExtra("photos", LivePhotoViewerAct.convertCases(cases));
            intent.putExtra("pos", pos);
            startActivity(intent);
        }
    }

    /**
     * EventBus matches on the raw ListMessage class, so every ListMessage posted arrives here.
     * Only kind 1 is handled; any other kind, such as the kind 7 taken by onListMoreSuccessResp,
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListSuccessResp(ListMessage<Case> caseList) {
        if (caseList.kind == 1) {
            LogUtil.logDebug(TAG, "onPhotoListSuccessResp");
            // Both the refresh and the load indicators are stopped, so this result ends whichever
            // request was showing.
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setLoading(false);
            setFooterState(1, moreText, loadProgress);
            // A raw cast: the message's own list object becomes the backing list, so later pages
            // are appended to it. A null items value leaves cases null and the list empty.
            cases = (ArrayList) caseList.items;
            adapter.notifyDataSetChanged();
            if (cases != null && cases.size() != 0) {
                // Load-more is armed only once at least one case exists; an empty or null page
                // leaves any listener attached earlier as it was.
                mSwipeRefreshLayout.setOnLoadListener(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListMoreSuccessResp(ListMessage<Case> caseList) {
        // Only kind 7 is handled here; first-page kind 1 messages also pass through and are
        // ignored.
        if (caseList.kind == 7) {
            LogUtil.logDebug(TAG, "onPhotoListMoreSuccessResp");
            // cases must be non-null by this point: the load listener that leads to loadMore is
            // first attached by onListSuccessResp, and only after it has stored a non-empty list.
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setLoading(false);
            // if items is null or no items, set end.
            if (caseList.items != null && caseList.items.size() != 0) {
                setFooterState(1, moreText, loadProgress);
            } else {
                setFooterState(2, moreText, loadProgress);
            }
            // Items are appended even when the end state was shown; a null list adds nothing.
            if (caseList.items != null) cases.addAll(caseList.items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showListFailed() {
        // Only the refresh indicator is stopped and the footer is returned to state 1; the cases
        // already shown stay in place.
        LogUtil.logDebug(TAG, "onPhotoListFailedResp");
        mSwipeRefreshLayout.setRefreshing(false);
        setFooterState(1, moreText, loadProgress);
    }

    @Override
    public void showListEmpty() {
        // No cases at all: the footer gets the same state 2 used when no more data remain, and a
        // short toast says there are no cases.
        LogUtil.logDebug(TAG, "onPhotoListEmpeyResp");
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setLoading(false);
        setFooterState(2, moreText, loadProgress);
        Toast.makeText(activity, "没有案例", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showListMoreEmpty() {
        // A further page came back empty: the footer goes to state 2 and a toast says the bottom
        // was reached.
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
        // Detaching keeps reaching the bottom from firing onLoad, and so another loadMore, while
        // the footer shows state 4.
        mSwipeRefreshLayout.removeOnLoadListener();
        // re-enable loading more after a pause
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 10000 ms (10 s) after the failure; onDestroy cancels it if the fragment is
                // destroyed first.
                mSwipeRefreshLayout.setOnLoadListener(LiveCaseFragment.this);
            }
        }, 10000);
    }
}
