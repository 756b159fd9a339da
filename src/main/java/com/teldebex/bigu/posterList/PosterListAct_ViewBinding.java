/*
 * Binds PosterListAct's views: the constructor finds the title view and wires tv_tip, btn_right
 * and back to the activity's onGoSendNewPoster and onBack through debouncing click listeners, and
 * unbind clears each field and listener it set so the activity and views can be released.
 */
package com.teldebex.bigu.posterList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

public class PosterListAct_ViewBinding<T extends PosterListAct> implements Unbinder {
	protected T target;

	private View tipView;
	private View btnRightView;
	private View backView;

	@UiThread
	public PosterListAct_ViewBinding(T target, View source) {
		this.target = target;

		// The description string names the bound field or method in the error raised when the
		// required view is absent from source.
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		tipView = Utils.findRequiredView(source, R.id.tv_tip, "method 'onGoSendNewPoster'");
		tipView.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onGoSendNewPoster();
			}
		});
		btnRightView = Utils.findRequiredView(source, R.id.btn_right, "method 'onGoSendNewPoster'");
		btnRightView.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onGoSendNewPoster();
			}
		});
		backView = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
		backView.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onBack();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTvTitle = null;

		tipView.setOnClickListener(null);
		tipView = null;
		btnRightView.setOnClickListener(null);
		btnRightView = null;
		backView.setOnClickListener(null);
		backView = null;

		this.target = null;
	}
}
