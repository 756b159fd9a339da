/*
 * Finds the avatar fragment's views by id, stores them in its fields and attaches debounced click
 * listeners that call selectAvatar and uploadAvatar; unbind clears those fields and listeners
 * again. Construction fails if any of the three views is missing from the layout. unbind may run
 * only once, because a second call finds target cleared and throws IllegalStateException.
 */
package com.teldebex.bigu.avatar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

public class AvatarFragment_ViewBinding<T extends AvatarFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment's
   * fields have been nulled.
   */
  private View avatarBtnView;

  private View uploadBtnView;

  @UiThread
  public AvatarFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.avatar_btn, "field 'mAvatarBtn' and method 'selectAvatar'");
    target.mAvatarBtn = Utils.castView(view, R.id.avatar_btn, "field 'mAvatarBtn'", Button.class);
    avatarBtnView = view;
    // DebouncingOnClickListener ignores clicks that arrive while a click is still being handled,
    // so a double tap does not run selectAvatar twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAvatar();
      }
    });
    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'mAvatarImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.avatar_btn_upload, "field 'mUploadBtn' and method 'uploadAvatar'");
    target.mUploadBtn = Utils.castView(view, R.id.avatar_btn_upload, "field 'mUploadBtn'", Button.class);
    uploadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadAvatar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarBtn = null;
    target.mAvatarImg = null;
    target.mUploadBtn = null;

    avatarBtnView.setOnClickListener(null);
    avatarBtnView = null;
    uploadBtnView.setOnClickListener(null);
    uploadBtnView = null;

    this.target = null;
  }
}
