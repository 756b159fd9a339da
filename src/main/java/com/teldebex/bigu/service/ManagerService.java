/*
 * Routes an online or offline request to OnlineService and then stops itself. It needs a non-empty
 * "online" extra and a non-empty stored uid; otherwise it stops without starting anything. A value
 * of "1" always starts OnlineService. A value of "0" starts it only when the stored heartbeat time
 * is not on the current day, and any other value starts nothing. The extra is passed on unchanged.
 */
package com.teldebex.bigu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.DateUtil;
import com.xs.lib.core.util.LogUtil;

/**
 * 上下线管理Service：包含上下线、心跳
 */
public class ManagerService extends Service {

    /**
     * This key is shared with OnlineService, which receives the same value.
     */
    public static final String EXTRA_ONLINE = "online";
    public static final String VALUE_ONLINE = "1";
    public static final String VALUE_OFFLINE = "0";

    private static final String TAG = "ManagerService";

    @Override
    public void onCreate() {
        LogUtil.logDebug(TAG, "onCreate");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logDebug(TAG, "onStartCommand");
        if (intent == null) {
            stopSelf();
        } else {
            String online = intent.getStringExtra(EXTRA_ONLINE);
            if (TextUtils.isEmpty(online)) {
                stopSelf();
            } else {
                if (TextUtils.isEmpty(AppPrefs.getInstance().getUid())) {
                    // uid无效，直接终止所有操作
                    stopSelf();
                } else {
                    Intent onlineIntent = new Intent(this, OnlineService.class);
                    onlineIntent.putExtra(EXTRA_ONLINE, online);

                    if (VALUE_ONLINE.equals(online)) {
                        startService(onlineIntent);
                    } else if (VALUE_OFFLINE.equals(online)) {
                        // 下线时只有上次心跳不在同一天才启动
                        long heartbeatTime = AppPrefs.getInstance().getHeartbeatTime();
                        // For example, a heartbeat stored earlier today suppresses the offline
                        // start, while one from a previous day lets it through.
                        if (!DateUtil.isSameDay(heartbeatTime)) {
                            LogUtil.logDebug(TAG, "heatrbeat new start");
                            startService(onlineIntent);
                        }
                    }

                    // Each branch that passes the uid check ends here, so the service never stays
                    // running after it dispatches.
                    stopSelf();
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
        super.onDestroy();
    }
}
