/*
 * Pairs the news screen's callbacks with a presenter that submits a collect mark and reports back
 * through onMarkSuccess or onMarkError.
 */
package com.teldebex.bigu.news;

import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

public class NewsContract
{
    interface NewsView extends BaseView<MarkPresenter>
    {
        void onPrepare();

        void onMarkSuccess();

        void onMarkError();
    }

    interface MarkPresenter extends BasePresenter
    {
        void submitMark(String iid, String mark);
    }
}
