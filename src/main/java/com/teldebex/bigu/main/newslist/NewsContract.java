package com.teldebex.bigu.main.newslist;

import com.xs.lib.core.bean.Bunner;
import com.xs.lib.db.entity.News;
import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

import java.util.List;

public class NewsContract {
    interface View extends BaseView<Presenter> {
        /**
         * Callbacks for the first page, paging results, paging failures or empties, and banners.
         */
        void showNewsList(List<News> list);

        void showMoreNews(List<News> list);

        void showNewItems(List<News> list);

        void showLoadFailed();

        void showBanners(List<Bunner> bunners);

        void showLoadMoreFailed();

        void showLoadMoreEmpty();

        void showNewItemsFailed();

        void showNewItemsEmpty();

        void showNothing();
    }

    interface Presenter extends BasePresenter {
        /**
         * The fragment calls this with its current list when no more data remains; the server is
         * asked for the iids missing from it.
         */
        void loadMissingNews(List<News> list);

        void loadNews();

        void loadMoreNews();
    }
}
