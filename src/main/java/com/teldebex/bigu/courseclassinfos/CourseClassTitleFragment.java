/*
 * Shows the header of a course class page: the title passed in its arguments, then, on each mode 4
 * CourseMessage, the teaching address, the price, up to two teacher slots and one row per class.
 * It registers with EventBus in onCreate, before its views exist, so updates check that the views
 * are bound. Teacher slots are marked through view tags so each slot is filled once.
 */
package com.teldebex.bigu.courseclassinfos;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daoyibigu.R;

import com.xs.lib.core.b.CourseMessage;
import com.xs.lib.core.bean.CourseInfo;
import com.xs.lib.core.util.CommonUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.xs.lib.db.entity.Teacher;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.courseweb.CourseWebAct;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseClassTitleFragment extends BaseFragment {

    @BindView(R.id.tv_frag_course_class_title)
    TextView mTvClassTitle;

    @BindView(R.id.tv_frag_course_class_location)
    TextView mTvClassLocation;

    @BindView(R.id.tv_frag_course_class_price)
    TextView mTvClassPrice;

    @BindView(R.id.ll_course_info_classes)
    LinearLayout mLLCourseClasses;

    @BindView(R.id.ll_course_infos_teachers)
    LinearLayout mLLCourseTeachers;

    private String title;
    private String domainId;
    private CourseInfo courseInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("TITLE");
        domainId = getArguments().getString("DOMAIN_ID");
        // Registered before onCreateView binds the views, so onUpdateUI must check
        // mTvClassLocation before it writes.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_course_class_title, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initViews() {
        mTvClassTitle.setText(title);
        // Each teacher slot starts with tag "", so neither slot counts as filled.
        for (int i = 0; i < mLLCourseTeachers.getChildCount(); i++) {
            mLLCourseTeachers.getChildAt(i).setTag("");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUI(CourseMessage message) {
        if (4 == message.mode) {
            this.courseInfo = message.courseInfo;
            // The course info is stored even when the views are not bound yet, but the views are
            // filled only when both are present.
            if (courseInfo != null && mTvClassLocation != null) {
                mTvClassLocation.setText("授课地址：" + courseInfo.courseClassAddress);
                mTvClassPrice.setText(CommonUtil.relativeSizeSpan(0.6f, "￥" + courseInfo.price, 0, 1));
                if (courseInfo.teacher != null && courseInfo.teacher.size() > 0) {
                    // Example: teachers with levels "2", "1", "1" fill slot 1, then slot 0, and
                    // the third teacher is skipped. Other levels are ignored. The layout needs at
                    // least two children. The tags survive later messages, so filled slots are not
                    // bound again.
                    for (int i = 0; i < courseInfo.teacher.size(); i++) {
                        // Level "1" goes to slot 0 and "2" to slot 1. The tag takes the level, so
                        // the first teacher of a level keeps its slot.
                        if ("1".equals(courseInfo.teacher.get(i).getL(
                        )) && !"1".equals("" + mLLCourseTeachers.getChildAt(0).getTag())) {
                            bindTeacher(mLLCourseTeachers.getChildAt(0), courseInfo.teacher.get(i), 1);
                            mLLCourseTeachers.getChildAt(0).setTag("1");
                        } else if ("2".equals(courseInfo.teacher.get(i).getL(
                        )) && !"2".equals("" + mLLCourseTeachers.getChildAt(1).getTag())) {
                            bindTeacher(mLLCourseTeachers.getChildAt(1), courseInfo.teacher.get(i), 2);
                            mLLCourseTeachers.getChildAt(1).setTag("2");
                        }
                    }
                }
                addClassItems();
            }
        }
    }

    private void bindTeacher(View view, final Teacher teacher, int level) {
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_course_teacher_portrait);
        TextView name = (TextView) view.findViewById(R.id.tv_course_tname);
        TextView type = (TextView) view.findViewById(R.id.tv_course_ttype);
        // getA() is passed to ImageLoader at a size of 45 dp, converted to pixels.
        ImageLoader.getInstance().displayResized(getHostContext().getApplicationContext(),
                teacher.getA(), ivIcon, CommonUtil.dpToPx(getHostContext(), 45));
        name.setText(teacher.getN());
        // Level 1 is labelled "授课老师"; any other level is labelled "辅导老师".
        type.setText(String.valueOf(level).equals("1") ? "授课老师" : "辅导老师");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens CourseWebAct with getU() as "url", getP() as "imageurl" and an empty
                // description.
                Intent intent = new Intent(activity.getApplication(), CourseWebAct.class);
                intent.putExtra("title", getString(R.string.bn));
                intent.putExtra("url", teacher.getU());
                intent.putExtra("imageurl", teacher.getP());
                intent.putExtra("desc", "");
                startActivity(intent);
            }
        });
    }

    private void addClassItems() {
        // A null or empty class list returns before removeAllViews, so rows from an earlier
        // message stay on screen.
        if (courseInfo.courseClasses == null || courseInfo.courseClasses.size() == 0) {
            return;
        }
        //remove addview
        mLLCourseClasses.removeAllViews();
        for (int i = 0; i < courseInfo.courseClasses.size(); i++) {
            String seats = "";
            // A getS() that is empty or equals the bka string is shown as it is. Any other value
            // must be two integers joined by "-"; the number shown is the second minus the first.
            // For example "12-30" shows 18, in red.
            if (TextUtils.isEmpty(courseInfo.courseClasses.get(i).getS()) || getString(R.string.bka).equals(courseInfo.courseClasses.get(i).getS())) {
                seats = courseInfo.courseClasses.get(i).getS();
            } else {
                String[] counts = courseInfo.courseClasses.get(i).getS().split("-");
                seats = "剩余名额：<font color=\"#DB3D18\">" + (Integer.parseInt(counts[1]) - Integer.parseInt(counts[0])) + "</font>人";
            }
            mLLCourseClasses.addView(createClassItem(courseInfo.courseClasses.get(i).getD(),
                    courseInfo.courseClasses.get(i).getN(), seats));
        }
    }

    private View createClassItem(String date, String name, String students) {
        // The row is parsed as HTML, so the font tag in the seats text colours the count. The date
        // goes through formatDotted and is followed by the name and the seats, separated by tabs.
        View view = View.inflate(getHostContext(), R.layout.item_course_info_title_classes, null);
        ((TextView) view.findViewById(R.id.tv_class_info_class)).setText(Html.fromHtml(
                CommonUtil.formatDotted(date) + "\t\t\t\t\t\t" + name + "\t\t\t\t\t\t" + students));
        return view;
    }

}
