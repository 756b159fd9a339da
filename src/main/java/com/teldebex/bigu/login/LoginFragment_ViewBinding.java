/*
 * Wires LoginFragment's four views for ButterKnife. The constructor looks up each required view in
 * the inflated layout, stores it in the fragment's package-visible field and attaches a click
 * listener that calls the matching fragment method. The view references kept here exist so unbind
 * can detach those listeners. unbind may run only once; a second call throws.
 */
package com.teldebex.bigu.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daoyibigu.R;

/**
 * ButterKnife view binding for {@link LoginFragment}.
 */
public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {

    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Kept separately from the fragment's fields because unbind clears those before it removes the
     * listeners.
     */
    private View codeButtonView;
    private View loginButtonView;
    private View backView;
    private View protocolView;

    @UiThread
    public LoginFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and
        // names the field in its message.
        target.mPhoneEd = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'mPhoneEd'", EditText.class);
        target.mCodeEd = Utils.findRequiredViewAsType(source, R.id.login_code_ed, "field 'mCodeEd'", EditText.class);

        // The two-step lookup keeps the untyped View for the listener and casts a typed copy for
        // the field.
        View mCodeBtnView = Utils.findRequiredView(source, R.id.login_code_btn, "field 'mCodeBtn' and method 'onSendCode'");
        target.mCodeBtn = Utils.castView(mCodeBtnView, R.id.login_code_btn, "field 'mCodeBtn'", Button.class);
        this.codeButtonView = mCodeBtnView;
        // DebouncingOnClickListener drops clicks that arrive before its previous click has been
        // released on the main loop, so a double tap does not call onSendCode twice.
        mCodeBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendCode();
            }
        });

        View mLoginBtnView = Utils.findRequiredView(source, R.id.login_login_btn, "field 'mLoginBtn' and method 'onLogin'");
        target.mLoginBtn = Utils.castView(mLoginBtnView, R.id.login_login_btn, "field 'mLoginBtn'", Button.class);
        this.loginButtonView = mLoginBtnView;
        mLoginBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogin();
            }
        });

        View mIvBackView = Utils.findRequiredView(source, R.id.back, "field 'mIvBack' and method 'onBack'");
        target.mIvBack = Utils.castView(mIvBackView, R.id.back, "field 'mIvBack'", ImageView.class);
        this.backView = mIvBackView;
        mIvBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });

        View mTvProtocolView = Utils.findRequiredView(source, R.id.login_protocol_tv, "field 'mTvProtocol' and method 'onReadMeReq'");
        target.mTvProtocol = Utils.castView(mTvProtocolView, R.id.login_protocol_tv, "field 'mTvProtocol'", TextView.class);
        this.protocolView = mTvProtocolView;
        mTvProtocolView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReadMeReq();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Fails fast on a second unbind instead of working with views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPhoneEd = null;
        target.mCodeEd = null;
        target.mCodeBtn = null;
        target.mLoginBtn = null;
        target.mIvBack = null;
        target.mTvProtocol = null;

        // Removing the listeners drops their references to the fragment, so a view that outlives
        // it cannot call into it.
        codeButtonView.setOnClickListener(null);
        codeButtonView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        backView.setOnClickListener(null);
        backView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
        this.target = null;
    }
}
