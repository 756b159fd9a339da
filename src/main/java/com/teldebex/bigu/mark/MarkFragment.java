/*
 * Shows the user's saved marks in a pull-to-refresh list whose footer reports loading, end or
 * empty. The presenter is created in onCreate, and loadData and onRefresh ask it for marks. It
 * answers through onMarksLoaded or onMarksEmpty, which stop the refresh indicators, set the footer
 * and refresh the adapter, which reads the marks field directly. Tapping a row opens the news page
 * for a result. That result comes back through MarkAct, which posts it on the EventBus, and
 * RESULT_OK reloads the list.
 */
package com.teldebex.bigu.mark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.xs.lib.core.b.ActivityResultEvent;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.xs.lib.db.entity.Mark;
import com.xs.lib.db.entity.News;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.news.NewsAct;
import com.teldebex.bigu.widget.MySwipeRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MarkFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener,
        MarkContract.MarkView, MySwipeRefreshLayout.OnLoadListener {

	private static final String LOG_TAG = "MarkFragment"; //$NON-NLS-1$
    
    //--------------- view references begin -------------------------------//
    
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * These views are looked up by id in onCreateView rather than bound; footerText and
     * progressBar come from the footer layout.
     */
    private MySwipeRefreshLayout refreshLayout;
    private ListView listView;
    private TextView footerText;
    private ProgressBar progressBar;


    //--------------- view references end ---------------------------------//

    private MarkAdapter adapter;

    private List<Mark> marks;

    private MarkContract.MarkPresenter presenter;

    /**
     * Footer states understood by setFooterState.
     */
    private final int STATE_NONE = 0;
    private final int STATE_LOADING = 1;
    private final int STATE_END = 2;
    private final int STATE_HIDDEN = 3;
    private final int STATE_EMPTY = 4;

    public MarkFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logDebug(LOG_TAG, "onCreate");
        // Registered so activity results forwarded by MarkAct reach onActivityResult;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // The presenter registers itself on the EventBus and calls back into this fragment as its
        // view.
        presenter = new MarkPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logInfo(LOG_TAG, "onCreateView");
        View root = inflater.inflate(R.layout.frag_mymark, container, false);
        ButterKnife.bind(this, root);

        listView = (ListView) root.findViewById(R.id.fragment_home_lv);
        listView.setOnItemClickListener(this);

        refreshLayout = (MySwipeRefreshLayout) root.findViewById(R.id.refreshLayout);
        refreshLayout.setChildView(listView);
        // The footer sits after the rows, so its position equals marks.size(); onItemClick filters
        // that position out.
        View footer = inflater.inflate(R.layout.listview_footer, null);
        footerText = (TextView) footer.findViewById(R.id.text_more);
        progressBar = (ProgressBar) footer.findViewById(R.id.load_progress_bar);
        listView.addFooterView(footer);
        return root;
    }

    @Override
    protected void initViews() {
        listView.setDividerHeight(0);
        
        mTvTitle.setText("我的收藏");
        
        // The adapter reads the fragment's marks field, so assigning marks and calling
        // notifyDataSetChanged is enough to update the rows.
        adapter = new MarkAdapter(activity.getBaseContext());
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void loadData() {
        setFooterState(STATE_LOADING);

        presenter.loadMarks();

    }

    /**
     * The default thread mode delivers on the posting thread. The override below switches on its
     * second argument, so event.extraValue decides whether the list reloads.
     */
    @Subscribe
    public void onActivityResult(ActivityResultEvent event) {
        onActivityResult(event.resultCode, event.extraValue, event.data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reloads; any other result leaves the list as it is.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                presenter.loadMarks();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    @OnClick(R.id.back)
    public void onBack() {
        activity.finish();
        super.onBack();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rejects taps when nothing is loaded, on the footer (position 3 with three marks) and on
        // null entries.
        if (marks != null && position < marks.size() && marks.get(position) != null) {
            News mNews = marks.get(position).mark2news();
            Intent intent = new Intent(activity, NewsAct.class);
            intent.putExtra("news", mNews);
            // Started through the activity, so the result reaches MarkAct's onActivityResult,
            // which forwards it here over the EventBus.
            activity.startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onRefresh() {
        LogUtil.logDebug(LOG_TAG, "onRefresh");
        setFooterState(STATE_LOADING);
        presenter.loadMarks();
    }

    @Override
    public void onLoad(boolean loading) {
        LogUtil.logDebug(LOG_TAG, "onLoad");
    }

    @Override
    public void onMarksLoaded(List<Mark> resultObj) {
        LogUtil.logDebug(LOG_TAG, "onMarksResp");
        // Both the refresh spinner and the loading flag are reset before the new list is shown.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        setFooterState(STATE_END);
        marks = resultObj;
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onMarksEmpty() {
        LogUtil.logDebug(LOG_TAG, "onEmpeyResp");
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        setFooterState(STATE_EMPTY);

        // The current list is cleared in place so the adapter count drops to 0. If no list was
        // loaded yet, there is nothing to refresh.
        if (marks != null) {
            marks.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Values other than the five states leave the footer unchanged.
     */
    private void setFooterState(int state) {
        switch (state) {
            case STATE_NONE: {
                footerText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            }
            case STATE_LOADING: {
                footerText.setText("加载中...");
                footerText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            }
            case STATE_END: {
                footerText.setText("到底了");
                footerText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            }
            case STATE_HIDDEN: {
                footerText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
            }
            case STATE_EMPTY: {
                footerText.setText("没有收藏，快去收藏吧");
                footerText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.logInfo(LOG_TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.logInfo(LOG_TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        // Detaching unregisters the presenter, so it stops calling back into views that are being
        // torn down.
        presenter.detach();
        super.onDestroyView();
        LogUtil.logInfo(LOG_TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.detach();
        super.onDestroy();
        LogUtil.logInfo(LOG_TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.logInfo(LOG_TAG, "onDetach");
    }

    /**
     * Works on the outer marks field, and getCount is 0 while that field is null.
     */
    class MarkAdapter extends BaseAdapter {
        private Context context;

        public MarkAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return marks == null ? 0 : marks.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position, not the Mark.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return Long.valueOf(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, but their child views are looked up again on every call.
            if (null == convertView) {
                convertView = View.inflate(context, R.layout.item_news, null);
            }

            ImageView picImageview = (ImageView) convertView.findViewById(R.id.item_iv);
            TextView title = (TextView) convertView.findViewById(R.id.item_tv);
            View devider = convertView.findViewById(R.id.item_devider);

            // The divider under the last row is hidden, and a recycled row needs it set back to
            // visible.
            if (position == marks.size() - 1) {
                devider.setVisibility(View.INVISIBLE);
            } else {
                devider.setVisibility(View.VISIBLE);
            }

            Mark mark = marks.get(position);

            // Each row loads the mark's image URL through ImageLoader and shows the mark's title.
            ImageLoader.getInstance().display(context, mark.getIurl(), picImageview);
            title.setText(mark.getT());
            return convertView;
        }
    }

}
