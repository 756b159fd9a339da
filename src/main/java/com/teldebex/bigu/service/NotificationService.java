/*
 * Takes a notification bean from an intent extra and stores it through
 * NotificationHelper.saveNotificationIfAbsent. onStartCommand wraps the bean in a
 * TabMessage.NotificationMessage and posts it on EventBus. Because the service registers itself in
 * onCreate, its own onHandleNotification receives that post and saves the bean; other subscribers
 * receive it too. It unregisters in onDestroy, so registration matches the service's lifetime.
 */
package com.teldebex.bigu.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.xs.lib.core.b.TabMessage;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.helper.NotificationHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationService extends Service {

    public static final String TAG = "NotificationService";
    public static final String EXTRA_NOTIFICATION_BEAN = "notificationbean";

    private Handler stopHandler;


    @Override
    public void onCreate() {
        super.onCreate();
        // Registration has to happen before onStartCommand posts, or this service would miss its
        // own message.
        EventBus.getDefault().register(this); // 将自己注册到EventBus

        // Any message sent to this handler stops the service on the main thread.
        stopHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                stopSelf();
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logDebug(TAG, "onStartCommand");
        if (intent == null) {
            stopSelf();
        } else {
            TabMessage.NotificationMessage message = new TabMessage.NotificationMessage();
            // If the extra is missing, the posted message carries a null notification.
            message.notification = intent.getParcelableExtra(EXTRA_NOTIFICATION_BEAN);
            EventBus.getDefault().post(message);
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
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Posts made on the main thread, as in onStartCommand, are delivered on an EventBus background
     * thread, so the save runs off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onHandleNotification(TabMessage.NotificationMessage message) {
        NotificationHelper.saveNotificationIfAbsent(getApplicationContext(),
                message.notification);
    }
}
