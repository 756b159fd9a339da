/*
 * Wires GoodsFragment to its inflated layout in the ButterKnife style. The constructor finds each
 * required view by id, fills the two TextView fields and forwards clicks on three views to
 * onShopClick, onAddShopClick and onBack. unbind undoes all of it, nulling the fields and
 * listeners, and may be called only once.
 */
package com.teldebex.bigu.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

public class GoodsFragment_ViewBinding<T extends GoodsFragment> implements Unbinder {
  protected T target;

  private View shopView;

  private View addShopView;

  private View backView;

  @UiThread
  public GoodsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field or method, when the
    // layout lacks the id.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvShopPoint = Utils.findRequiredViewAsType(source, R.id.tv_frag_market_point, "field 'mTvShopPoint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_frag_goodsdetail_shop, "method 'onShopClick'");
    shopView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // its reset is posted on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShopClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_goodsdetail_addshop, "method 'onAddShopClick'");
    addShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddShopClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws because target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvShopPoint = null;

    shopView.setOnClickListener(null);
    shopView = null;
    addShopView.setOnClickListener(null);
    addShopView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
