/*
 * Pairs a presenter interface that can send, typed on PostView, with a view interface that shows
 * content.
 */
package com.teldebex.bigu.post;

import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

public class PostContract {

    interface PostPresenter extends BaseView<PostContract.PostView> {

        void send();
    }
    interface PostView extends BasePresenter {

        void showContent(String content);
    }
}
