/*
 * Connects MusicFragment's view fields to the views with matching ids in the inflated layout and
 * wires the play image to onMusic and the back view to onBack. The constructor does all lookups
 * and listener setup; unbind reverses it by nulling the fields, removing both listeners and
 * dropping the target.
 */
package com.teldebex.bigu.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

public class MusicFragment_ViewBinding<T extends MusicFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View playView;

  private View backView;

  @UiThread
  public MusicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field or method name when the layout lacks that
    // id.
    target.mMusicLv = Utils.findRequiredViewAsType(source, R.id.frag_music_lv_music, "field 'mMusicLv'", ListView.class);
    // The play image is both a bound field and the click target for onMusic.
    view = Utils.findRequiredView(source, R.id.frag_music_iv_play, "field 'mIvPlay' and method 'onMusic'");
    target.mIvPlay = Utils.castView(view, R.id.frag_music_iv_play, "field 'mIvPlay'", ImageView.class);
    playView = view;
    // A debouncing listener ignores rapid repeat clicks, so a double tap does not toggle playback
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMusic();
      }
    });
    target.mIvAnim = Utils.findRequiredViewAsType(source, R.id.frag_music_iv_anim, "field 'mIvAnim'", ImageView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.frag_music_tv_sb, "field 'mSeekBar'", SeekBar.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.frag_music_tv_name, "field 'mTvName'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.frag_music_tv_time, "field 'mTvTime'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    // The back view has no field; it is looked up only to attach onBack.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMusicLv = null;
    target.mIvPlay = null;
    target.mIvAnim = null;
    target.mSeekBar = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.mTvTitle = null;
    target.viewLine = null;

    // Removing listeners stops the views from keeping the fragment reachable through their
    // callbacks.
    playView.setOnClickListener(null);
    playView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
