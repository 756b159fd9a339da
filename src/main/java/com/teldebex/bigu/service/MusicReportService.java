/*
 * Sends one play report for a music id and then stops. onStartCommand takes the "mid" extra. It
 * stops at once for a null intent or a null, empty or "-1" id. Only the first start after creation
 * is acted on; later starts are ignored until onDestroy clears the flag. reportPlay sends a
 * MusicPlayReq with the id and the current date-time. Both callbacks post to MusicReportHandler,
 * which stops the service. MusicPlayerService starts this service when a track plays to its end.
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
import com.app.lib.cloud.MusicPlayReq;
import com.xs.lib.core.util.DateUtil;
import com.xs.lib.core.util.LogUtil;

public class MusicReportService extends Service {

    private static final String TAG = "MusicReportService";

    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILED = 3;

    private Handler handler;


    /**
     * Held so a newer report can cancel an unfinished one.
     */
    private MusicPlayReq musicPlayRequest;

    /**
     * 用来检测service是否已经被启动
     */
    private boolean started = false;

    @Override
    public void onCreate() {
        LogUtil.logDebug(TAG, "onCreate");
        handler = new MusicReportHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logDebug(TAG, "onStartCommand");
        if (intent == null) {
            stopSelf();
        } else {
            // A second start while a report is pending drops its mid instead of queueing it.
            if (!started) {
                started = true;
                String mid = intent.getStringExtra("mid");
                // "-1" is treated the same as a missing id.
                if (mid == null || TextUtils.isEmpty(mid)||mid.equals("-1")) {
                    stopSelf();
                } else {
                    reportPlay(mid);
                }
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

    private void reportPlay(String mid) {
        if (musicPlayRequest != null) {
            musicPlayRequest.cancel();
        }
        musicPlayRequest = new MusicPlayReq();
        MusicPlayReq.Param param = new MusicPlayReq.Param();
        param.mid = mid;
        // Records when the report is sent, not when playback began.
        param.t = DateUtil.getCurrentDateTime();
        musicPlayRequest.param = param;

        musicPlayRequest.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                LogUtil.logDebug(TAG, "music report success");
                handler.sendEmptyMessage(MSG_SUCCESS);
            }

            @Override
            public void onResponseError(BaseRequest request) {
                LogUtil.logDebug(TAG, "music report error");
                handler.sendEmptyMessage(MSG_FAILED);
            }
        });

        LogUtil.logInfo(TAG,"music report doRequest ");
        musicPlayRequest.send();
    }

    private class MusicReportHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    LogUtil.logDebug(TAG, "handler music report success");
                    // Success and failure both just end the service; a failed report is not
                    // retried here.
                    stopSelf();
                    break;
                case MSG_FAILED:
                    LogUtil.logDebug(TAG, "handler music report failed");
                    stopSelf();
                    break;
            }
        }
    }
}
