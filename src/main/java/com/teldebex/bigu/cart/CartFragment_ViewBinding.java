/*
 * ButterKnife binder for CartFragment: the constructor looks up the required tv_title view into
 * mTvTitle and gives the back view a debouncing click listener that calls onBack. unbind clears
 * the field, the listener and its own target, so a second unbind throws IllegalStateException.
 */
package com.teldebex.bigu.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

public class CartFragment_ViewBinding<T extends CartFragment> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public CartFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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

    target.mTvTitle = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
