/*
 * Shows the course tab. A presenter fetches course, course-list and live-album data and calls back
 * into the View methods here, which fill the teacher, campus and album banners and the course
 * list. A row of class icons plays its animations one at a time, driven by a WeakHandler message
 * loop that onPause stops and onResume restarts. Results from other screens arrive as
 * ActivityResultEvent on EventBus, registered in onCreate and unregistered in onDestroy; a
 * user-info result is handed to the presenter. A failed load sets state to 2, so the data is
 * requested again the next time the fragment is unhidden.
 */
package com.teldebex.bigu.main.course;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.xs.lib.core.b.ActivityResultEvent;
import com.xs.lib.core.bean.Album;
import com.xs.lib.core.bean.CourseResult;
import com.xs.lib.core.bean.LiveResult;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.xs.lib.db.entity.Course;
import com.xs.lib.db.entity.MyUserInfo;
import com.xs.lib.db.entity.School;
import com.xs.lib.db.entity.Teacher;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.common.CourseResultUtil;
import com.teldebex.bigu.common.WeakHandler;
import com.teldebex.bigu.courseclassinfos.CourseClassInfoAct;
import com.teldebex.bigu.courseweb.CourseWebAct;
import com.teldebex.bigu.livephoto.LivePhotoAct;
import com.teldebex.bigu.main.live.LiveAct;
import com.teldebex.bigu.mycourse.MyCourseAct;
import com.teldebex.bigu.widget.LinearLayout4LV;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 课程页面
 */
public class CourseFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CourseContract.View {

    private static final String LOG_TAG         = "CourseFragment";
    /**
     * The only request code onActivityResult acts on; 101 lies within the range MainAct forwards
     * over EventBus.
     */
    private static final int REQUEST_USER_INFO  = 101;
    /**
     * These fields are filled by CourseFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView, so they are null before that.
     */
    @BindView(R.id.frag_teacher_iv_campus)
    ConvenientBanner mTeacherBanner;
    @BindView(R.id.frag_course_iv_teacher)
    ImageView mIvTeacher;
    @BindView(R.id.frag_course_iv_campus)
    ConvenientBanner mConvenientBanner;
    @BindView(R.id.frag_feedback_iv_campus)
    ConvenientBanner mFeedBackBanner;
    @BindView(R.id.frag_course_lv_course)
    LinearLayout4LV mCourseLv;
    @BindView(R.id.frag_course_ll_class_content)
    LinearLayout mLLClassContent;

    /** 课程图标动画轮换Handler */
    private WeakHandler<CourseFragment> handler;

    /** 课程动画Icon drawable资源 */
    private AnimationDrawable[] classAnimations;

    /** 异步后台MVP控制层 */
    private CourseContract.Presenter presenter;

    /** 课程列表适配器 */
    private CourseAdapter courseAdapter;

    /** 课程列表数据接口返回的课程结果数据 */
    private CourseResult courseResult;

    /** 课程列表数据接口返回的课程列表数据 */
    private List<Course> courses = new ArrayList<>();

    /** 老师轮播图片地址 */
    private ArrayList<String>
        teacherImageUrls = new ArrayList<>();

    /** 校区轮播图片地址 */
    private ArrayList<String>
        schoolImageUrls = new ArrayList<>();

    /** 直播相册封面图片地址 */
    private ArrayList<String>
        albumUrls    = new ArrayList<>();

    /** 课程列表数据接口返回的老师列表数据 */
    private ArrayList<Teacher>
        teachers     = new ArrayList<>();

    /** 直播列表数据 */
    private LiveResult liveResult;

    /**
     * Parallel arrays read from resources in initData; entry i of each belongs to class row i of
     * mLLClassContent.
     */
    private String[] classNames;        // 课程名称
    private String[] classIds;          // 课程ID

    /** 当前播放动画的图标序号 */
    private int      currentFrame       = 0;

    /** 动画播放标志 */
    private boolean  animating          = true;

