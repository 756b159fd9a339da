/*
 * Synchronises course data using the per-list timestamps saved by the previous successful sync.
 * requestCourses copies the six stored times (teacher, class list, course list, school, domain,
 * music) into the request. A non-empty result has music weights applied, is saved to
 * CourseRepository, and its returned times replace the stored ones. Every successful response then
 * posts the full stored data as CourseListMessage(1) on EventBus; an error posts
 * CourseListMessage(2). Either outcome sends a handler message that stops the service, and the
 * started flag keeps a second start from sending a duplicate request.
 */
package com.teldebex.bigu.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.CourseReq;
import com.app.lib.cloud.CourseResp;
import com.xs.lib.core.b.CourseListMessage;
import com.xs.lib.core.bean.CourseResult;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.helper.CourseRepository;
import com.teldebex.bigu.common.CourseResultUtil;

import org.greenrobot.eventbus.EventBus;

public class CourseService extends Service {

    private static final String TAG = "CourseService";

    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILED = 3;

    private Handler handler;


    /**
     * Held so that a later call can cancel a request that has not finished yet.
     */
    private CourseReq courseRequest;

    /**
     * 用来检测service是否已经被启动
     */
    private boolean started = false;

    @Override
    public void onCreate() {
        LogUtil.logDebug(TAG, "onCreate");
        handler = new CourseHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logDebug(TAG, "onStartCommand");
        // A sticky restart delivers a null intent; in that case the service stops without syncing.
        if (intent == null) {
            stopSelf();
        } else {
            if (!started) {
                started = true;
                requestCourses();
            }
        }

        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        started = false;
        super.onDestroy();
    }

    private void requestCourses() {
        // Cancels any earlier outstanding request before replacing it, so only the newest listener
        // remains relevant.
        if (courseRequest != null) {
            courseRequest.cancel();
        }
        courseRequest = new CourseReq();
        CourseReq.CourseParam param = new CourseReq.CourseParam();
        // Each stored time maps to one request field: teacherTime to tut, classListTime to clut,
        // courseListTime to cut, schoolListTime to sut, domainListTime to dut, and musicListTime
        // to mut.
        AppPrefs.CourseTimes courseTimes = AppPrefs.getInstance().getCourseTimes();
        param.tut = courseTimes.teacherTime;
        param.clut = courseTimes.classListTime;
        param.cut = courseTimes.courseListTime;
        param.sut = courseTimes.schoolListTime;
        param.dut = courseTimes.domainListTime;
        param.mut = courseTimes.musicListTime;
        courseRequest.param = param;

        courseRequest.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {

                CourseResp resp = (CourseResp) request.createResponse();
                CourseResult courseResult = resp.parseCourse();

                AppPrefs appPrefs = AppPrefs.getInstance();
                // For an empty result nothing is written and the stored timestamps stay unchanged,
                // so the next sync sends the same values again.
                if (!courseResult.isEmpty()) {
                    LogUtil.logError(TAG, "courseResult");
                    // Weights are applied before saving so the stored entries already carry them.
                    CourseResultUtil.applyMusicWeights(getApplicationContext(), courseResult);
                    CourseRepository.saveCourseResult(getApplicationContext(), courseResult);
                    // 更新最新的时间戳
                    AppPrefs.CourseTimes ctimes = new AppPrefs.CourseTimes();
                    // Stores the server's times, not the local clock, so the next request starts
                    // from the point the server reported.
                    ctimes.teacherTime = courseResult.tut;
                    ctimes.classListTime = courseResult.clut;
                    ctimes.courseListTime = courseResult.cut;
                    ctimes.schoolListTime = courseResult.sut;
                    ctimes.domainListTime = courseResult.dut;
                    ctimes.musicListTime = courseResult.mut;
                    appPrefs.saveCourseTimes(ctimes);
                }
                // Records the local time of this successful response, even when it carried no
                // changes.
                appPrefs.setCourseTime(System.currentTimeMillis());

                CourseListMessage courseListMessage = new CourseListMessage(1);
                // Reads the merged data back from the repository, so subscribers receive
                // everything stored and not only what this response contained.
                courseListMessage.result = CourseRepository.getCourseResult(getApplicationContext());
                //发送最新的课程数据
                EventBus.getDefault().post(courseListMessage);
                //通知完成同步
                handler.sendEmptyMessage(MSG_SUCCESS);
            }

            @Override
            public void onResponseError(BaseRequest request) {
                // 同步失败
                EventBus.getDefault().post(new CourseListMessage(2));
                // The failure message is posted after the EventBus error, so subscribers are
                // notified before the service stops.
                handler.sendEmptyMessage(MSG_FAILED);
            }
        });

        courseRequest.send();
    }

    private class CourseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    LogUtil.logDebug(TAG, "handler get course success");
                    // Both outcomes only stop the service; all data work was already done in the
                    // listener.
                    stopSelf();
                    break;
                case MSG_FAILED:
                    LogUtil.logDebug(TAG, "handler get course failed");
                    stopSelf();
                    break;
            }
        }
    }
}
