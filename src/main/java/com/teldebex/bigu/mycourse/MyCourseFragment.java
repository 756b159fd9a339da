/*
 * Shows courses of one type (all, purchased or free) in a pull-to-refresh list with a status
 * footer. The type comes from the fragment arguments, and fetchData and pull-to-refresh both pass
 * it to the presenter. The presenter later answers with showCourses, showError or showEmpty, and
 * each of these stops the refresh spinner and sets the footer state. The presenter is created in
 * onCreate and detached in onDestroy.
 */
package com.teldebex.bigu.mycourse;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.Course;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.main.course.CourseAdapter;
import com.teldebex.bigu.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCourseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MyCourseContract.MyCourseView {
    @BindView(R.id.tv_title)
    TextView  mTvTitle;
    @BindView(R.id.fragment_mycourse_lv)
    ListView  mLv;
    @BindView(R.id.refreshLayout)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    private CourseAdapter            adapter;
    private List<Course>             courses;
    private MyCourseContract.MyCoursePresenter presenter;
    /**
     * Replaced in onCreateView by the TYPE_COURSE argument; if that argument is absent, getInt
     * gives 0, which matches none of the presenter's load cases.
     */
    private int courseType = 1;
    private TextView moreText;
    private ProgressBar loadProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter registers itself with EventBus when constructed, so it must be paired with
        // the detach call in onDestroy.
        presenter = new MyCoursePresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logInfo("ContentValues", "onCreateView");
        View v = inflater.inflate(R.layout.frag_mycourse, container,false);
        ButterKnife.bind(this, v);
        // The footer holds the load-state text and progress bar that setFooterState toggles, so
        // both lookups must come from it.
        View footer = inflater.inflate(R.layout.listview_footer, null);
        moreText = (TextView) footer.findViewById(R.id.text_more);
        loadProgressBar = (ProgressBar) footer.findViewById(R.id.load_progress_bar);
        mLv.addFooterView(footer);
        Bundle b = getArguments();
        courseType = b.getInt("TYPE_COURSE");

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.logInfo("ContentValues", "onDestroyView");
    }

    @Override
    public void onDestroy() {
        LogUtil.logInfo("ContentValues", "onDestroy");
        // Unregisters the presenter from EventBus before teardown, so this presenter stops
        // receiving load results.
        presenter.detach();
        super.onDestroy();
    }

    @Override
    protected void fetchData() {
        // State 1 is shown until a result callback replaces it with 2, 4 or 5.
        setFooterState(1, moreText, loadProgressBar);
        presenter.loadCourses(courseType);
    }

    @Override
    protected void setupList() {
        if (courseType == MyCourseContract.MyCoursePresenter.LOAD_MY) {
            mTvTitle.setText("我的课程");
        } else if (courseType == MyCourseContract.MyCoursePresenter.LOAD_FREE) {
            mTvTitle.setText("免费课程");
        } else {
            mTvTitle.setText("所有课程");
        }
        // courses holds whatever showCourses last stored, null before the first result; later
        // lists reach the adapter through setCourses.
        adapter = new CourseAdapter(activity, courses, courseType);
        mLv.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }


    @Override
    public void onRefresh() {
        LogUtil.logDebug("ContentValues", "onRefresh");
        presenter.loadCourses(courseType);
    }

    @Override
    public void showCourses(List<Course> cs) {
        setFooterState(2, moreText, loadProgressBar);
        // Only the all-courses list gets purchase flags; the other types are shown as loaded.
        if (courseType == MyCourseContract.MyCoursePresenter.LOAD_ALL) {
            /*标记已经购买的课程*/
            cs = markMyCourses(cs);
        }
        courses = cs;
        adapter.setCourses(courses);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Returns a new empty list for null or empty input. Otherwise it sets isMyCourse on each
     * course whose id exactly equals an entry of UIApp.myCourseIds and returns the same list,
     * unchanged if that array is null. Example: ids {"12","30"} with courses "12" and "15" flags
     * only "12".
     */
    private List<Course> markMyCourses(List<Course> cs) {
        if (cs == null || cs.size() == 0) {
            cs = new ArrayList<>();
        } else if (UIApp.myCourseIds != null) {
            for (Course c : cs) {
                // myCourseIds stays null while the user has bought no course (or before 502 answers).
                for (int i = 0; i < UIApp.myCourseIds.length; i++) {
                    if (UIApp.myCourseIds[i].equals(c.id)) {
                        c.isMyCourse = true;
                        break;
                    }
                }
            }
        }
        return cs;
    }

    @Override
    public void showError() {
        mSwipeRefreshLayout.setRefreshing(false);
        setFooterState(4, moreText, loadProgressBar);
    }

    @Override
    public void showEmpty() {
        mSwipeRefreshLayout.setRefreshing(false);
        setFooterState(5, moreText, loadProgressBar);
        // In the presenter, the empty outcome comes only from the purchased-courses request, which
        // is why the message speaks of purchases.
        Toast.makeText(activity, "没有购买课程", Toast.LENGTH_SHORT).show();
    }

    @Override
    @OnClick(R.id.back)
    public void onBack() {
        // Finishes the whole hosting activity, not just this fragment.
        activity.finish();
    }

    @Override
    protected void setFooterState(int state, TextView moreText, ProgressBar progressBar) {
        // The base class handles every state first; state 5 then overrides the text and visibility
        // and sets mNoMoreData.
        super.setFooterState(state, moreText, progressBar);
        // 5: no purchased courses
        if (state == 5) {
            mNoMoreData = true;
            moreText.setText("没有购买课程");
            moreText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }
}
