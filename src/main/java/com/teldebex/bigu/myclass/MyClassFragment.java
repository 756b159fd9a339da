/*
 * Shows the user's classes in a pull-to-refresh list and opens each class's album or video.
 * loadData and onRefresh ask the presenter for the list, and its callbacks store the list, refresh
 * the adapter, stop the spinner and set the footer state. A tap on a row's video area either plays
 * a cached address or asks the presenter for one; playVideo then caches the address by vid and
 * starts the player. The presenter is created in onCreate and unregistered in onDestroy.
 */
package com.teldebex.bigu.myclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.xs.lib.core.bean.MyClass;
import com.xs.lib.core.bean.VideoResult;
import com.xs.lib.core.util.LogUtil;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.livephoto.LivePhotoAct;
import com.teldebex.bigu.player.VideoPlayerAct;
import com.teldebex.bigu.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyClassFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MyClassContract.MyClassView {

	@BindView(R.id.tv_title)
	TextView mTvTitle;
	@BindView(R.id.fragment_myclass_lv)
	ListView mLv;
	@BindView(R.id.refreshLayout)
	MySwipeRefreshLayout mSwipeRefreshLayout;

	private TextView loadMoreText;
	private ProgressBar loadProgressBar;

	/**
	 * Stays null until the first showClasses call; the adapter's getCount reports 0 rows while it
	 * is null, so the click handlers that index it only run after a list has arrived.
	 */
	private ArrayList<MyClass> myClasses; //我的班级列表项
	private MyClassAdapter adapter;

	private MyClassContract.MyClassPresenter presenter;
	/**
	 * Written only by playVideo and read by playClassVideo, so once an address is fetched a later
	 * tap on the same class starts the player without another request.
	 */
	private Map<String, String> videoUrlCache = new HashMap<>(2); //key-vid,value-视频地址

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new MyClassPresenterImpl(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.logInfo("ContentValues", "onCreateView");
		View view = inflater.inflate(R.layout.frag_myclass, container, false);
		ButterKnife.bind(this, view);
		// The footer is inflated with no parent because addFooterView attaches it to the list; its
		// text and progress bar are driven by setFooterState.
		View footer = inflater.inflate(R.layout.listview_footer, null);
		loadMoreText = (TextView) footer.findViewById(R.id.text_more);
		loadProgressBar = (ProgressBar) footer.findViewById(R.id.load_progress_bar);
		mLv.addFooterView(footer);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtil.logInfo("ContentValues", "onDestroyView");
	}

	@Override
	public void onDestroy() {
		LogUtil.logInfo("ContentValues", "onDestroy");
		// Ends the presenter's event-bus registration; without it the bus would keep delivering
		// responses to a destroyed fragment.
		presenter.unregister();
		super.onDestroy();
	}

	@Override
	protected void loadData() {
		// Footer state 1 is set while the list request is in flight; this class overrides only
		// state 5, and the other numbers are handled by the base setFooterState.
		setFooterState(1, loadMoreText, loadProgressBar);
		presenter.requestClassList();
	}

	@Override
	protected void initViews() {
		mTvTitle.setText("我的班级");
		adapter = new MyClassAdapter(activity.getApplicationContext());
		mLv.setAdapter(adapter);
		mSwipeRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh() {
		LogUtil.logDebug("ContentValues", "onRefresh");
		presenter.requestClassList();
	}

	@Override
	@OnClick(R.id.back)
	public void onBack() {
		activity.finish();
	}

	private void checkIndex(int index) {
		if (myClasses.size() <= index) return;
	}

	/**打开一个班级相册*/
	private void openClassAlbum(int index) {
		// Guards against an out-of-range position, e.g. index 3 when the list now holds 3 classes,
		// which would otherwise throw.
		if (myClasses.size() <= index) return;
		String aid = myClasses.get(index).aid; //班级对应的相册id
		// An empty aid or the value "0" both mean the class has no album yet, so only a notice is
		// shown.
		if (TextUtils.isEmpty(aid)||"0".equals(aid)) {
			Toast.makeText(activity.getApplicationContext(), "该班级相册即将上线", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(activity, LivePhotoAct.class);
			intent.putExtra("mid", myClasses.get(index).aid);
			intent.putExtra("title", myClasses.get(index).n);//班级名称
			activity.startActivity(intent);
		}
	}

	/**播放一个班级视频*/
	private void playClassVideo(int index) {
		if (myClasses.size() <= index) return;
		final String vid = myClasses.get(index).vid; //班级对应的视频id
		//vid=0还没有视频
		if (TextUtils.isEmpty(vid)||"0".equals(vid)) {
			Toast.makeText(activity.getApplicationContext(), "该班级视频即将上线", Toast.LENGTH_LONG).show();
		} else {
			String cacheUrl = videoUrlCache.get(vid);
			// On a cache miss nothing is played now; the player starts later from playVideo once
			// the presenter's response arrives.
			if (TextUtils.isEmpty(cacheUrl)) {
				//提交获取视频地址
				presenter.requestVideoUrl(vid);
				Toast.makeText(activity.getApplicationContext(), "正在获取视频播放地址", Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(activity, VideoPlayerAct.class);
				intent.putExtra("vurl", cacheUrl);
				startActivity(intent);
			}
		}
	}

	/**显示班级列表*/
	@Override
	public void showClasses(List<MyClass> classes) {
		// Keeps the presenter's list object as the adapter's data; the cast throws
		// ClassCastException unless that list is an ArrayList.
		myClasses = (ArrayList<MyClass>) classes;
		adapter.notifyDataSetChanged();
		mSwipeRefreshLayout.setRefreshing(false);
		setFooterState(2, loadMoreText, loadProgressBar);
	}

	/*班级列表请求失败*/
	@Override
	public void showLoadError() {
		mSwipeRefreshLayout.setRefreshing(false);
		setFooterState(4, loadMoreText, loadProgressBar);
	}

	/*没有任何班级*/
	@Override
	public void showNoClass() {
		mSwipeRefreshLayout.setRefreshing(false);
		// State 5 is the case handled by this class's setFooterState override, which sets the
		// no-class footer text.
		setFooterState(5, loadMoreText, loadProgressBar);
		Toast.makeText(activity, "你还没有参加任何班级", Toast.LENGTH_SHORT).show();
	}

	/*请求到视频地址，开始播放*/
	@Override
	public void playVideo(VideoResult video) {
		// The vid is converted with String.valueOf so the key has the same String form as the vid
		// looked up in playClassVideo.
		videoUrlCache.put(String.valueOf(video.vid), video.vu);
		Intent intent = new Intent(activity, VideoPlayerAct.class);
		intent.putExtra("vurl", video.vu);
		startActivity(intent);
	}

	@Override
	public void showVideoUrlError() {
		Toast.makeText(activity.getApplicationContext(), "获取视频地址失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showNoVideo() {
		Toast.makeText(activity.getApplicationContext(), "改班级还没有视频", Toast.LENGTH_SHORT).show();
	}

	/**更新footer的状态提示*/
	@Override
	protected void setFooterState(int state, TextView textView, ProgressBar progressBar) {
		super.setFooterState(state, textView, progressBar);
		switch(state){
			case 5: //没有任何班级
				mNoMoreData = true;
				textView.setText("你还没有参加任何班级");
				textView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				break;
		}
	}



	/**
	 * Reads myClasses straight from the enclosing fragment, so showClasses only has to swap the
	 * field and call notifyDataSetChanged.
	 */
	class MyClassAdapter extends BaseAdapter {
		private Context context;
		public MyClassAdapter(Context c) {
			context = c;
		}
		@Override
		public int getCount() {
			return myClasses == null ? 0 : myClasses.size();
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
			// Recycled rows are reused, and all three click listeners are set again below on every
			// call so that a reused row acts on its new position.
			convertView = convertView == null ? View.inflate(context, R.layout.item_myclass, null) : convertView;
			TextView title = (TextView) convertView.findViewById(R.id.name);
			TextView desc = (TextView) convertView.findViewById(R.id.desc);
			MyClass item = myClasses.get(position);
			title.setText(item.t + "\n" + item.n);
			desc.setText(item.l
					+ "     " + "学员 " + item.c + "\n"
					+ item.bt.replace("-", ".") + "--" + item.et.replace("-", "."));
			convertView.findViewById(R.id.ll_album).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openClassAlbum(position);
				}
			});
			convertView.findViewById(R.id.ll_video).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playClassVideo(position);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkIndex(position);
				}
			});
			return convertView;
		}
	}
}
