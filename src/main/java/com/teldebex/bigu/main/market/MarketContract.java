package com.teldebex.bigu.main.market;

import com.xs.lib.db.entity.Classify;
import com.xs.lib.db.entity.Goods;

import java.util.List;

import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

/**
 * This specifies the contract between the view and the presenter.
 */
public class MarketContract {

    /**
     * View side: each call gets a non-empty list or null when nothing could be loaded.
     */
    interface View extends BaseView<Presenter> {

        void onGoodsListLoaded(List<Goods> goodsList);

        void onClassifyListLoaded(List<Classify> classifyList);

    }

    /**
     * Presenter side: the fragment starts loads and the presenter replies through View.
     */
    interface Presenter extends BasePresenter {

        void loadClassifies();

        void loadGoodsList(boolean refresh);

    }

}
