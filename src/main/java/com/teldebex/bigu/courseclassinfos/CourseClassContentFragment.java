/*
 * Course class introduction screen for the domain id passed as the "DOMAIN_ID" argument. onCreate
 * registers for EventBus and picks string-array resources by matching that id against the first
 * three course_class_id entries. onCreateView inflates the layout and builds two detached
 * containers, a course ListView and a schedule box. initView fills mLLCourseInfos with title and
 * content rows, swaps those containers into rows 4 and 5, and attaches a CourseAdapter. The course
 * list arrives through sticky CourseMessage events: mode 4 stores a marked list, mode 5 re-marks
 * it against UIApp.myCourseIds.
 */
package com.teldebex.bigu.courseclassinfos;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daoyibigu.R;

import com.xs.lib.core.b.CourseMessage;
import com.xs.lib.db.entity.Course;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.main.course.CourseAdapter;
import com.teldebex.bigu.widget.MoreLineTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程班级介绍片段
 */

public class CourseClassContentFragment extends BaseFragment {

    public static final String TAG = "CourseClassContentFragment";

    //资源
    private String[] classIds; //班级id
    private String[] infoTitles; //班级简介标题
    private String[] infoContents; //班级简介
    private String[] classDays;  //上课日数组
    private String[] classTimes;  //上课时间数组
    private String[] classActs;  //上课事件数组
    private String[] classUnits; //独立时间段
    private int[] specialIndexes; //需要分行显示的上课序号
    private int[] lineBreakPositions; //分行位置


