/*
 * Binds the views of MyCourseWareViewerAct for ButterKnife. The constructor looks up each required
 * view by id, casts it and assigns it to the matching activity field, then wires the back view's
 * clicks to onBackPressed. unbind reverses this by clearing the fields and the listener, and it
 * may run only once.
 */
package com.teldebex.bigu.mycoursewareviewer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class MyCourseWareViewerAct_ViewBinding<T extends MyCourseWareViewerAct> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public MyCourseWareViewerAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name when the id is absent from the
    // layout or has another type.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.photovieweract_banner, "field 'mBanner'", ConvenientBanner.class);
    target.mTvIndicatorCur = Utils.findRequiredViewAsType(source, R.id.photovieweract_tv_indicator_cur, "field 'mTvIndicatorCur'", TextView.class);
    target.mtTvIndicatorCount = Utils.findRequiredViewAsType(source, R.id.photovieweract_tv_indicator_count, "field 'mtTvIndicatorCount'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.photovieweract_tv_desc, "field 'mTvDesc'", TextView.class);
    target.mFooter = Utils.findRequiredViewAsType(source, R.id.photovieweract_footer, "field 'mFooter'", LinearLayout.class);
    target.mTitler = Utils.findRequiredViewAsType(source, R.id.photovieweract_title, "field 'mTitler'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.courseware_progressbar, "field 'mProgressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackPressed'");
    backView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap reaches onBackPressed and its
    // counter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBanner = null;
    target.mTvIndicatorCur = null;
    target.mtTvIndicatorCount = null;
    target.mTvDesc = null;
    target.mFooter = null;
    target.mTitler = null;
    target.mTvTitle = null;
    target.mProgressbar = null;

    // The stored backView is needed so its listener can be removed after the field has been
    // cleared.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
