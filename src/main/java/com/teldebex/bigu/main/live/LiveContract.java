/*
 * Pairs the live view and presenter interfaces: the presenter loads lives for a domain, or for
 * every domain through DOMAIN_ALL, and answers with showLives or showError.
 */
package com.teldebex.bigu.main.live;

import com.xs.lib.core.bean.LiveResult;
import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

public class LiveContract {

    public interface LiveViewContract extends BaseView<LivePresenterContract> {

        void showLives(LiveResult res);

        void showError();
    }

    public interface LivePresenterContract extends BasePresenter {

        String DOMAIN_ALL = "all";

        void loadLives(String domain);

    }

}
