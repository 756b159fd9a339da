/*
 * Binds MyCourseFragment's annotated fields and back-button handler to views of an inflated
 * layout, and clears them again. The constructor looks up each required id in source, casts it and
 * assigns it into the fragment. It also attaches a debouncing click listener that calls onBack.
 * unbind reverses all of this and may run only once: a second call finds target null and throws.
 */
package com.teldebex.bigu.mycourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

import com.teldebex.bigu.widget.MySwipeRefreshLayout;

public class MyCourseFragment_ViewBinding<T extends MyCourseFragment> implements Unbinder {
    protected T target;
    private View backView;

    @UiThread
    public MyCourseFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails at once if the id is missing from source or the view has a
        // different type.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLv = Utils.findRequiredViewAsType(source, R.id.fragment_mycourse_lv, "field 'mLv'", ListView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mLv = null;
        target.mSwipeRefreshLayout = null;

        // Dropping the listener releases the anonymous class's reference back to the fragment.
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
