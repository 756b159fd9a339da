/*
 * Binds CourseWebFragment's annotated fields and click handlers to views inside a given root view,
 * and undoes that in unbind. The constructor finds each required view, casts it where the field
 * has a type, and stores each clickable view in a field of its own. It also attaches a
 * DebouncingOnClickListener that calls the matching fragment method. unbind clears the fragment's
 * fields and these listeners, and it may run only once per binding.
 */
package com.teldebex.bigu.courseweb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

public class CourseWebFragment_ViewBinding<T extends CourseWebFragment> implements Unbinder {
    protected T target;

    private View refreshView;
    private View lookCourseView;
    private View backView;
    private View freeCallView;
    private View shareView;

    @UiThread
    public CourseWebFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh' and method 'refresh'");
        target.btnRefresh = Utils.castView(view, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
        refreshView = view;
        // DebouncingOnClickListener filters repeated clicks before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refresh();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRlFunction = Utils.findRequiredViewAsType(source, R.id.rl_frag_courseweb_function, "field 'mRlFunction'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_courseweb_lookcourse, "field 'mBtnCourseLook' and method 'onLookcourse'");
        target.mBtnCourseLook = Utils.castView(view, R.id.btn_courseweb_lookcourse, "field 'mBtnCourseLook'", Button.class);
        lookCourseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLookcourse();
            }
        });
        target.placebottomView = Utils.findRequiredView(source, R.id.view_place_bottom, "field 'placebottomView'");
        // view_place is bound here as well, and the fragment later reassigns the same view by id
        // in onCreateView.
        target.viewPlace = Utils.findRequiredView(source, R.id.view_place, "field 'viewPlace'");
        target.llCoursewebPlace = Utils.findRequiredViewAsType(source, R.id.ll_courseweb, "field 'llCoursewebPlace'", LinearLayout.class);
        // Views that have only a click method get no fragment field; the binding keeps them itself
        // so that unbind can remove their listeners.
        view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_frag_courseweb_phone, "method 'onFreeCall'");
        freeCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFreeCall();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share, "method 'share'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnRefresh = null;
        target.mTvTitle = null;
        target.mRlFunction = null;
        target.mBtnCourseLook = null;
        target.placebottomView = null;
        target.viewPlace = null;
        target.llCoursewebPlace = null;

        // Removing the listeners stops these views from referencing the fragment through the
        // anonymous click classes.
        refreshView.setOnClickListener(null);
        refreshView = null;
        lookCourseView.setOnClickListener(null);
        lookCourseView = null;
        backView.setOnClickListener(null);
        backView = null;
        freeCallView.setOnClickListener(null);
        freeCallView = null;
        shareView.setOnClickListener(null);
        shareView = null;

        this.target = null;
    }
}
