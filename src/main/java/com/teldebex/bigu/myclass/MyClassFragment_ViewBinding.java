/*
 * Binds MyClassFragment's three annotated view fields and its back button after the layout is
 * inflated, and clears them again in unbind. The constructor looks each view up by id and throws
 * if one is missing or of the wrong type; the back button's click goes through a debouncing
 * listener to onBack. unbind may run once: a second call throws because target is already null.
 */
package com.teldebex.bigu.myclass;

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

public class MyClassFragment_ViewBinding<T extends MyClassFragment> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public MyClassFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.fragment_myclass_lv, "field 'mLv'", ListView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    backView = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mLv = null;
    target.mSwipeRefreshLayout = null;

    // Removes the listener so the button no longer holds a reference to the target.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
