/*
 * Declares the notice screen's view, which can show an empty state, and its presenter, which takes
 * a string to submit.
 */
package com.teldebex.bigu.notice;

import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;
import com.teldebex.bigu.splash.SplashContract;

/**
 * 通知
 */
public class NoticeContract {
    interface View extends BaseView<SplashContract.Presenter> {
        // 显示空数据
        void showEmpty();
    }

    interface Presenter extends BasePresenter {
        // 提交通知
        void submit(String nickname);
    }
}
