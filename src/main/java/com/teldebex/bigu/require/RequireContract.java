/*
 * Links the requirement screen and its presenter: the presenter loads the list and submits the
 * checked items, and the view shows the list and the submit result.
 */
package com.teldebex.bigu.require;

import android.content.Context;

import com.xs.lib.core.bean.ResOrm;
import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

import java.util.List;

public class RequireContract {
    interface RequireView extends BaseView<RequirePresenter> {
        void showRequirements(List<ResOrm> list);

        /**
         * A null or empty uid means the submission failed.
         */
        void onSubmitResult(String uid);
    }

    interface RequirePresenter extends BasePresenter {
        void loadRequirements(Context c);

        void submitRequirements(List<ResOrm> list);
    }
}
