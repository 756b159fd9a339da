/*
 * Binds CourseClassInfoAct's views for ButterKnife. The constructor looks up five views by id and
 * stores them in the activity's fields. It also attaches click handlers to four more views that
 * call onBack, onCCContentPhone, onCCContentWords and ccinfoSingupClick. unbind reverses this: it
 * clears the fields, removes the listeners and releases the target, so a second call throws.
 */
package com.teldebex.bigu.courseclassinfos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

import com.teldebex.bigu.widget.StickyScrollView;

public class CourseClassInfoAct_ViewBinding<T extends CourseClassInfoAct> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View viewBack;

  private View viewPhone;

  private View viewWords;

  private View viewSignup;

  @UiThread
  public CourseClassInfoAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRgCourseinfoTab = Utils.findRequiredViewAsType(source, R.id.rg_courseinfo_tab, "field 'mRgCourseinfoTab'", RadioGroup.class);
    target.mTvMonery = Utils.findRequiredViewAsType(source, R.id.tv_frag_cccontent_monery, "field 'mTvMonery'", TextView.class);
    target.mSSv = Utils.findRequiredViewAsType(source, R.id.sv_courseinfos, "field 'mSSv'", StickyScrollView.class);
    target.bgView = Utils.findRequiredView(source, R.id.view_bg, "field 'bgView'");
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the method for that error message.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    viewBack = view;
    // DebouncingOnClickListener drops further clicks that arrive before the first one has been
    // handled, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_frag_cccontent_phone, "method 'onCCContentPhone'");
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCCContentPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_frag_cccontent_words, "method 'onCCContentWords'");
    viewWords = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCCContentWords();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ccinfo_singup, "method 'ccinfoSingupClick'");
    viewSignup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ccinfoSingupClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; calling it twice is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mRgCourseinfoTab = null;
    target.mTvMonery = null;
    target.mSSv = null;
    target.bgView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewWords.setOnClickListener(null);
    viewWords = null;
    viewSignup.setOnClickListener(null);
    viewSignup = null;

    this.target = null;
  }
}
