/*
 * Loads saved marks from the local database, keeps those with a non-empty URL, and reports through
 * the default EventBus: TargetMessage 1 when marks remain and 3 when none do. onMarksResult runs
 * on the main thread and turns those messages into onMarksLoaded or onMarksEmpty. It passes the
 * marks field as it stands at delivery. The presenter stays registered from construction until
 * detach.
 */
package com.teldebex.bigu.mark;

import android.text.TextUtils;

import com.xs.lib.core.b.TargetMessage;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.Mark;
import com.xs.lib.db.helper.MarkHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarkPresenterImpl implements MarkContract.MarkPresenter {
    private static final String LOG_TAG = "MarkPresenter";

    private MarkContract.MarkView view;

    private List<Mark> marks;

    public MarkPresenterImpl(MarkContract.MarkView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The message carries no data; the view receives the marks field that loadMarks set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarksResult(TargetMessage message) {
        switch (message.target) {
            case 1:
                view.onMarksLoaded(marks);
                break;
            case 3:
                view.onMarksEmpty();
                break;

            default:
                break;
        }
    }

    @Override
    public void loadMarks() {
        LogUtil.logDebug(LOG_TAG, "====getMarks");
        marks = MarkHelper.getAllMarks(view.getHostContext().getApplicationContext());
        if (marks == null || marks.size() == 0) {
            EventBus.getDefault().post(new TargetMessage(3));
        } else {
            marks = filterValidMarks(marks);
            if (marks == null || marks.size() == 0) {
                EventBus.getDefault().post(new TargetMessage(3));
            } else {
                LogUtil.logDebug("PostListPresenter", "user local cache mark");
                EventBus.getDefault().post(new TargetMessage(1));
            }
        }
    }

    /**
     * Returns a new list of the marks whose URL is non-empty, in their original order; if it is
     * empty, loadMarks posts 3.
     */
    private List<Mark> filterValidMarks(List<Mark> marks) {
        List<Mark> filters = new ArrayList<>();
        for (int i = 0; i < marks.size(); i++) {
            if (!TextUtils.isEmpty(marks.get(i).getUrl())) {
                filters.add(marks.get(i));
            }
        }
        return filters;
    }
}
