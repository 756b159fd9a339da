/*
 * Binds NotificationFragment's title, list and refresh layout fields from the inflated view and
 * routes back clicks to onBack. unbind clears those fields and the click listener so the fragment
 * stops referencing the views.
 */
package com.teldebex.bigu.notification;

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

public class NotificationFragment_ViewBinding<T extends NotificationFragment> implements Unbinder {
    protected T target;

    private View backView;

    @UiThread
    public NotificationFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Find required view by id
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLv = Utils.findRequiredViewAsType(source, R.id.fragment_notification_lv, "field 'mLv'", ListView.class);
        // Each lookup throws if the id is missing or the view is of another type, and the message
        // names the field.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);

        backView = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
        // Debouncing keeps a rapid double tap from calling onBack, and so finish, twice.
        backView.setOnClickListener(new DebouncingOnClickListener() {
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
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mLv = null;
        target.mSwipeRefreshLayout = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
