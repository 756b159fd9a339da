/*
 * Defines the pair a live list screen uses: the presenter loads the first page or the next one,
 * and the view reports failed or empty results.
 */
package com.teldebex.bigu.livechild;

import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

public class LiveChildContract {
    public interface View extends BaseView<Presenter> {
        void showListFailed();

        void showListEmpty();

        void showListMoreEmpty();

        void showListMoreFailed();
    }

    public interface Presenter<T> extends BasePresenter {
        void loadFirstPage();

        void loadMore();
    }
}