    /** 动画切换间隔 */
    private long     frameDelay         = 800L;

    /** 课程列表状态 */
    private int      state              = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logDebug(LOG_TAG, "onCreate");
        EventBus.getDefault().register(this);
        presenter = new CoursePresenter(this);
        // state is 0 before any load, 1 once a refresh has been requested and 2 after
        // showLoadError; onHiddenChanged reloads only from 2.
        state = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logInfo(LOG_TAG, "onCreateView");
        View view = inflater.inflate(R.layout.frag_course, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        // showCourses later passes a new list to this adapter through setCourses.
        courseAdapter = new CourseAdapter(getActivity() ,courses, mCourseLv);
        mCourseLv.setAdapter(courseAdapter);
    }

    @Override
    protected void initData() {
        // Must be read before initClassIcons, which indexes both arrays by child position.
        classNames = getHostContext().getResources().getStringArray(R.array.course_class_name);
        classIds = getHostContext().getResources().getStringArray(R.array.course_class_id);

        presenter.refresh();
        state = 1;

        // Built before initClassIcons, because that method posts the first message to it. Each
        // message stops the current icon, advances currentFrame with wrap-around (with three
        // icons: 0, 1, 2, 0), starts the next icon and reposts itself after frameDelay. Once
        // animating is false, a queued message does nothing and the loop ends.
        handler = new WeakHandler<CourseFragment>(this) {
            @Override
            public void handleMessage(Message msg) {
                if (!animating) return;
                classAnimations[currentFrame].stop();
                currentFrame++;
                if (currentFrame == classAnimations.length) {
                    currentFrame = 0;
                }
                classAnimations[currentFrame].start();
                handler.sendEmptyMessageDelayed(0, frameDelay);
            }
        };
        initClassIcons();

    }

