package com.teldebex.bigu.posterList;

import com.xs.lib.core.bean.PosterList;
import com.xs.lib.db.entity.UserInfo;
import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

import java.util.List;

/**
 * Contract pairing the poster list screen with its presenter; the view methods are the callbacks
 * the presenter drives.
 */
public class PosterListContract {
    interface PosterListView extends BaseView<Presenter> {
        void showPosters(List<PosterList> list);

        void appendPosters(List<PosterList> list);

        void showUsers(List<UserInfo> list);

        void showLoading();

        void showLoadMoreFailed();

        void showEmpty();

        void showNoPosters();
    }

    interface Presenter extends BasePresenter {
        void loadPosters();

        /**
         * Asks for the page below the last one loaded, which the view appends; loadPosters asks for
         * the first page again, which replaces the list.
         */
        void loadMorePosters();
    }

}
