/*
 * Pairs the nickname screen's view and presenter: the presenter receives the edited nickname, and
 * the view closes the screen and returns it.
 */
package com.teldebex.bigu.nickname;

import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;
import com.teldebex.bigu.splash.SplashContract;

/**
 * 昵称
 */
public class NicknameContract {
    interface View extends BaseView<SplashContract.Presenter> {
        // 退出页面携带修改的昵称
        void finishWithNickname(String nickname);
    }

    interface Presenter extends BasePresenter {
        // 提交请求
        void submitNickname(String nick);
    }
}
