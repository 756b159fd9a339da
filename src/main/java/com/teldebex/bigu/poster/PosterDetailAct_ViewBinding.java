/*
 * Connects PosterDetailAct's fields to the views of its layout and sends clicks on five views to
 * its handler methods. The constructor looks up each view by id in source and assigns the typed
 * fields. It also keeps every clicked view in its own field so that unbind can later remove the
 * listener. unbind then nulls the target's fields and its own, and it may be called only once.
 */
package com.teldebex.bigu.poster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

import com.teldebex.bigu.widget.MySwipeRefreshLayout;

public class PosterDetailAct_ViewBinding<T extends PosterDetailAct> implements Unbinder {
  /**
   * Becomes null after unbind, so a second unbind sees null and throws.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View picButton;

  private View sendButton;

  private View backButton;

  private View likeButton;

  private View reportButton;

  @UiThread
  public PosterDetailAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when the id is missing from source, so a layout without one
    // of these views fails at bind time.
    target.mEdCommdent = Utils.findRequiredViewAsType(source, R.id.timelinedetail_ed_commdent, "field 'mEdCommdent'", EditText.class);
    // The pic and send views share target.onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.timelinedetail_btn_pic, "field 'mIvPic' and method 'onClick'");
    target.mIvPic = Utils.castView(view, R.id.timelinedetail_btn_pic, "field 'mIvPic'", ImageView.class);
    picButton = view;
    // DebouncingOnClickListener ignores a further click that arrives before its reset runs, so a
    // quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.timelinedetail_btn_send, "field 'mIvSend' and method 'onClick'");
    target.mIvSend = Utils.castView(view, R.id.timelinedetail_btn_send, "field 'mIvSend'", ImageView.class);
    sendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llEditContainer = Utils.findRequiredViewAsType(source, R.id.ll_edit_container, "field 'llEditContainer'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.timelinedetail_lv_comments, "field 'mLv'", ListView.class);
    target.bgView = Utils.findRequiredView(source, R.id.view_bg, "field 'bgView'");
    // The back view has no field; its clicks go to onBackPressed, so tapping it acts like the
    // system back key.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackPressed'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_like, "method 'onLikeClick'");
    likeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_report, "method 'onReportClick'");
    reportButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReportClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdCommdent = null;
    target.mIvPic = null;
    target.mIvSend = null;
    target.llEditContainer = null;
    target.mSwipeRefreshLayout = null;
    target.mLv = null;
    target.bgView = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the target.
    picButton.setOnClickListener(null);
    picButton = null;
    sendButton.setOnClickListener(null);
    sendButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
    likeButton.setOnClickListener(null);
    likeButton = null;
    reportButton.setOnClickListener(null);
    reportButton = null;

    this.target = null;
  }
}
