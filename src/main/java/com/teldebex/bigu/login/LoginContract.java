/*
 * Pairs the login presenter with its view. The fragment calls requestCode and login. The presenter
 * answers with validation messages, the start of the countdown, and the code or login outcome
 * carried by RangeMessage and SortMessage.
 */
package com.teldebex.bigu.login;

import com.xs.lib.core.b.RangeMessage;
import com.xs.lib.core.b.SortMessage;
import com.xs.lib.db.entity.MyUserInfo;
import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

public class LoginContract {
    interface Presenter extends BasePresenter {
        void requestCode(String phone);

        void login(String phone, String code);

    }

    interface View extends BaseView<Presenter> {
        void onCodeSent(RangeMessage event);

        void onCodeFailed(RangeMessage event);

        void onLoginSuccess(SortMessage event, MyUserInfo userInfo);

        void onLoginFailed(SortMessage event);

        void showToast(String msg);

        void hideProgress();

        void showMessage(String msg);

        void startCountdown();
    }

}
