/*
 * Binds NicknameFragment's views for ButterKnife: the constructor fills the fragment's annotated
 * fields from the inflated layout and routes back clicks to onBack, and unbind reverses all of it.
 * ButterKnife.bind(this, view) in the fragment creates one of these per view.
 */
package com.teldebex.bigu.nickname;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

public class NicknameFragment_ViewBinding<T extends NicknameFragment> implements Unbinder {
    protected T target;

    private View backView;

    @UiThread
    public NicknameFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Find required view by id
        target.mEdNickname = Utils.findRequiredViewAsType(source, R.id.nickname_frag_ed_nickname, "field 'mEdNickname'", EditText.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);

        backView = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
        // Debounced so a quick double tap does not call onBack twice.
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
        // A second unbind fails fast instead of nulling the fields again.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.mEdNickname = null;
        target.mTvTitle = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
