/*
 * Binds NewsFragment's views and clicks. The constructor looks up the title, share, mark, refresh
 * and back views in the inflated layout and stores them in the fragment's fields. It also sets
 * debounced click listeners that call onShare, onCollect, refresh and onBack. Each clicked view is
 * kept so that unbind can remove its listener. Unbind also clears the fragment fields and the
 * target.
 */
package com.teldebex.bigu.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

public class NewsFragment_ViewBinding<T extends NewsFragment> implements Unbinder
{
    /**
     * Non-null between construction and unbind, and unbind uses it to detect a second call.
     */
    protected T target;

    private View shareView;
    private View markView;
    private View refreshView;
    private View backView;

    /**
     * A required view missing from the layout makes the lookup throw, with the quoted field and
     * method description in the message.
     */
    @UiThread public NewsFragment_ViewBinding(final T target, View source)
    {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onShare'");
        target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", ImageView.class);
        shareView = view;
        // The debouncing listener drops rapid repeat clicks, so one tap sends one mark or share.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View view)
            {
                target.onShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_mark, "field 'btnMark' and method 'onCollect'");
        target.btnMark = Utils.castView(view, R.id.btn_mark, "field 'btnMark'", ImageView.class);
        markView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View view)
            {
                target.onCollect();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh' and method 'refresh'");
        target.btnRefresh = Utils.castView(view, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View view)
            {
                target.refresh();
            }
        });
        // Back has no field, only a click method, so only its view is kept for unbinding.
        view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View view)
            {
                target.onBack();
            }
        });
    }

    @CallSuper @Override public void unbind()
    {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.btnShare = null;
        target.btnMark = null;
        target.btnRefresh = null;

        shareView.setOnClickListener(null);
        shareView = null;
        markView.setOnClickListener(null);
        markView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
