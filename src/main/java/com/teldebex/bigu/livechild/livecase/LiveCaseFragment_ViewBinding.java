/*
 * Connects LiveCaseFragment's annotated fields to the views of its inflated layout and routes
 * clicks on the back view to onBack. The constructor looks each view up by id and fails with a
 * message naming the field when a view is missing or has the wrong type. unbind nulls those fields
 * and detaches the click listener; it works once, and a second call throws IllegalStateException.
 */
package com.teldebex.bigu.livechild.livecase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

import com.teldebex.bigu.widget.MySwipeRefreshLayout;

public class LiveCaseFragment_ViewBinding<T extends LiveCaseFragment> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public LiveCaseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mLv = Utils.findRequiredViewAsType(source, R.id.frag_livecase_lv, "field 'mLv'", ListView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    backView = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    // Butter Knife's debouncing listener drops a click that follows another too closely, so a
    // double tap does not run onBack twice.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLv = null;
    target.mSwipeRefreshLayout = null;
    target.mTvTitle = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
