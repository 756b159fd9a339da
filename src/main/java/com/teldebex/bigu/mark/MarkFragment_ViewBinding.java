/*
 * Binds MarkFragment's title view and back button for ButterKnife. The constructor sets mTvTitle
 * from the source view and wires the back view to onBack through a debouncing click listener; a
 * missing required id makes binding fail. unbind clears the field, the listener and the target,
 * and a second unbind throws IllegalStateException.
 */
package com.teldebex.bigu.mark;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

public class MarkFragment_ViewBinding<T extends MarkFragment> implements Unbinder {
    protected T target;

    private View backView;

    @UiThread
    public MarkFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        
        backView = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
