/*
 * Connects LivePhotoFragment to its layout. The constructor finds each required view by id and
 * writes it into the fragment's package-visible fields. It routes list item clicks to onItemClick
 * and back button clicks, through a debouncing listener, to onBack. unbind reverses this by
 * clearing the fields and listeners.
 */
package com.teldebex.bigu.livephoto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

import com.teldebex.bigu.widget.MySwipeRefreshLayout;

public class LivePhotoFragment_ViewBinding<T extends LivePhotoFragment> implements Unbinder {
	protected T target;

	/**
	 * These references are held only so unbind can remove the listeners set here.
	 */
	private View listView;

	private View backView;

	@UiThread
	public LivePhotoFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view = Utils.findRequiredView(source, R.id.frag_livealbum_lv, "field 'mLv' and method 'onItemClick'");
		target.mLv = Utils.castView(view, R.id.frag_livealbum_lv, "field 'mLv'", ListView.class);
		listView = view;
		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				target.onItemClick(parent, itemView, position, id);
			}
		});
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onBack();
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind finds target already null and throws, so each binding can be released
		// once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mLv = null;
		target.mSwipeRefreshLayout = null;
		target.mTvTitle = null;

		((AdapterView<?>) listView).setOnItemClickListener(null);
		listView = null;

		backView.setOnClickListener(null);
		backView = null;

		this.target = null;
	}
}
