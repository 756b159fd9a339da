/*
 * Wires SettingsFragment's annotated fields and click handlers to views in the inflated layout,
 * and undoes the wiring in unbind. The constructor looks up each id in source, fails with the
 * given field or method description if a required view is missing or has the wrong type, and
 * stores the view on the target. It keeps the three clickable views so unbind can remove their
 * listeners. After unbind has cleared everything, a second call throws IllegalStateException.
 */
package com.teldebex.bigu.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

public class SettingsFragment_ViewBinding<T extends SettingsFragment> implements Unbinder {
	protected T target;

	private View helpView;

	private View protocolView;

	private View backView;

	@UiThread
	public SettingsFragment_ViewBinding(final T target, View source) {
		this.target = target;

		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.frag_setting_rl_help, "field 'mRlHelp' and method 'onReadMeHelp'");
		target.mRlHelp = Utils.castView(view, R.id.frag_setting_rl_help, "field 'mRlHelp'", RelativeLayout.class);
		helpView = view;
		// DebouncingOnClickListener ignores a further click until the current one has been
		// dispatched, so a quick double tap triggers onReadMeHelp once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onReadMeHelp();
			}
		});
		view = Utils.findRequiredView(source, R.id.frag_setting_protocol_tv, "field 'mProtocolTv' and method 'onReadMeReq'");
		target.mProtocolTv = Utils.castView(view, R.id.frag_setting_protocol_tv, "field 'mProtocolTv'", TextView.class);
		protocolView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onReadMeReq();
			}
		});
		target.mTvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_versioncode, "field 'mTvVersionCode'", TextView.class);
		// The back view has no field on the fragment, only a click handler, so backView is the
		// only reference kept to it.
		view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onBack();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.mTvTitle = null;
		target.mRlHelp = null;
		target.mProtocolTv = null;
		target.mTvVersionCode = null;

		// Removing the listeners drops the anonymous classes' reference to target, so the views no
		// longer hold on to the fragment.
		helpView.setOnClickListener(null);
		helpView = null;
		protocolView.setOnClickListener(null);
		protocolView = null;
		backView.setOnClickListener(null);
		backView = null;

		this.target = null;
	}
}
