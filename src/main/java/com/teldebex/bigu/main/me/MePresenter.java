/*
 * Drives the "me" screen: it loads the local user profile, the module grid and the course and
 * music data, and hands each result to the view. In the constructor it subscribes to EventBus, and
 * destroy() must be called to unsubscribe it and release the course presenter. The user profile is
 * not shown directly. It is posted as ChangeMessage(1) and shown by the subscriber on the main
 * thread. For courses, a same-day cache with music posts a CourseListMessage(1); otherwise
 * CourseService is started. The presenter is also the view of MyCoursePresenterImpl and forwards
 * that presenter's course, error and empty callbacks to the screen.
 */
package com.teldebex.bigu.main.me;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;

import cn.daoyibigu.R;

import com.xs.lib.core.b.ChangeMessage;
import com.xs.lib.core.b.CourseListMessage;
import com.xs.lib.core.b.HeightMessage;
import com.xs.lib.core.bean.CourseResult;
import com.xs.lib.core.bean.ResOrm;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.DateUtil;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.Course;
import com.xs.lib.db.entity.MyUserInfo;
import com.xs.lib.db.helper.CourseRepository;
import com.xs.lib.db.helper.UserInfoRepository;
import com.teldebex.bigu.common.CourseResultUtil;
import com.teldebex.bigu.mycourse.MyCourseContract;
import com.teldebex.bigu.mycourse.MyCoursePresenterImpl;
import com.teldebex.bigu.service.CourseService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MePresenter implements MeContract.Presenter, MyCourseContract.MyCourseView {
    private static final String TAG = "MePresenter";

    private MeContract.View view;
    /**
     * Filled by fetchCourses from the cache; onCourseResult falls back to its music list when a
     * posted result has none.
     */
    private CourseResult courseResult;
    /**
     * Set by loadLocalUserInfo before it posts ChangeMessage(1); the subscriber shows whatever
     * this holds at delivery time.
     */
    private MyUserInfo userInfo;
    private MyCourseContract.MyCoursePresenter coursePresenter;

    public MePresenter(MeContract.View view) {
        this.view = view;
        // Passing this makes the course presenter report back through showCourses, showError and
        // showEmpty below.
        this.coursePresenter = new MyCoursePresenterImpl(this);
        // From here EventBus holds this presenter until destroy() unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        coursePresenter.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyUserInfoResp(ChangeMessage message) {
        // Only change value 1, the one loadLocalUserInfo posts, is acted on; other values are
        // ignored.
        switch (message.change) {
            case 1:
                view.showUserInfo(userInfo);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseResult(CourseListMessage message) {
        // Only category 1 is handled, which is the category fetchCourses uses when it posts the
        // cached result.
        switch (message.categoryId) {
            case 1:
                // Every category-1 result also makes the course presenter reload the course list
                // with argument 2.
                coursePresenter.loadCourses(2);

                // Uses the posted music list when the result is non-empty and has music; otherwise
                // it shows the cached courseResult. Domains are linked before showing in both
                // cases.
                if (!message.result.isEmpty() &&
                        message.result.ml != null &&
                        message.result.ml.size() != 0) {
                    CourseResultUtil.linkDomains(message.result);
                    view.showMusic(message.result.ml);
                } else {
                    CourseResultUtil.linkDomains(courseResult);
                    view.showMusic(courseResult.ml);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoursePay(HeightMessage message) {
        switch (message.height) {
            case 1:
                coursePresenter.loadCourses(2);

                break;
        }
    }

    @Override
    public void loadLocalUserInfo() {
        // Looks up the profile by the uid stored in AppPrefs; a null result leaves userInfo
        // unchanged and posts nothing.
        MyUserInfo info = UserInfoRepository.getMyUserInfo(view.getHostContext(), AppPrefs.getInstance().getUid());
        if (info != null) {
            LogUtil.logDebug(TAG, "user info use local");
            userInfo = info;
            EventBus.getDefault().post(new ChangeMessage(1));
        }
    }

    @Override
    public void loadCourses() {
        fetchCourses();
    }

    private void fetchCourses() {
        // The cache counts only if the stored course time falls on today; any other day goes to
        // the server.
        if (DateUtil.isSameDay(AppPrefs.getInstance().getCourseTime())) {
            courseResult = CourseRepository.getCourseResult(view.getHostContext().getApplicationContext());
            // A same-day cache whose music list is null or empty is treated as missing and
            // refetched.
            if (courseResult.ml == null ||
                    courseResult.ml.size() == 0) {
                LogUtil.logDebug(TAG, "use server course");
                startCourseService();
            } else {
                LogUtil.logDebug(TAG, "use local course");
                CourseListMessage message = new CourseListMessage(1);
                message.result = courseResult;
                EventBus.getDefault().post(message);
            }

        } else {
            LogUtil.logDebug(TAG, "use server course for new day");
            startCourseService();
        }
    }

    /**
     * 用户私有课程列表信息
     */
    private void startCourseService() {
        // Only starts the service; no result comes back through this method.
        view.getHostContext().startService(new Intent(view.getHostContext().getApplicationContext(), CourseService.class));
    }

    @Override
    public void loadModules(Context context) {
        // The three resource arrays are parallel by index and the title count drives the loop, so
        // the type and drawable arrays need at least as many entries. For example, entry 2 gets
        // items[2], types[2] and the drawable resource at index 2.
        String[] items = context.getResources().getStringArray(R.array.me_module_title);
        int[] types = context.getResources().getIntArray(R.array.me_module_type);
        TypedArray drawables = context.getResources().obtainTypedArray(R.array.me_module_drawable);
        List<ResOrm> moduleList = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            ResOrm module = new ResOrm();
            module.setType(types[i]);
            module.setName(items[i]);
            // A drawable entry that is not a resource reference gives id 0.
            module.setDrawable(drawables.getResourceId(i, 0));
            moduleList.add(module);
        }
        // 回收资源
        drawables.recycle();
        view.showModules(moduleList);
    }

    @Override
    public void showCourses(List<Course> courseList) {
        view.showCourses(courseList);
    }

    @Override
    public void showError() {
        // Callback from the course presenter, logged and turned into the screen's course-error
        // state.
        LogUtil.logDebug(TAG, "mycourse id str failed");

        view.showCourseError();
    }

    @Override
    public void showEmpty() {
        LogUtil.logDebug(TAG, "mycourse id str is empty");

        view.showEmptyCourseId();
    }

    @Override
    public Context getHostContext() {
        // The course presenter gets its context from the screen's host.
        return view.getHostContext();
    }
}
