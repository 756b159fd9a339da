/*
 * Keeps the view it was built with, but onMessage and detach do nothing, so no message ever
 * reaches that view.
 */
package com.teldebex.bigu.ademo;

public class LoginPresenterImpl implements LoginContract.LoginPresenter {

    private LoginContract.LoginView view;

    public LoginPresenterImpl(LoginContract.LoginView view) {
        this.view = view;
    }

    @Override
    public void onMessage(String jsonData) {

    }

    @Override
    public void detach() {

    }
}
