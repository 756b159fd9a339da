/*
 * Connects LivePhotoViewerAct to its content view. The constructor looks up each required view by
 * id, casts it to the field's type and writes it into the activity's seven package-visible fields.
 * It then wires the back button through a debouncing click listener to onBackPressed. unbind
 * clears those fields and the listener, and throws IllegalStateException if called again after the
 * target has been cleared.
 */
package com.teldebex.bigu.livephotoviewer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class LivePhotoViewerAct_ViewBinding<T extends LivePhotoViewerAct> implements Unbinder {
	protected T target;

	/**
	 * This reference is kept only so unbind can remove the click listener installed here.
	 */
	private View backView;

	@UiThread
	public LivePhotoViewerAct_ViewBinding(final T target, View source) {
		this.target = target;

		target.mBanner = Utils.findRequiredViewAsType(source, R.id.photovieweract_banner, "field 'mBanner'", ConvenientBanner.class);
		target.mTvIndicatorCur = Utils.findRequiredViewAsType(source, R.id.photovieweract_tv_indicator_cur, "field 'mTvIndicatorCur'", TextView.class);
		target.mTvIndicatorCount = Utils.findRequiredViewAsType(source, R.id.photovieweract_tv_indicator_count, "field 'mTvIndicatorCount'", TextView.class);
		target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.photovieweract_tv_desc, "field 'mTvDesc'", TextView.class);
		target.mFooter = Utils.findRequiredViewAsType(source, R.id.photovieweract_footer, "field 'mFooter'", LinearLayout.class);
		target.mTitler = Utils.findRequiredViewAsType(source, R.id.photovieweract_title, "field 'mTitler'", RelativeLayout.class);
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.back, "method 'onBackPressed'");
		backView = view;
		// The debouncing wrapper filters rapid repeat clicks before onBackPressed is called.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onBackPressed();
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mBanner = null;
		target.mTvIndicatorCur = null;
		target.mTvIndicatorCount = null;
		target.mTvDesc = null;
		target.mFooter = null;
		target.mTitler = null;
		target.mTvTitle = null;

		// The listener is removed before the reference is dropped, so the back view no longer
		// calls into the activity after unbind.
		backView.setOnClickListener(null);
		backView = null;

		this.target = null;
	}
}
