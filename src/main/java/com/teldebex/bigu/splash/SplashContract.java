/*
 * Links the splash screen to its presenter. The view asks for a fetch or a user lookup, and the
 * presenter replies through the two View callbacks.
 */
package com.teldebex.bigu.splash;

import com.app.lib.cloud.RequireResp;
import com.xs.lib.db.entity.MyUserInfo;
import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

public interface SplashContract {

    interface Presenter extends BasePresenter {

        void onAccountChange(String uid);

        void fetchRequire();

    }

    interface View extends BaseView<Presenter> {

        /**
         * A null result here tells the view the request failed.
         */
        void onRequireResult(RequireResp.UserRequireResult requireResp);

        void onUserInfo(MyUserInfo userInfo);

    }

}
