/*
 * Loads course and live data for the course screen and turns asynchronous results into view calls
 * on the main thread. Course lists come either from a same-day local cache or from CourseService.
 * The cached result is posted as a CourseListMessage, so onCourseResult handles it like the other
 * course messages. A full result (category 1) triggers the free-course request, whose success or
 * failure comes back as category 3 or 2. Live data goes through a nested LivePresenter that
 * reports back through the LiveContract methods here. The constructor registers on EventBus, and
 * destroy unregisters.
 */
package com.teldebex.bigu.main.course;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.CourseFreeReq;
import com.app.lib.cloud.CourseFreeResp;
import com.app.lib.cloud.FreeCallReq;
import com.xs.lib.core.b.CourseListMessage;
import com.xs.lib.core.event.FreeCallMessage;
import com.xs.lib.core.bean.CourseResult;
import com.xs.lib.core.bean.LiveResult;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.DateUtil;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.Course;
import com.xs.lib.db.entity.MyUserInfo;
import com.xs.lib.db.helper.CourseRepository;
import com.teldebex.bigu.main.live.LiveContract;
import com.teldebex.bigu.main.live.LivePresenter;
import com.teldebex.bigu.service.CourseService;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoursePresenter implements CourseContract.Presenter, LiveContract.LiveViewContract {
    
    private static final String TAG = "CoursePresenter";
    
    private CourseContract.View view;
    
    private LiveContract.LivePresenterContract livePresenter;
    
    /**
     * Last result read from CourseRepository in loadCourses; it stands in for an empty category-1
     * result.
     */
    private CourseResult courseResult;
    
    public CoursePresenter(CourseContract.View view) {
        this.view = view;
        livePresenter = new LivePresenter(this);
        // Registration lets the @Subscribe methods below receive messages on the main thread;
        // destroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        livePresenter.detach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseResult(CourseListMessage message) {
        switch (message.categoryId) {
            case 1:
                // An empty result is replaced by the cached courseResult before it is shown.
                if (message.result.isEmpty()) {
                    message.result = courseResult;
                }
                view.showCourseResult(message.result);
                // Free courses are requested only after a full course result has been shown.
                loadFreeCourses();
                break;
            case 2:
                view.showLoadError();
                break;
            case 3:
                view.showCourses(message.courses);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreeCallResp(FreeCallMessage message) {
        switch (message.status) {
            case 1:
                view.showFreeCallSucceeded();
                break;
            case 2:
                view.showFreeCallFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh() {
        loadCourses();
        loadLive();
    }

    @Override
    public void onUserInfo(MyUserInfo userInfo) {
        requestFreeCall(userInfo);
    }

    public void loadCourses() {
        // The cache is considered only when the stored course time falls on today; otherwise the
        // service fetches the data.
        if (DateUtil.isSameDay(AppPrefs.getInstance().getCourseTime())) {
            courseResult = CourseRepository.getCourseResult(view.getHostContext().getApplicationContext());
            // 各分类课程都有数据时使用本地缓存
            boolean complete = courseResult.tl != null && courseResult.tl.size() != 0
                    && courseResult.cll != null && courseResult.cll.size() != 0
                    && courseResult.cl != null && courseResult.cl.size() != 0
                    && courseResult.sl != null && courseResult.sl.size() != 0
                    && courseResult.dl != null && courseResult.dl.size() != 0
                    && courseResult.ml != null && courseResult.ml.size() != 0;
            // All six category lists must be non-null and non-empty; if any one is missing, the
            // service is started instead.
            if (complete) {
                LogUtil.logDebug(TAG, "use local course");
                CourseListMessage message = new CourseListMessage(1);
                message.result = courseResult;
                EventBus.getDefault().post(message);
            } else {
                LogUtil.logDebug(TAG, "use server course");
                startCourseService();
            }
        } else {
            LogUtil.logDebug(TAG, "use server course for new day");
            startCourseService();
        }
    }

    private void loadFreeCourses() {
        CourseFreeReq req = new CourseFreeReq();
        req.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                CourseFreeResp resp = (CourseFreeResp) request.createResponse();
                if (resp != null && resp.parseResult() != null && !TextUtils.isEmpty(resp.parseResult().cstr)) {
                    // The response lists free course ids separated by commas, so "12,15" becomes
                    // ids 12 and 15, which are then looked up locally. A null response or an empty
                    // string posts nothing.
                    String[] ids = resp.parseResult().cstr.split(",");
                    List<Course> list = CourseRepository.getCoursesByIds(view.getHostContext(), Arrays.asList(ids));
                    EventBus.getDefault().post(new CourseListMessage(3, list));
                }
            }

            @Override
            public void onResponseError(BaseRequest request) {
                LogUtil.logError("TAG", "coursefree====error");
                EventBus.getDefault().post(new CourseListMessage(2));
            }
        });
        req.send();
    }

    public void loadLive() {
        livePresenter.loadLives("all");
    }

    private void startCourseService() {
        view.getHostContext().startService(new Intent(view.getHostContext().getApplicationContext(), CourseService.class));
    }

    private void requestFreeCall(MyUserInfo userInfo) {
        FreeCallReq req = new FreeCallReq();
        FreeCallReq.Param param = new FreeCallReq.Param();
        // The request carries only the stored hotline. The outcome comes back as FreeCallMessage
        // status 1 or 2, which onFreeCallResp turns into view calls.
        param.hot400 = AppPrefs.getInstance().getHotline();
        req.param = param;
        req.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                EventBus.getDefault().post(new FreeCallMessage(1));
            }

            @Override
            public void onResponseError(BaseRequest request) {
                EventBus.getDefault().post(new FreeCallMessage(2));
            }
        });
        req.send();
    }

    @Override
    public void showLives(LiveResult result) {
        // Live results from the nested LivePresenter are forwarded to the course view.
        view.showLiveResult(result);
    }

    @Override
    public void showError() {
        
    }

    @Override
    public Context getHostContext() {
        // Gives the nested LivePresenter the course view's context.
        return view.getHostContext();
    }
    
}
