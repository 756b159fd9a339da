/*
 * Shows the login screen in full screen and passes the launching intent's IN_LOGIN string extra on
 * to LoginFragment. The fragment uses it to set the back button's visibility and to decide where a
 * successful login goes.
 */
package com.teldebex.bigu.login;

import android.os.Bundle;
import android.view.WindowManager;

import com.teldebex.bigu.BaseAct;

/**
 * 登录页面
 *
 */
public class LoginAct extends BaseAct {

    public static final String LOGIN_FROM_SPLASH = "SPLASH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bundle bundle = new Bundle();
        bundle.putString("IN_LOGIN", this.getIntent().getStringExtra("IN_LOGIN"));
        addFragment(LoginFragment.class, bundle);
    }
}
