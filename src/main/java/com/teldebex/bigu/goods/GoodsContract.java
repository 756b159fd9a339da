package com.teldebex.bigu.goods;

import com.xs.lib.db.entity.Comment;
import com.xs.lib.db.entity.UserInfo;
import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

import java.util.List;

/**
 * This specifies the contract between the view and the presenter.
 */
public class GoodsContract {

    /**
     * Implemented by GoodsFragment; the presenter calls these methods with its results.
     */
    interface View extends BaseView<Presenter> {

        void showComments(List<Comment> comments);

        void showUserInfos(List<UserInfo> userInfos);
    }

    interface Presenter extends BasePresenter {


        /**
         * Starts an asynchronous fetch; results come back through View.showComments.
         */
        void loadComments(String goodsId);
    }
}
