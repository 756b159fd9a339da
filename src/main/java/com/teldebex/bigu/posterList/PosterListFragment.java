/*
 * Shows one module's posts in a swipe-refresh list with a footer, acting as the view for
 * PosterListPresenter: loadData and pull-to-refresh ask for the first page, reaching the end asks
 * for more, and the presenter answers through the show and append callbacks, which stop the
 * spinners, set the footer and redraw. Author names and avatars come from the static
 * userInfoCache, filled from local storage and by showUsers. Results of the new-post and detail
 * screens arrive over the EventBus from the hosting activity.
 */
package com.teldebex.bigu.posterList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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

import cn.daoyibigu.R;

import com.xs.lib.core.b.ActivityResultMessage;
import com.xs.lib.core.bean.PosterList;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.xs.lib.db.entity.UserInfo;
import com.xs.lib.db.helper.UserInfoHelper;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.poster.PosterDetailAct;
import com.teldebex.bigu.widget.MySwipeRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PosterListFragment extends BaseFragment
		implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,
		AdapterView.OnItemClickListener, PosterListContract.PosterListView, MySwipeRefreshLayout.OnLoadListener {

	private static final String TAG = "PosterListFragment";
	public static final int REQUEST_REFRESH = 1;
	public static final int REQUEST_DETAIL = 2;

	private String moduleId;
	private ListView listView;
	private MySwipeRefreshLayout swipeRefreshLayout;
	private PosterAdapter adapter;
	private List<PosterList> posterList;
	/**
	 * Static, so both tabs' fragments read and fill one map keyed by user id; onDestroy of any
	 * instance clears it for all.
	 */
	public static Map<String, UserInfo> userInfoCache = new HashMap<>();
	private TextView footerText;
	private ProgressBar footerProgress;
	private PosterListContract.Presenter presenter;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logDebug(TAG, "onCreate");
		EventBus.getDefault().register(this);
		// Arguments must be set before creation; the hosting activity passes the module id under
		// this key.
		moduleId = getArguments().getString("ID_MODULE");
		presenter = new PosterListPresenter(this, moduleId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.logInfo(TAG, "onCreateView");
		View rootview = inflater.inflate(R.layout.frag_posterlist, container, false);
		listView = (ListView) rootview.findViewById(R.id.fragment_posterlist_lv);
		listView.setOnItemClickListener(this);
		swipeRefreshLayout = (MySwipeRefreshLayout) rootview.findViewById(R.id.refreshLayout);
		swipeRefreshLayout.setChildView(listView);
		View footview = inflater.inflate(R.layout.listview_footer, null);
		footerText = (TextView) footview.findViewById(R.id.text_more);
		footerProgress = (ProgressBar) footview.findViewById(R.id.load_progress_bar);
		listView.addFooterView(footview);
		return rootview;
	}

	@Override
	protected void setupList() {
		listView.setDividerHeight(0);
		adapter = new PosterAdapter(activity.getBaseContext());
		listView.setAdapter(adapter);
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void loadData() {
		setFooterState(1, footerText, footerProgress);
		loadUserInfoCache();
		presenter.loadPosters();
	}

	@Subscribe
	public void onActivityResultMessage(ActivityResultMessage message) {
		onActivityResult(message.resultCode, message.extraValue, message.data);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_REFRESH:
				if (Activity.RESULT_OK == resultCode) {
					swipeRefreshLayout.setRefreshing(true);
					onRefresh();
				}
			case REQUEST_DETAIL:
				if (Activity.RESULT_OK == resultCode && data!=null) {
					// The detail screen returns deltas: with pos 3, lc 1 and rc 2, a poster
					// showing 10 likes and 5 comments becomes 11 and 7; a missing pos stays -1 and
					// changes nothing.
					int pos = data.getIntExtra("pos", -1);
					int lc = data.getIntExtra("lc", 0);
					int rc = data.getIntExtra("rc", 0);
					if (pos!=-1 && posterList.size()>pos) {
						PosterList p = posterList.get(pos);
						p.setLc(lc+p.getLc());
						p.setRc(p.getRc() + rc);
						adapter.notifyDataSetChanged();
					}
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The size check skips the footer row, whose position equals the list size.
		if (posterList != null && position < posterList.size()) {
			Intent intent = new Intent(activity.getApplication(), PosterDetailAct.class);
			intent.putExtra("postrelist", posterList.get(position));
			intent.putExtra("ID_MODULE", moduleId);
			// pos lets the detail screen return which row to update in onActivityResult.
			intent.putExtra("pos", position);
			// The result returns through the activity and the EventBus.
			activity.startActivityForResult(intent, REQUEST_DETAIL);
		}
	}

	@Override
	public void onRefresh() {
		LogUtil.logDebug(TAG, "onRefresh");
		presenter.loadPosters();
	}

	@Override
	public void onLoad(boolean loading) {
		LogUtil.logDebug(TAG, "onLoad");
		// A load that has not started, where loading is false as the network is down, on a page
		// that is not the last does nothing here.
		if (!mNoMoreData && loading) {
			presenter.loadMorePosters();
			setFooterState(loading?0:1, footerText, footerProgress);
		} else if (mNoMoreData) {
			setFooterState(2, footerText, footerProgress);
		}
	}

	/**
	 * Takes the presenter's list object itself, so appendPosters later extends this same list with
	 * addAll; the load-more listener is attached only once a refresh returns at least one poster,
	 * so an empty module never pages.
	 */
	@Override
	public void showPosters(List<PosterList> posters) {
		LogUtil.logDebug(TAG, "onPosterListResp");
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayout.setLoading(false);
		setFooterState(1, footerText, footerProgress);
		posterList = posters;
		adapter.notifyDataSetChanged();
		if (posterList!=null) {
			if (posterList.size()!=0)
				swipeRefreshLayout.setOnLoadListener(this);
		}
	}

	/**
	 * Called by the presenter when a refresh request fails; it only stops the refresh spinner and
	 * resets the footer, leaving the current list shown.
	 */
	@Override
	public void showLoading() {
		LogUtil.logDebug(TAG, "onPosterListFailedResp");
		swipeRefreshLayout.setRefreshing(false);
		setFooterState(1, footerText, footerProgress);
	}

	@Override
	public void appendPosters(List<PosterList> posters) {
		LogUtil.logDebug(TAG, "onPosterListMoreResp");
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayout.setLoading(false);
		// A null or empty page sets footer state 2 instead of appending; otherwise the new rows
		// join the existing list and the adapter redraws.
		if (posters==null || posters.size()==0) {
			setFooterState(2, footerText, footerProgress);
		} else {
			setFooterState(1, footerText, footerProgress);
			posterList.addAll(posters);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showNoPosters() {
		LogUtil.logDebug(TAG, "onPosterListEmpeyResp");
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayout.setLoading(false);
		setFooterState(2, footerText, footerProgress);
		Toast.makeText(activity, "没有帖子", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showEmpty() {
		LogUtil.logDebug(TAG, "onPosterListMoreEmpeyResp");
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayout.setLoading(false);
		setFooterState(2, footerText, footerProgress);
		Toast.makeText(activity, "到底了", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showLoadMoreFailed() {
		LogUtil.logDebug(TAG, "onPosterListMoreFailedResp");
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayout.setLoading(false);
		setFooterState(4, footerText, footerProgress);
		// With the listener removed no load-more is attempted; the Handler below is created on the
		// main thread, where the presenter delivers, and its task puts this fragment back as the
		// listener.
		swipeRefreshLayout.removeOnLoadListener();

		// 十秒内不让上啦加载
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setOnLoadListener(PosterListFragment.this);
			}
		}, 10000L);
	}

	@Override
	public void showUsers(List<UserInfo> userInfoList) {
		// A later user with the same uid replaces the earlier entry; the redraw lets visible rows
		// swap the placeholder name and avatar for the fetched ones.
		for (UserInfo user : userInfoList) {
			userInfoCache.put(user.getUid(), user);
		}
		adapter.notifyDataSetChanged();
	}

	class PosterAdapter extends BaseAdapter {
		private Context context;
		private int avatarSize;
		private int contentWidth;
		private int halfWidth;

		public PosterAdapter(Context context) {
			this.context = context;
			// Avatar side is one eighth of screen width: 1080 px gives 1080*3/24 = 135.
			avatarSize = (int) ((1.0*PosterListFragment.this.screenWidth)*3/24);
			contentWidth = PosterListFragment.this.screenWidth;
			contentWidth -= context.getResources().getDimensionPixelSize(R.dimen.timeline_padding_size)*2;
			contentWidth -= context.getResources().getDimensionPixelSize(R.dimen.timeline_padding_image)*2;
			contentWidth -= avatarSize;
			// Example with a 1080 px screen, paddings of 30 and 10 px and a 135 px avatar:
			// 1080-60-20-135 = 865, then 865*121/384 truncates to 272.
			contentWidth = (int) (contentWidth * 121.0 / 384.0);

			halfWidth = PosterListFragment.this.screenWidth/2;
		}

		@Override
		public int getCount() {
			// A list not yet loaded counts as empty, so no poster rows are drawn before
			// showPosters.
			return posterList == null?0:posterList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return Long.valueOf(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.item_posterlist,null);
				holder.avatarView = (ImageView) view.findViewById(R.id.item_tl_iv_avatar);
				holder.jhView = (ImageView) view.findViewById(R.id.item_tl_iv_jh);
				holder.nameView = (TextView) view.findViewById(R.id.item_tl_tv_name);
				holder.dateView = (TextView) view.findViewById(R.id.item_tl_tv_date);
				holder.contentView = (TextView) view.findViewById(R.id.item_tv_content);
				holder.commentView = (TextView) view.findViewById(R.id.item_tv_comment);
				holder.likeView = (TextView) view.findViewById(R.id.item_tv_like);
				holder.dividerView = view.findViewById(R.id.item_devider);

				// The holder is stored as the tag so recycled rows skip the findViewById lookups.
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// The last poster row hides its divider; INVISIBLE keeps its space so every row keeps
			// the same height.
			if (position == posterList.size()-1) {
				holder.dividerView.setVisibility(View.INVISIBLE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}

			final PosterList data = posterList.get(position);
			// The marker shows only when fd equals 1; INVISIBLE keeps the row layout fixed either
			// way.
			if ("1".equals(data.getFd())) {
				holder.jhView.setVisibility(View.VISIBLE);
			} else {
				holder.jhView.setVisibility(View.INVISIBLE);
			}

			// Authors missing from the cache, or with an empty avatar or nick, fall back to the
			// default drawable and a fixed placeholder name until showUsers fills the cache and
			// redraws.
			UserInfo userinfoInfo = userInfoCache.get(data.getU());
			if (userinfoInfo != null) {
				if (!TextUtils.isEmpty(userinfoInfo.getAv_u())) {
					String url = userinfoInfo.getAv_u();
					LogUtil.logDebug(TAG, "avatar = " + url);
					ImageLoader.getInstance().displayResized(activity, url, holder.avatarView, avatarSize);
				} else {
					ImageLoader.getInstance().displayResource(activity, R.drawable.morentouxiang, holder.avatarView);
				}
				if (!TextUtils.isEmpty(userinfoInfo.getNick())) {
					holder.nameView.setText(userinfoInfo.getNick());
				} else {
					holder.nameView.setText("匿名");
				}
			} else {
				ImageLoader.getInstance().displayResource(activity, R.drawable.morentouxiang, holder.avatarView);
				holder.nameView.setText("匿名");
			}
			holder.contentView.setText(data.getTt());
			holder.dateView.setText(data.getT());
			holder.commentView.setText(String.valueOf(data.getRc()));
			holder.likeView.setText(String.valueOf(data.getLc()));
			return view;
		}
	}

	class ViewHolder {
		ImageView avatarView;
		ImageView jhView;
		TextView nameView;
		TextView dateView;
		TextView contentView;
		TextView commentView;
		TextView likeView;
		View dividerView;
	}


	private void loadUserInfoCache() {
		// Local storage is read only while the cache is empty, so a second fragment finds the
		// first one's entries and skips the database.
		if (userInfoCache.size()==0) {
			List<UserInfo> userInfoList = UserInfoHelper.getRecentUserInfos(getHostContext().getApplicationContext());
			for (UserInfo user : userInfoList) {
				userInfoCache.put(user.getUid(), user);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.logInfo(TAG, "onStart");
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
		LogUtil.logInfo(TAG, "onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtil.logInfo(TAG, "onDestroyView");
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Clearing the static cache here also empties it for any other live instance; release
		// cancels the presenter's requests and unregisters it.
		userInfoCache.clear();
		presenter.release();
		super.onDestroy();
		LogUtil.logInfo(TAG, "onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil.logInfo(TAG, "onDetach");
	}
}
