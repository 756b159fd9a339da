/*
 * Connects LiveVideoFragment's annotated fields to the views of its inflated layout, forwards list
 * item clicks to onItemClick and back-view clicks to onBack. The constructor looks each view up by
 * id, and a missing view or one of the wrong type fails with a message naming the field or method.
 * unbind nulls the fields, detaches both listeners and clears the target, so a second call throws
 * IllegalStateException.
 */
package com.teldebex.bigu.livechild.livevideo;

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

public class LiveVideoFragment_ViewBinding<T extends LiveVideoFragment> implements Unbinder {
  protected T target;

  private View listView;

  private View backView;

  @UiThread
  public LiveVideoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The list view is looked up once and serves both as mLv and as the source of item clicks.
    // listView keeps its own reference so unbind can still detach the listener after mLv has been
    // nulled.
    view = Utils.findRequiredView(source, R.id.frag_livevideo_lv, "field 'mLv' and method 'onItemClick'");
    target.mLv = Utils.castView(view, R.id.frag_livevideo_lv, "field 'mLv'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Arguments pass through unchanged, so the fragment itself must skip the footer row and
        // any position past its list.
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    backView = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    // Butter Knife's debouncing listener drops a click that comes too soon after another, so a
    // double tap does not finish the activity twice.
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

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