    /**
     * Read from the arguments in onCreate, so the fragment must be created with arguments; a
     * missing key leaves it null, which equals no class id.
     */
    private String domainId;
    /**
     * createClassView advances this past each special index it uses, so specialIndexes must be
     * ascending; populateInfo resets it to 0.
     */
    private int classViewIndex = 0;//specialIndexes 中的当前位置
    @BindView(R.id.ll_course_infos) LinearLayout mLLCourseInfos; //班级信息容器


    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        domainId = this.getArguments().getString("DOMAIN_ID");
        // A sticky CourseMessage already posted is delivered during this call, before any view or
        // adapter exists, so onUpdateUI stores the list for initView.
        EventBus.getDefault().register(this);
        initResources();
    }

    /**
     * Ids, titles and days load for every domain; content, time and act arrays come from the
     * branch whose id equals domainId, and only the second and third ids set classUnits. With no
     * match, infoContents, classTimes and classActs stay null, and populateInfo reads them.
     */
    private void initResources() {
        classIds = getHostContext().getResources().getStringArray(R.array.course_class_id);
        infoTitles = getHostContext().getResources().getStringArray(R.array.course_info_title);
        classDays = getHostContext().getResources().getStringArray(R.array.course_classinfos_day);

        if (classIds[0].equals(domainId)) {
            infoContents = getHostContext().getResources().getStringArray(R.array.course_info_bg);
            classTimes = getHostContext().getResources().getStringArray(R.array.course_classinfos_bgtime);
            classActs = getHostContext().getResources().getStringArray(R.array.course_classinfos_bgact);

        } else if (classIds[1].equals(domainId)) {
            infoContents = getHostContext().getResources().getStringArray(R.array.course_info_txg);
            classTimes = getHostContext().getResources().getStringArray(R.array.course_classinfos_txtime);
            classActs = getHostContext().getResources().getStringArray(R.array.course_classinfos_txact);
            classUnits = getHostContext().getResources().getStringArray(R.array.course_classinfos_txunit);

        } else if (classIds[2].equals(domainId)) {
            infoContents = getHostContext().getResources().getStringArray(R.array.course_info_qsg);
            classTimes = getHostContext().getResources().getStringArray(R.array.course_classinfos_qsgtime);
            classActs = getHostContext().getResources().getStringArray(R.array.course_classinfos_qsgact);
            classUnits = getHostContext().getResources().getStringArray(R.array.course_classinfos_qsgunit);
            // Only the third domain sets these: class row 2, counted from 1, gets the alternate
            // layout, and lineBreakPositions is passed to its MoreLineTextViews.
            specialIndexes = new int[]{2};
            lineBreakPositions = new int[]{0, 1, 3, 5, 6, 8};
        }


    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_course_class_content, container, false);
        ButterKnife.bind(this, view);

        // Both containers are built once per view and held detached until populateInfo moves them
        // into rows 4 and 5; classContainer comes from a second, separate inflation, so it is not
        // mLLCourseInfos.
        listContainer = View.inflate(getHostContext(), R.layout.item_listview, null);
        courseListView = (ListView) listContainer.findViewById(R.id.lv_course);
        View otherView = View.inflate(getHostContext(), R.layout.frag_course_class_content, null);
        classContainer = (LinearLayout) otherView.findViewById(R.id.ll_course_infos);

        return view;
    }

    @Override protected void initData() {

    }


    private List<Course> courses;
    private CourseAdapter courseAdapter;
    private ListView courseListView;
    private View listContainer;
    private LinearLayout classContainer;

    /**
     * populateInfo needs the containers from onCreateView. courses is whatever a sticky mode 4
     * already stored, possibly null; a later mode 4 hands its list over through setCourses.
     */
    @Override protected void initView() {
        populateInfo();
        courseAdapter = new CourseAdapter(activity, courses);
        courseListView.setAdapter(courseAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdateUI(CourseMessage msg) {
        // Runs on the main thread; modes other than 4 and 5 are ignored.
        switch (msg.mode) {

            case 4: {
                // Null courses keep the current list; before initView courseAdapter is null and
                // the list waits in courses.
                if (msg.courses != null) {
                    courses = filterCourses(msg.courses);
                    if (courseAdapter != null) courseAdapter.setCourses(courses);
                }
                break;
            }

            // Mode 5 re-marks the current list; before the first mode 4 there is no list, and mode
            // 4 marks it when it comes.
            case 5: {
                if (UIApp.myCourseIds != null && courses != null) {//处理我的课程标签
                    for (Course cd : courses) {
                        // Stops at the first matching id; a course no longer in the ids loses its
                        // flag.
                        cd.isMyCourse = false;
                        for (int i = 0; i < UIApp.myCourseIds.length; i++) {
                            if (UIApp.myCourseIds[i].equals(cd.id)) {
                                cd.isMyCourse = true;
                                break;
                            }
                        }

                    }
                    if (courseAdapter != null) courseAdapter.setCourses(courses);
                }
                break;
            }

        }
    }


    /**
     * 标记我的课程；列表为空时返回新的空列表
     */
    private List<Course> filterCourses(List<Course> list) {
        // A non-empty list is marked in place and returned; flags are only set, never cleared,
        // unlike mode 5. Example: myCourseIds {"a","c"} with course ids a, b, c marks a and c.
        // Null myCourseIds returns the list unmarked.
        if (list == null || list.size() == 0) {
            //空对象
            list = new ArrayList<Course>();
        } else {
            if (UIApp.myCourseIds != null) {//处理我的课程标签
                for (Course cd : list)
                    for (int i = 0; i < UIApp.myCourseIds.length; i++)
                        if (UIApp.myCourseIds[i].equals(cd.id)) {
                            cd.isMyCourse = true;
                            break;
                        }
            }
        }

        return list;
    }

    private void populateInfo() {

        // One row per title, so infoContents needs at least as many entries as infoTitles, and at
        // least six rows must exist; the view at index 1 of row 4 is then replaced by the course
        // list and that of row 5 by the schedule.
        for (int i = 0; i < infoTitles.length; i++) {
            mLLCourseInfos.addView(createInfoView(infoTitles[i], infoContents[i]));
        }
        ((ViewGroup) mLLCourseInfos.getChildAt(4)).removeViewAt(1);
        ((ViewGroup) mLLCourseInfos.getChildAt(4)).addView(listContainer);

        // Each class gets a day view followed by its class view numbered i + 1, so classDays and
        // classActs need at least classTimes.length entries; irregular units follow as day views
        // only.
        for (int i = 0; i < classTimes.length; i++) {
            classContainer.addView(createDayView(classDays[i]));
            classContainer.addView(createClassView(classTimes[i], classActs[i], i + 1));
        }
        if (classUnits != null) {//添加无规律时间课程

            for (int i = 0; i < classUnits.length; i++) {
                classContainer.addView(createDayView(classUnits[i]));
            }

        }
        ((ViewGroup) mLLCourseInfos.getChildAt(5)).removeViewAt(1);
        ((ViewGroup) mLLCourseInfos.getChildAt(5)).addView(classContainer);

        // Lets a later populateInfo match specialIndexes from the start again.
        classViewIndex = 0;
    }

    /**
     * Builds one row with the title in the label and the text in the content view; populateInfo
     * casts these rows to ViewGroup.
     */
    private View createInfoView(String info, String content) {
        View view = View.inflate(getHostContext(), R.layout.item_course_info_content, null);
        TextView lable = (TextView) view.findViewById(R.id.tv_item_course_info_lable);
        TextView infoContent = (TextView) view.findViewById(R.id.tv_item_course_info_content);

        lable.setText(info);
        infoContent.setText(content);

        return view;
    }

    /**
     * One day row; used for both class days and irregular units.
     */
    private View createDayView(String day) {

        View dayView = View.inflate(getHostContext(), R.layout.item_course_info_content_class_day, null);
        TextView tv = (TextView) dayView.findViewById(R.id.tv_course_content_class_day);
        tv.setText(day);
        return dayView;
    }

    /**
     * Uses the alternate layout when index equals the next unused special index. Example with
     * specialIndexes {2}: index 1 misses and is plain; index 2 matches, gets line spacing from
     * lineBreakPositions and line_space_margin, and classViewIndex becomes 1; index 3 fails
     * classViewIndex < 1 and is plain.
     */
    private View createClassView(String time, String act, int index) {
        MoreLineTextView timeTv;
        MoreLineTextView actTv;
        View classView = null;
        if (specialIndexes != null && classViewIndex < specialIndexes.length && index == specialIndexes[classViewIndex]) {
            classView = View.inflate(getHostContext(), R.layout.item_course_info_content_class2, null);
            timeTv = (MoreLineTextView) classView.findViewById(R.id.tv_course_content_class_time);
            actTv = (MoreLineTextView) classView.findViewById(R.id.tv_course_content_class_act);

            timeTv.setLineSpacing(lineBreakPositions, getHostContext().getResources().getDimension(R.dimen.line_space_margin));
            actTv.setLineSpacing(lineBreakPositions, getHostContext().getResources().getDimension(R.dimen.line_space_margin));
            classViewIndex++;
        } else {
            classView = View.inflate(getHostContext(), R.layout.item_course_info_content_class, null);
            timeTv = (MoreLineTextView) classView.findViewById(R.id.tv_course_content_class_time);
            actTv = (MoreLineTextView) classView.findViewById(R.id.tv_course_content_class_act);


        }


        timeTv.setText(time);
        actTv.setText(act);

        return classView;
    }
}
