/*
 * Pairs a login view that can show progress with a login presenter that receives JSON message
 * strings; the view is typed on the splash presenter.
 */
package com.teldebex.bigu.ademo;

import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;
import com.teldebex.bigu.splash.SplashContract;

public class LoginContract {

    interface LoginView extends BaseView<SplashContract.Presenter>{
        void showProgress();
    }

    interface LoginPresenter extends BasePresenter {
        void onMessage(String jsonData);
    }

}
