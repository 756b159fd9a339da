/*
 * Loads courses for the list screen and reports the outcome through EventBus messages. The
 * all-courses path posts a StringMessage, which onAllCourseQuery answers on a background thread
 * from the local repository. The purchased and free paths send network requests, and their
 * listeners look up the returned ids. Every path ends by posting an ArrayMessage, which
 * onMyCourseResp handles on the main thread, grouping courses by domain before showing them. The
 * courses field is shared between these callbacks.
 */
package com.teldebex.bigu.mycourse;

import android.content.Context;
import android.text.TextUtils;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.CourseFreeReq;
import com.app.lib.cloud.CourseFreeResp;
import com.app.lib.cloud.MyCourseRequest;
import com.app.lib.cloud.MyCourseResp;
import com.xs.lib.core.b.ArrayMessage;
import com.xs.lib.core.b.StringMessage;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.Course;
import com.xs.lib.db.entity.Domain;
import com.xs.lib.db.helper.CourseRepository;
import com.teldebex.bigu.UIApp;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCoursePresenterImpl implements MyCourseContract.MyCoursePresenter {
    private static final String                      TAG     = "MyCoursePresenter";
    /**
     * Held weakly so the presenter does not keep the fragment reachable.
     */
    private              WeakReference<MyCourseContract.MyCourseView> view;
    private MyCourseRequest courseRequest;
    private List<Course>    courses;
    private Context context;

    public MyCoursePresenterImpl(MyCourseContract.MyCourseView view) {
        this.view = new WeakReference<>(view);
        // The application context is kept, so the presenter holds no reference to the hosting
        // activity.
        context = view.getHostContext().getApplicationContext();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
    }

    // 1: loaded, 2: error, 3: no courses
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyCourseResp(ArrayMessage msg) {
        switch (msg.index) {
            case 1:
                groupCoursesByDomain();
                view.get().showCourses(courses);
                break;
            case 2:
                view.get().showError();
                break;
            case 3:
                view.get().showEmpty();
                break;
        }
    }

    /**
     * Receives every StringMessage posted while registered, not only the query from
     * queryAllCourses; courses is written here on a background thread and read later on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAllCourseQuery(StringMessage message) {
        courses = CourseRepository.getCourses(context);
        EventBus.getDefault().post(new ArrayMessage(1));
    }

    /**
     * Rebuilds courses as domain sections. For each domain, courses whose trimmed did equals the
     * trimmed domain id are pulled out, sorted, numbered 1..n in sequence and put at the front
     * behind a header entry built from the domain's n field. Since each section goes to the front,
     * domains end up in reverse order. Example: domains A, B with sorted courses A1, A2, B1 give
     * B-header, B1, A-header, A1, A2. Courses left unmatched are dropped.
     */
    private void groupCoursesByDomain() {
        List<Course> orgCourses = courses;
        courses = new LinkedList<>();
        List<Domain> domains = CourseRepository.getDomains(context);
        /*根据课程域排序*/
        for (Course c : orgCourses) {
            LogUtil.logDebug(TAG, "course before sortting domain id: " + c.did);
        }
        Collections.sort(orgCourses, new Course.CourseDomainComparator());
        LogUtil.logDebug(TAG, "=====================");
        for (Course c : orgCourses) {
            LogUtil.logDebug(TAG, "course after sortting domain id: " + c.did);
        }

        for (Domain d : domains) {
            final String domainId = d.id.trim();
            List<Course> domainList = new LinkedList<>();
            // Scanning backwards lets remove(i) shrink the list without disturbing indices still
            // to visit. The scan stops at the first mismatch after a match, so it relies on the
            // earlier sort placing each domain's courses next to each other.
            for (int i = orgCourses.size() - 1; i >= 0; i--) {
                if (domainId.equals(orgCourses.get(i).did.trim())) {
                    domainList.add(orgCourses.remove(i));
                } else if (domainList.size() != 0) {
                    LogUtil.logDebug(TAG, "grep all domain: " + d.id + " list size is: " + domainList.size());
                    LogUtil.logDebug(TAG, "go to find new domain list");
                    break;
                }
            }
            if (domainList.size() != 0) {
                Collections.sort(domainList);
                for (int i = 0; i < domainList.size(); i++) {
                    domainList.get(i).sequence = i + 1;
                }
                courses.addAll(0, domainList);
                /*课程列表头部添加课程域*/
                courses.add(0, new Course(d.n, null, "-1", "-1", "", -1));
            }
        }
        for (Course c : courses) {
            LogUtil.logDebug(TAG, "result course domain id: " + c.did + " course id: " + c.id + " course name: " + c.t);
        }
    }

    @Override
    public void loadCourses(int condition) {
        // Any other code is ignored and nothing is posted, so no view callback follows.
        switch (condition) {
            case MyCourseContract.MyCoursePresenter.LOAD_ALL:
                queryAllCourses();
                break;
            case MyCourseContract.MyCoursePresenter.LOAD_FREE:
                requestFreeCourses();
                break;
            case MyCourseContract.MyCoursePresenter.LOAD_MY:
                submitMyCourse();
                break;
        }
    }

    private void queryAllCourses() {
        EventBus.getDefault().post(new StringMessage("QUERY_ALLCOURSE"));
    }

    private void submitMyCourse() {
        LogUtil.logDebug(TAG, "====submit4MyCourse");
        // The earlier request is cancelled before the new one replaces it in courseRequest.
        if (courseRequest != null) {
            courseRequest.cancel();
        }
        courseRequest = new MyCourseRequest();
        courseRequest.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                MyCourseResp response = (MyCourseResp) request.createResponse();
                String cstr = response.parseResult().cstr;
                // An empty id string is reported as index 3, the empty case, and leaves
                // UIApp.myCourseIds as it was.
                if (TextUtils.isEmpty(cstr)) {
                    EventBus.getDefault().post(new ArrayMessage(3));
                } else {
                    // Stored app-wide, where markMyCourses reads it; "12,30" becomes {"12","30"},
                    // with no trimming.
                    UIApp.myCourseIds = cstr.split(",");
                    courses = CourseRepository.getCoursesByIds(context, Arrays.asList(UIApp.myCourseIds));
                    EventBus.getDefault().post(new ArrayMessage(1));
                }
            }

            @Override
            public void onResponseError(BaseRequest request) {
                EventBus.getDefault().post(new ArrayMessage(2));
            }
        });
        courseRequest.send();
    }

    public void requestFreeCourses() {
        // Unlike submitMyCourse, each call sends a new request without cancelling an earlier one.
        CourseFreeReq req = new CourseFreeReq();
        req.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                CourseFreeResp response = (CourseFreeResp) request.createResponse();
                // A missing or empty id string is an empty free list, shown like a loaded one.
                if (response != null && response.parseResult() != null && !TextUtils.isEmpty(response.parseResult().cstr)) {
                    String[] ids = response.parseResult().cstr.split(",");
                    courses = CourseRepository.getCoursesByIdList(context, Arrays.asList(ids));
                } else {
                    courses = new LinkedList<>();
                }
                EventBus.getDefault().post(new ArrayMessage(1));
            }

            @Override
            public void onResponseError(BaseRequest request) {
                LogUtil.logError("TAG", "coursefree====error");
                EventBus.getDefault().post(new ArrayMessage(2));
            }
        });
        req.send();
    }
}
