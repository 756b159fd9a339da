/*
 * Shows an album's photos as a scrolling list with pull-to-refresh and opens the full-screen
 * viewer when a row is tapped. The fragment creates a LivePhotoPresenter for the album id from its
 * "mid" argument and asks it to load on first load and on each refresh. Results come back through
 * the three show methods, which stop the refresh spinner, set the list footer and, on success or
 * empty, replace mPhotos. The inner adapter reads that same list. The presenter is detached in
 * onDestroy.
 */
package com.teldebex.bigu.livephoto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.xs.lib.core.bean.Photo;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.livephotoviewer.LivePhotoViewerAct;
import com.teldebex.bigu.widget.MySwipeRefreshLayout;

import java.util.List;

public class LivePhotoFragment extends BaseFragment
		implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, LivePhotoContract.View {

	private static final String TAG = "CourseWarePhotoFragment";

	@BindView(R.id.frag_livealbum_lv)
	ListView mLv;

	@BindView(R.id.refreshLayout)
	MySwipeRefreshLayout mSwipeRefreshLayout;

	@BindView(R.id.tv_title)
	TextView mTvTitle;

	private TextView mTvMore;
	private ProgressBar mProgressBar;
	private PhotoAdapter mAdapter;
	/**
	 * This list is shared with PhotoAdapter and onItemClick; null means nothing is loaded or the
	 * album was empty, and the adapter then reports zero rows.
	 */
	private List<Photo> mPhotos;
	private String mAlbumId;

	private LivePhotoContract.Presenter mPresenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAlbumId = getArguments().getString("mid");
		// Constructing the presenter registers it on EventBus, so it must be paired with the
		// detach call in onDestroy.
		mPresenter = new LivePhotoPresenter(this, mAlbumId);
	}

	@Override
	public void onDestroy() {
		mPresenter.detach();
		super.onDestroy();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.logInfo(TAG, "onCreateView");

		View contentView = inflater.inflate(R.layout.frag_livealbum, container, false);
		ButterKnife.bind(this, contentView);
		// The footer is inflated without a parent; its text and progress bar are handed to
		// setFooterState on each load outcome.
		View footerView = inflater.inflate(R.layout.listview_footer, null);
		mTvMore = (TextView) footerView.findViewById(R.id.text_more);
		mProgressBar = (ProgressBar) footerView.findViewById(R.id.load_progress_bar);
		mLv.addFooterView(footerView);

		return contentView;
	}

	@Override
	protected void initViews() {
		mTvTitle.setText("照片浏览");

		mLv.setDividerHeight(0);
		mAdapter = new PhotoAdapter(activity.getBaseContext());
		mLv.setAdapter(mAdapter);

		mSwipeRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void loadData() {
		// Footer state 1 is set before the request goes out; showPhotoList and showEmpty later set
		// 2, and showLoadFailed sets 4.
		setFooterState(1, mTvMore, mProgressBar);
		mPresenter.loadPhotos();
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

		// Pull-to-refresh reloads the whole list; the presenter cancels any request it still holds
		// before sending a new one.
		mPresenter.loadPhotos();
	}

	@Override
	@OnItemClick(R.id.frag_livealbum_lv)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bound check excludes the footer row, whose position equals mPhotos.size(); mPhotos is
		// null until the first successful load.
		if (mPhotos != null && position < mPhotos.size()) {
			Intent intent = new Intent(activity, LivePhotoViewerAct.class);
			// The viewer gets the whole list plus the tapped index so it can page to neighbouring
			// photos; no type extra is set, so the viewer uses its default photo-list mode.
			intent.putParcelableArrayListExtra("photos", LivePhotoViewerAct.convertPhotos(mPhotos));
			intent.putExtra("pos", position);
			startActivity(intent);
		}
	}

	@Override
	public void showPhotoList(List<Photo> photos) {
		LogUtil.logDebug(TAG, "onPhotoListSuccessResp");
		mSwipeRefreshLayout.setRefreshing(false);
		mSwipeRefreshLayout.setLoading(false);
		setFooterState(2, mTvMore, mProgressBar);

		mPhotos = photos;
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void showLoadFailed() {
		LogUtil.logDebug(TAG, "onPhotoListFailedResp");
		// Unlike success and empty, a failure leaves mPhotos and the loading flag untouched, so
		// the previous list stays on screen.
		mSwipeRefreshLayout.setRefreshing(false);
		setFooterState(4, mTvMore, mProgressBar);
	}

	@Override
	public void showEmpty() {
		LogUtil.logDebug(TAG, "onPhotoListEmpeyResp");
		mSwipeRefreshLayout.setRefreshing(false);
		mSwipeRefreshLayout.setLoading(false);
		setFooterState(2, mTvMore, mProgressBar);
		// Clearing the list makes getCount return 0, so the list shows no rows.
		mPhotos = null;
		mAdapter.notifyDataSetChanged();
		Toast.makeText(activity, "该相册没有照片", Toast.LENGTH_SHORT).show();
	}


	class PhotoAdapter extends BaseAdapter {

		private Context context;
		private final int firstViewType = 0;
		private final int otherViewType = 1;

		public PhotoAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return mPhotos == null ? 0 : mPhotos.size();
		}

		@Override
		public Object getItem(int position) {
			// This returns the position itself rather than a Photo; getView reads mPhotos
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return Long.valueOf(position);
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Position 0 is type 0 and every other row is type 1, matching the two types declared
			// in getViewTypeCount; ListView only recycles views between rows of the same type.
			if (position == 0) {
				return firstViewType;
			} else {
				return otherViewType;
			}
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Only a null view is inflated fresh; a recycled row is reused, and its image and
			// description are rebound every time.
			if (view == null) {
				view = View.inflate(context, R.layout.item_livephoto, null);
			}

			ImageView iv = (ImageView) view.findViewById(R.id.item_livealbum_iv);
			TextView desc = (TextView) view.findViewById(R.id.item_livealbum_title);
			Photo photo = mPhotos.get(position);
			ImageLoader.getInstance().display(activity, photo.purl, iv);
			desc.setText(photo.d);
			return view;
		}
	}
}
