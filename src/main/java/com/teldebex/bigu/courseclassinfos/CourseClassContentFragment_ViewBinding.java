/*
 * ButterKnife binder that fills mLLCourseInfos from the required ll_course_infos view and clears
 * it in unbind; unbind also nulls its target, so a second call throws IllegalStateException.
 */
package com.teldebex.bigu.courseclassinfos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

public class CourseClassContentFragment_ViewBinding<T extends CourseClassContentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseClassContentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mLLCourseInfos = Utils.findRequiredViewAsType(source, R.id.ll_course_infos, "field 'mLLCourseInfos'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLLCourseInfos = null;

    this.target = null;
  }
}
