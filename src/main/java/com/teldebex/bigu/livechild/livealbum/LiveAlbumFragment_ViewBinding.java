/*
 * Wires a LiveAlbumFragment to its inflated layout. The constructor finds the list, swipe layout
 * and title by id, stores them in the fragment's fields, and routes list item clicks to
 * onItemClick and back clicks to onBack. unbind reverses this by clearing those fields and both
 * listeners; a second call throws IllegalStateException because target is already null.
 */
package com.teldebex.bigu.livechild.livealbum;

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

public class LiveAlbumFragment_ViewBinding<T extends LiveAlbumFragment> implements Unbinder {
  protected T target;

  /**
   * The two views that received listeners, kept so unbind can remove them.
   */
  private View backView;

  private View listView;

  @UiThread
  public LiveAlbumFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.frag_livealbum_lv, "field 'mLv' and method 'onItemClick'");
    target.mLv = Utils.castView(view, R.id.frag_livealbum_lv, "field 'mLv'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
        AdapterView<?> parent,
        View itemView,
        int position,
        long id
      ) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap does not run onBack twice.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLv = null;
    target.mSwipeRefreshLayout = null;
    target.mTvTitle = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Clearing target last makes any later unbind fail the check above.
    this.target = null;
  }
}
