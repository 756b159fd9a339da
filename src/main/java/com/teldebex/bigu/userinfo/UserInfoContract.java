/*
 * Declares the view and presenter roles of the user-info screen: the presenter receives a profile
 * to save, and the view is told when a submission succeeds or loading ends.
 */
package com.teldebex.bigu.userinfo;

import com.xs.lib.db.entity.MyUserInfo;
import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;
import com.teldebex.bigu.splash.SplashContract;

public class UserInfoContract {
    interface UserInfoView extends BaseView<SplashContract.Presenter> {

        void hideLoading();

        void onSubmitSuccess(MyUserInfo data);
    }

    interface UserInfoPresenter extends BasePresenter {
        /**
         * Receives only the fields that changed, as built by the fragment's onBack.
         */
        void saveUserInfo(MyUserInfo data);
    }
}
