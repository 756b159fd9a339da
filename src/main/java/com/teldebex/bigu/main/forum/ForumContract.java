/*
 * Declares the forum screen's presenter, which loads the module list from a Context, and its view,
 * which shows the modules.
 */
package com.teldebex.bigu.main.forum;

import android.content.Context;

import com.xs.lib.core.bean.ResOrm;
import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

import java.util.List;

public class ForumContract {
    
    interface Presenter extends BasePresenter {
        void loadModules(Context ctx);
    }
    
    interface View extends BaseView<Presenter> {
        void showModules(List<ResOrm> modules);
    }
}
