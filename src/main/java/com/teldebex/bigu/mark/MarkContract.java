/*
 * Pairs the marks presenter, which loads marks, with a view that receives either the loaded list
 * or an empty signal.
 */
package com.teldebex.bigu.mark;

import com.xs.lib.db.entity.Mark;
import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

import java.util.List;

public class MarkContract {
    interface MarkPresenter extends BasePresenter {
        void loadMarks();
    }

    interface MarkView extends BaseView<MarkPresenter> {
        void onMarksLoaded(List<Mark> resultObj);

        void onMarksEmpty();
    }
}
