/*
 * On first start, sends three independent requests together: the user's profile, the user's course
 * ids, and a marks sync. Only the profile request decides when the service stops, because its
 * callbacks post to MyUserInfoHandler, which calls stopSelf; nothing here waits for the other two.
 * The profile is saved through UserInfoRepository and announced with sticky ChangeMessage(1) on
 * success or (2) on failure. Course ids go into UIApp.myCourseIds followed by sticky
 * CourseMessage(5), with ArrayMessage(3) for an empty list and ArrayMessage(2) on error. A
 * non-empty iid from the marks response is passed to MarkHelper.syncMarks.
 */
package com.teldebex.bigu.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.GMarkReq;
import com.app.lib.cloud.GMarkResp;
import com.app.lib.cloud.MyCourseRequest;
import com.app.lib.cloud.MyCourseResp;
import com.app.lib.cloud.UserInfoReq;
import com.app.lib.cloud.UserInfoResp;
import com.xs.lib.core.b.ArrayMessage;
import com.xs.lib.core.b.ChangeMessage;
import com.xs.lib.core.b.CourseMessage;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.MyUserInfo;
import com.xs.lib.db.helper.MarkHelper;
import com.xs.lib.db.helper.UserInfoRepository;
import com.teldebex.bigu.UIApp;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息Service，请求用户详细信息
 */
public class MyUserInfoService extends Service {

    private static final String TAG = "MyUserInfoService";

    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILED = 3;

    private Handler handler;


    /**
     * Only the profile request is kept, so only it can be cancelled by a later call.
     */
    private UserInfoReq userInfoRequest;

    /**
     * 用来检测service是否已经被启动
     */
    private boolean started = false;

    @Override
    public void onCreate() {
        LogUtil.logDebug(TAG, "onCreate");
        handler = new MyUserInfoHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logDebug(TAG, "onStartCommand");
        // A sticky restart with a null intent stops the service without requesting anything.
        if (intent == null) {
            stopSelf();
        } else {
            // The flag ensures one set of three requests per service run.
            if (!started) {
                started = true;
                requestUserInfo();
                requestMyCourses();
                requestSyncMarks();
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

    private void requestUserInfo() {
        if (userInfoRequest != null) {
            userInfoRequest.cancel();
        }
        userInfoRequest = new UserInfoReq();
        userInfoRequest.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                UserInfoResp resp = (UserInfoResp) request.createResponse();
                MyUserInfo userInfo = resp.parseUserInfo();
                UserInfoRepository.saveMyUserInfo(getApplicationContext(), userInfo);
                // Sticky posting lets a subscriber that registers later still receive the latest
                // profile status.
                EventBus.getDefault().postSticky(new ChangeMessage(1));
                handler.sendEmptyMessage(MSG_SUCCESS);
            }

            @Override
            public void onResponseError(BaseRequest request) {
                EventBus.getDefault().postSticky(new ChangeMessage(2));
                handler.sendEmptyMessage(MSG_FAILED);
            }
        });

        userInfoRequest.send();
    }

    private void requestMyCourses() {
        //请求我的课程
        MyCourseRequest courseRequest = new MyCourseRequest();
        courseRequest.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest reqBase) {
                MyCourseResp resp = (MyCourseResp) reqBase.createResponse();
                MyCourseResp.MyCourseResult rst = resp.parseResult();
                String cstr = rst.cstr;
                // A null or empty id string counts as having no courses and leaves
                // UIApp.myCourseIds unchanged.
                if (TextUtils.isEmpty(cstr)) {
                    EventBus.getDefault().post(new ArrayMessage(3));
                } else {
                    // For example, "12,34,56" becomes {"12", "34", "56"}; String.split drops
                    // trailing empty entries, so "12,34," gives two ids.
                    UIApp.myCourseIds = cstr.split(",");
                    EventBus.getDefault().postSticky(new CourseMessage(5));
                }
            }

            @Override
            public void onResponseError(BaseRequest reqBase) {
                // This is a plain post, not a sticky one, so only current subscribers see the
                // error.
                EventBus.getDefault().post(new ArrayMessage(2));
            }
        });
        courseRequest.send();
    }

    private void requestSyncMarks() {
        GMarkReq gMarkReq = new GMarkReq();
        gMarkReq.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                String iid = ((GMarkResp) request.createResponse()).getIid();
                if (!TextUtils.isEmpty(iid)) {
                    // An empty iid skips the sync; errors are only logged.
                    MarkHelper.syncMarks(getApplication(), iid);
                }
            }

            @Override
            public void onResponseError(BaseRequest request) {
                LogUtil.logDebug(TAG, "mark error");
            }
        });
        gMarkReq.send();
    }

    private class MyUserInfoHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    // Profile success or failure alone ends the service.
                    LogUtil.logDebug(TAG, "handler get my userinfo success");
                    stopSelf();
                    break;
                case MSG_FAILED:
                    LogUtil.logDebug(TAG, "handler get my userinfo failed");
                    stopSelf();
                    break;
            }
        }
    }
}
