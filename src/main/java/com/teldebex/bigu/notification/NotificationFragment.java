/*
 * Shows the notification inbox: a ListView with a loading footer, filled by NotificationAdapter
 * and refreshed by pull-to-refresh. initData asks NotificationPresenter to load, and the presenter
 * answers through showNotifications, showEmpty or showError. Each of those stops the refresh
 * spinner and sets the footer state. onRefresh repeats the same load, and the back control
 * finishes the host activity.
 */
package com.teldebex.bigu.notification;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;
import cn.jpush.android.api.JPushInterface;

import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.NotificationBean;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.widget.MySwipeRefreshLayout;

import java.util.List;

/**
 * 收到的通知
 */
public class NotificationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, NotificationContract.View {
    private static final String TAG = "NotificationFragment";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.fragment_notification_lv)
    ListView mLv;
    @BindView(R.id.refreshLayout)
    MySwipeRefreshLayout mSwipeRefreshLayout;

    private TextView footerText;
    private ProgressBar footerProgress;

    private List<NotificationBean> notifications;
    private NotificationAdapter adapter;

    private NotificationContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new NotificationPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logInfo(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.frag_notification, container, false);
        ButterKnife.bind(this, view);
        View footerLayout = inflater.inflate(R.layout.listview_footer, null);
        footerText = (TextView) footerLayout.findViewById(R.id.text_more);
        footerProgress = (ProgressBar) footerLayout.findViewById(R.id.load_progress_bar);
        // The footer is added here, before initData sets the adapter, because on older Android
        // versions addFooterView only works when called before setAdapter.
        mLv.addFooterView(footerLayout);

        TextView mTv_fragNotification_id = (TextView) view.findViewById(R.id.tv_frag_notification_id);
        // The push registration id is written into this view, which is then hidden, so it never
        // appears on screen.
        mTv_fragNotification_id.setText(String.valueOf(JPushInterface.getRegistrationID(getHostContext())));
        mTv_fragNotification_id.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void initData() {
        // The result comes as a main-thread EventBus delivery posted from a background thread, so
        // it is queued and reaches showNotifications only after this method has finished creating
        // the adapter.
        presenter.loadNotifications();

        mTvTitle.setText(getString(R.string.na));

        // The adapter's list is replaced through setNotifications when showNotifications runs.
        adapter = new NotificationAdapter(activity, notifications);
        mLv.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        // Footer state 1 is shown before the first load; states 2 and 5 are applied later on
        // results.
        setFooterState(1, footerText, footerProgress);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void showNotifications(List<NotificationBean> notifications) {
        // Stops the refresh spinner whether this load came from initData or from a pull.
        mSwipeRefreshLayout.setRefreshing(false);
        setFooterState(2, footerText, footerProgress);
        adapter.setNotifications(notifications);
    }

    @Override
    public void showEmpty() {
        mSwipeRefreshLayout.setRefreshing(false);
        setFooterState(2, footerText, footerProgress);
    }

    @Override
    public void showError() {
        mSwipeRefreshLayout.setRefreshing(false);
        setFooterState(5, footerText, footerProgress);
    }

    @Override
    public void onRefresh() {
        LogUtil.logDebug(TAG, "onRefresh");
        presenter.loadNotifications();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row sits at position notifications.size(), so with three items a click at
        // position 3 is ignored.
        if (position < notifications.size()) {
            adapter.setNotifications(notifications);
        }
    }


    @OnClick(R.id.back)
    @Override
    public void onBack() {
        super.onBack();
        activity.finish();
    }
}
