/*
 * Binds MeFragment's annotated view fields and click handlers to an inflated root view, and undoes
 * this in unbind. The constructor looks up each required view by id, and Butter Knife throws if
 * one is missing or has the wrong type. Four views get a DebouncingOnClickListener that calls the
 * matching fragment method; it drops a second tap that arrives before the first one's click has
 * finished. Those four views are kept so that unbind can detach their listeners, and unbind may be
 * called only once.
 */
package com.teldebex.bigu.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  protected T target;

  private View settingView;

  private View playView;

  private View userInfoView;

  private View moreView;

  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.me_frag_iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.me_frag_tv_nickname, "field 'mTvNickname'", TextView.class);
    target.meTvPhone = Utils.findRequiredViewAsType(source, R.id.me_frag_tv_phone, "field 'meTvPhone'", TextView.class);
    // The description string appears only in the error Butter Knife throws when the view cannot be
    // found or cast.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'mIvSetting' and method 'onSetting'");
    target.mIvSetting = Utils.castView(view, R.id.iv_right, "field 'mIvSetting'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetting();
      }
    });
    target.mMusicLv = Utils.findRequiredViewAsType(source, R.id.frag_me_lv_music, "field 'mMusicLv'", MusicListView.class);
    view = Utils.findRequiredView(source, R.id.frag_me_iv_play, "field 'mIvPlay' and method 'onMusic'");
    target.mIvPlay = Utils.castView(view, R.id.frag_me_iv_play, "field 'mIvPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMusic();
      }
    });
    target.mIvAnim = Utils.findRequiredViewAsType(source, R.id.frag_me_iv_anim, "field 'mIvAnim'", ImageView.class);
    target.mModuleLv = Utils.findRequiredViewAsType(source, R.id.frag_me_lv_module, "field 'mModuleLv'", MusicListView.class);
    target.mSv = Utils.findRequiredViewAsType(source, R.id.me_frag_sv, "field 'mSv'", ScrollView.class);
    // The header row and the "more" view get click handlers but are not stored in fragment fields.
    view = Utils.findRequiredView(source, R.id.me_frag_rl, "method 'onUserInfoEdit'");
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserInfoEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_me_tv_music_more, "method 'onMoreMusic'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreMusic();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mTvNickname = null;
    target.meTvPhone = null;
    target.mIvSetting = null;
    target.mMusicLv = null;
    target.mIvPlay = null;
    target.mIvAnim = null;
    target.mModuleLv = null;
    target.mSv = null;

    // Listeners are removed before the references are dropped so the views stop calling into the
    // fragment.
    settingView.setOnClickListener(null);
    settingView = null;
    playView.setOnClickListener(null);
    playView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    moreView.setOnClickListener(null);
    moreView = null;

    this.target = null;
  }
}
