/*
 * Binds UserInfoFragment to its layout. The constructor looks up each required view, stores it in
 * the fragment's fields, and attaches debounced click listeners that call the fragment's handlers.
 * unbind reverses this by nulling the fields, detaching the listeners and clearing target. Because
 * target is cleared last, a second unbind fails.
 */
package com.teldebex.bigu.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

public class UserInfoFragment_ViewBinding<T extends UserInfoFragment> implements Unbinder {
  /**
   * The fragment being bound. Once unbind sets it to null, a second unbind is detected and
   * rejected.
   */
  protected T target;

  /**
   * The clickable views are kept here because the back view has no field on the fragment, and the
   * other fields are nulled before their listeners are removed.
   */
  private View backView;

  private View avatarView;

  private View nicknameView;

  private View genderView;

  private View birthdayView;

  private View provinceView;

  @UiThread
  public UserInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type. The quoted text names the field
    // in that error.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.userinfofrag_iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.userinfo_frag_tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.userinfo_frag_tv_gender, "field 'mTvGender'", TextView.class);
    target.mTvProvince = Utils.findRequiredViewAsType(source, R.id.userinfo_frag_tv_province, "field 'mTvProvince'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.userinfo_frag_tv_birthday, "field 'mTvBirthday'", TextView.class);
    // One lookup serves both the field and the click handler, and castView then checks its type.
    view = Utils.findRequiredView(source, R.id.userinfo_frag_rl_province, "field 'userinfoFragRlProvince' and method 'onCity'");
    target.userinfoFragRlProvince = Utils.castView(view, R.id.userinfo_frag_rl_province, "field 'userinfoFragRlProvince'", RelativeLayout.class);
    provinceView = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
    // main thread, so a quick double tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCity();
      }
    });
    target.mTvtitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.userinfofrag_rl_avatar, "field 'userinfofragRlAvatar' and method 'onAvatar'");
    target.userinfofragRlAvatar = Utils.castView(view, R.id.userinfofrag_rl_avatar, "field 'userinfofragRlAvatar'", RelativeLayout.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_frag_rl_nickname, "field 'userinfoFragRlNickname' and method 'onNickname'");
    target.userinfoFragRlNickname = Utils.castView(view, R.id.userinfo_frag_rl_nickname, "field 'userinfoFragRlNickname'", RelativeLayout.class);
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNickname();
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_frag_rl_gender, "field 'userinfoFragRlGender' and method 'onGender'");
    target.userinfoFragRlGender = Utils.castView(view, R.id.userinfo_frag_rl_gender, "field 'userinfoFragRlGender'", RelativeLayout.class);
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_frag_rl_birthday, "field 'userinfoFragRlBirthday' and method 'onAge'");
    target.userinfoFragRlBirthday = Utils.castView(view, R.id.userinfo_frag_rl_birthday, "field 'userinfoFragRlBirthday'", RelativeLayout.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAge();
      }
    });
    // The back view gets only a click handler and has no field on the fragment.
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
    // Rejects a second unbind, since target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding views after unbind.
    target.mIvAvatar = null;
    target.mTvNickname = null;
    target.mTvGender = null;
    target.mTvProvince = null;
    target.mTvBirthday = null;
    target.userinfoFragRlProvince = null;
    target.mTvtitle = null;
    target.userinfofragRlAvatar = null;
    target.userinfoFragRlNickname = null;
    target.userinfoFragRlGender = null;
    target.userinfoFragRlBirthday = null;

    // Detaching the listeners stops the views from reaching the fragment through the anonymous
    // handlers.
    provinceView.setOnClickListener(null);
    provinceView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    genderView.setOnClickListener(null);
    genderView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
