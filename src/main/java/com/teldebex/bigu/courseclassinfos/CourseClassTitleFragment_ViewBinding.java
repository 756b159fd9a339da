/*
 * Binds CourseClassTitleFragment's five views for ButterKnife. The constructor finds each one by
 * id and checks its type; a missing or mistyped view throws. unbind sets those fields back to null
 * and releases the target.
 */
package com.teldebex.bigu.courseclassinfos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

public class CourseClassTitleFragment_ViewBinding<T extends CourseClassTitleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseClassTitleFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvClassTitle = Utils.findRequiredViewAsType(source, R.id.tv_frag_course_class_title, "field 'mTvClassTitle'", TextView.class);
    target.mTvClassLocation = Utils.findRequiredViewAsType(source, R.id.tv_frag_course_class_location, "field 'mTvClassLocation'", TextView.class);
    target.mTvClassPrice = Utils.findRequiredViewAsType(source, R.id.tv_frag_course_class_price, "field 'mTvClassPrice'", TextView.class);
    target.mLLCourseClasses = Utils.findRequiredViewAsType(source, R.id.ll_course_info_classes, "field 'mLLCourseClasses'", LinearLayout.class);
    target.mLLCourseTeachers = Utils.findRequiredViewAsType(source, R.id.ll_course_infos_teachers, "field 'mLLCourseTeachers'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvClassTitle = null;
    target.mTvClassLocation = null;
    target.mTvClassPrice = null;
    target.mLLCourseClasses = null;
    target.mLLCourseTeachers = null;

    this.target = null;
  }
}