    /**
     * 接收Activity转发的返回结果事件
     */
    @Subscribe
    public void onActivityCreated(ActivityResultEvent message) {
        onActivityResult(message.resultCode, message.extraValue, message.data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_USER_INFO is handled; a missing intent or missing user info is ignored.
        switch (requestCode) {
            case REQUEST_USER_INFO:
                if (data != null) {
                    MyUserInfo userInfo = data.getParcelableExtra("userinfo");
                    if (userInfo != null) {
                        presenter.onUserInfo(userInfo);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void initClassIcons() {
        // Each child of mLLClassContent is one class row, and its position i selects the name, id
        // and drawable resource.
        TypedArray classIcons = getHostContext().getResources().obtainTypedArray(R.array.course_class_drawable);
        classAnimations = new AnimationDrawable[3];

        for (int i = 0; i < mLLClassContent.getChildCount(); i++) {
            TextView tv = (TextView) mLLClassContent.getChildAt(i).findViewById(R.id.btn_item_frag_course_tv_content_class);
            // The position stored as the tag lets the click handler pick classNames and classIds
            // for the tapped row; the screen opens only when activity.login() returns true.
            mLLClassContent.getChildAt(i).setTag(i);
            mLLClassContent.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (activity.login()) {
                        Integer index = (Integer) view.getTag();
                        Intent intent = new Intent(getHostContext(), CourseClassInfoAct.class);
                        intent.putExtra("TITLE", classNames[index]);
                        intent.putExtra("DOMAIN_ID", classIds[index]);
                        startActivity(intent);
                    }
                }
            });
            tv.setText(classNames[i]);
            ImageView iv = (ImageView) mLLClassContent.getChildAt(i).findViewById(R.id.frag_course_iv_class);
            iv.setImageResource(classIcons.getResourceId(i, 0));
            // Each drawable must be an AnimationDrawable for this cast to succeed; it is stopped
            // so only the icon chosen by the handler plays.
            classAnimations[i] = (AnimationDrawable) iv.getDrawable();
            classAnimations[i].stop();
        }

        // The TypedArray is released once all resource ids have been read.
        classIcons.recycle();

        // Uses frame 0's duration for every frame of the first icon, plus two seconds. For
        // example, 8 frames of 100 ms give 800 + 2000 = 2800 ms between icon switches.
        frameDelay = classAnimations[0].getDuration(0) * classAnimations[0].getNumberOfFrames() + 2000;
        // animating starts true, so the first icon plays at once and the loop begins.
        if (animating) {
            classAnimations[0].start();
            handler.sendEmptyMessageDelayed(0, frameDelay);
        }
    }

    private void openWebPage(String title, String url, String imageUrl, String desc) {
        Intent intent = new Intent(activity.getApplication(), CourseWebAct.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("imageurl", imageUrl);
        intent.putExtra("desc", desc);
        startActivity(intent);
    }

    @OnClick({R.id.frag_course_iv_teacher, R.id.frag_course_btn_teacher})
    public void onTeacher() {
        // Uses the first entry of the filtered teacher list; before the result arrives, or with no
        // teacher, there is nothing to open.
        if (courseResult == null || courseResult.tl.isEmpty()) {
            return;
        }
        Teacher t = courseResult.tl.get(0);
        openWebPage(getString(R.string.bn), t.u, t.p, "");
    }

    @OnClick(R.id.frag_feedback_tv_free_more)
    public void onFeedback() {
        startActivity(new Intent(activity, LiveAct.class));
    }

    @OnClick(R.id.frag_class_tv_free_more)
    public void onAllClass() {
        Intent intent = new Intent(getHostContext().getApplicationContext(), MyCourseAct.class);
        intent.putExtra("TYPE_COURSE", 1);
        activity.startActivity(intent);
    }

    /**
     * The tag of the clicked banner picks the data source: FK indexes the live albums, CX the
     * school list and TC the filtered teachers. Each banner's image list is built in the same
     * order as its source list, so the page position is a valid index into it.
     */
    private void onCardClicked(String tag, int index) {
        if ("FK".equals(tag)) {
            // Positions past the current album list are ignored.
            if (index < liveResult.getAc().size()) {
                Intent intent = new Intent(activity, LivePhotoAct.class);
                intent.putExtra("mid", String.valueOf(liveResult.getAc().get(index).aid));
                intent.putExtra("title", liveResult.getAc().get(index).t);
                activity.startActivity(intent);
            }
        } else if ("CX".equals(tag)) {
            School s = courseResult.sl.get(index);
            openWebPage("禅修基地介绍", s.u, s.p, "");
        } else if ("TC".equals(tag)) {
            Teacher t = teachers.get(index);
            openWebPage(getString(R.string.bn), t.u, t.p, "");
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.logInfo(LOG_TAG, "onStart");
    }
    @Override
    public void onResume() {
        super.onResume();
        // Restarts the loop from the icon that was playing when onPause stopped it. On the first
        // resume animating is still true, so the start made in initClassIcons is not repeated.
        if (!animating) {
            classAnimations[currentFrame].start();
            handler.sendEmptyMessageDelayed(0, frameDelay);
            animating = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only after a failed load and only when the tab becomes visible again; resetting
        // state to 1 means repeated show and hide does not fire more requests.
        if (!hidden && state == 2) {
            state = 1;
            presenter.refresh();
        }
    }

    @Override
    public void onPause() {
        // Clearing animating first makes any message already being handled return early, and
        // removing all messages ends the loop until onResume.
        animating = false;
        classAnimations[currentFrame].stop();
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.logInfo(LOG_TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        presenter.destroy();
        super.onDestroyView();
        LogUtil.logInfo(LOG_TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        presenter.destroy();
        super.onDestroy();
        LogUtil.logInfo(LOG_TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.logInfo(LOG_TAG, "onDetach");
    }

    /**
     * 刷新老师列表和学校列表
     */
    private void refreshTeachers() {
        // No-op until showCourseResult has stored a result.
        if (null == this.courseResult) return;

        // Both lists are cleared before refilling so a repeated result does not add duplicates.
        // Only teachers whose l equals "1" are kept, and teachers stays index-aligned with
        // teacherImageUrls for onCardClicked.
        teacherImageUrls.clear();
        teachers.clear();
        for (Teacher t : courseResult.tl) {
            if ("1".equals(t.l)) {
                teacherImageUrls.add(t.p);
                teachers.add(t);
            }
        }
        // With zero or one listed teacher a static image replaces the banner; it stays empty when
        // the filtered list has no teacher at all.
        if (teacherImageUrls.size() <= 1) {
            mIvTeacher.setVisibility(View.VISIBLE);
            if (!courseResult.tl.isEmpty()) {
                ImageLoader.getInstance().display(activity.getApplicationContext(), courseResult.tl.get(0).p, mIvTeacher);
            }
        } else {
            mIvTeacher.setVisibility(View.GONE);
            setupBanner(mTeacherBanner, teacherImageUrls);
        }

        // Every school is listed, so positions in the campus banner match courseResult.sl.
        schoolImageUrls.clear();
        for (School s : courseResult.sl) {
            schoolImageUrls.add(s.p);
        }

        setupBanner(mConvenientBanner, schoolImageUrls);
    }

    /**
     * 配置图片轮播器
     */
    private void setupBanner(final ConvenientBanner banner, final List<String> images) {
        // 设置图片载入器
        banner.setPages(new CBViewHolderCreator() {
            // Each page gets a new BannerImageHolder, which loads that page's URL into its
            // ImageView.
            @Override
            public Object createHolder() {
                return new BannerImageHolder();
            }
        }, images)
                // 设置指示器图片
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                // 设置指示器的对齐方式
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);


        // Pages loop without end and turn every 3000 ms.
        banner.setCanLoop(true);
        banner.startTurning(3000L);
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The banner's tag is turned into a string (null becomes "null") so onCardClicked
                // can tell which list the position belongs to.
                onCardClicked(banner.getTag() + "", position);
            }
        });
    }

    /**
     * 远程课程列表取回
     */
    @Override
    public void showCourseResult(CourseResult result) {
        // The result is filtered and linked in place before refreshTeachers reads it, so the
        // teacher and school banners use the processed lists.
        this.courseResult = result;
        CourseResultUtil.filterResult(this.courseResult);
        CourseResultUtil.linkClassDomainNames(this.courseResult);
        refreshTeachers();
    }

    /**
     * 远程课程列表取回
     */
    @Override
    public void showCourses(List<Course> courses) {
        // Replaces the list passed to the adapter in initView.
        this.courses = courses;
        courseAdapter.setCourses(this.courses);
    }

    /**
     * 远程直播相册列表取回
     */
    @Override
    public void showLiveResult(LiveResult liveResult) {
        this.liveResult = liveResult;
        refreshPhotoBanner();
    }

    /**
     * 标记页面再次显示时需要重新加载
     */
    @Override
    public void showLoadError() {
        state = 2;
    }

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}

    @Override
    public void showFreeCallSucceeded() {}

    @Override
    public void showFreeCallFailed() {}

    /**
     * 刷新直播相册轮播
     */
    private void refreshPhotoBanner() {
        List<Album> albums = liveResult.getAc();
        // liveResult must be set before this runs. An empty or missing album list leaves the
        // previous album banner as it was.
        if (albums == null || albums.size() == 0) return;
        albumUrls.clear();
        for (Album album : albums) {
            albumUrls.add(album.curl);
        }

        setupBanner(mFeedBackBanner, albumUrls);
    }


    /**
     * 横幅控件接口数据Holder
     */
    public class BannerImageHolder implements Holder<String> {
        /**
         * UpdateUI loads into the ImageView made by createView, so it only works after createView
         * has run for this holder.
         */
        private ImageView imageView;
        private Context context;
        @Override
        public View createView(Context context) {
            this.context = context;
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            ImageLoader.getInstance().display(context, data, imageView);
        }
    }
}
