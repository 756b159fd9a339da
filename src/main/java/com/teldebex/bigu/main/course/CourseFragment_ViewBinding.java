/*
 * Binds CourseFragment's views and click handlers to an inflated layout. The constructor looks up
 * each required view, casts it into the fragment's fields and attaches debounced click listeners
 * that call onTeacher, onFeedback and onAllClass. The four view fields keep the clickable views so
 * unbind can detach their listeners, null the fragment's fields and release the target.
 */
package com.teldebex.bigu.main.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.teldebex.bigu.widget.LinearLayout4LV;

public class CourseFragment_ViewBinding<T extends CourseFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listeners from these views.
     */
    private View view2131558621;
    private View view2131558623;
    private View view2131558631;
    private View view2131558635;

    @UiThread
    public CourseFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The teacher image is both a bound field and a click target, so one lookup serves both;
        // findRequiredView throws, with this description in the message, when the view is missing.
        view = Utils.findRequiredView(source, R.id.frag_course_iv_teacher, "field 'mIvTeacher' and method 'onTeacher'");
        target.mIvTeacher = Utils.castView(view, R.id.frag_course_iv_teacher, "field 'mIvTeacher'", ImageView.class);
        view2131558621 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTeacher();
            }
        });
        target.mTeacherBanner = Utils.findRequiredViewAsType(source, R.id.frag_teacher_iv_campus, "field 'mTeacherBanner'", ConvenientBanner.class);
        target.mConvenientBanner = Utils.findRequiredViewAsType(source, R.id.frag_course_iv_campus, "field 'mConvenientBanner'", ConvenientBanner.class);
        target.mFeedBackBanner = Utils.findRequiredViewAsType(source, R.id.frag_feedback_iv_campus, "field 'mFeedBackBanner'", ConvenientBanner.class);
        target.mCourseLv = Utils.findRequiredViewAsType(source, R.id.frag_course_lv_course, "field 'mCourseLv'", LinearLayout4LV.class);
        target.mLLClassContent = Utils.findRequiredViewAsType(source, R.id.frag_course_ll_class_content, "field 'mLLClassContent'", LinearLayout.class);
        // The teacher button shares onTeacher with the image, so either one opens the first
        // teacher's page.
        view = Utils.findRequiredView(source, R.id.frag_course_btn_teacher, "method 'onTeacher'");
        view2131558623 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTeacher();
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_feedback_tv_free_more, "method 'onFeedback'");
        view2131558631 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFeedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_class_tv_free_more, "method 'onAllClass'");
        view2131558635 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAllClass();
            }
        });


    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling these fields means the fragment no longer holds the views.
        target.mIvTeacher = null;
        target.mTeacherBanner = null;
        target.mConvenientBanner = null;
        target.mFeedBackBanner = null;
        target.mCourseLv = null;
        target.mLLClassContent = null;

        view2131558621.setOnClickListener(null);
        view2131558621 = null;
        view2131558623.setOnClickListener(null);
        view2131558623 = null;
        view2131558631.setOnClickListener(null);
        view2131558631 = null;
        view2131558635.setOnClickListener(null);
        view2131558635 = null;


        // Clearing target last marks the binding as released for the check at the start of unbind.
        this.target = null;
    }
}
