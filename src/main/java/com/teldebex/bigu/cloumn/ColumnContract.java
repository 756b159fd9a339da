/*
 * Column contract: the view exposes refreshView and is typed on SplashContract.Presenter; the
 * presenter adds showMessage on top of BasePresenter.
 */
package com.teldebex.bigu.cloumn;

import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;
import com.teldebex.bigu.splash.SplashContract;

public class ColumnContract {
    interface View extends BaseView<SplashContract.Presenter> {
        void refreshView();
    }
    interface Presenter extends BasePresenter {
        void showMessage(String message);
    }
}
