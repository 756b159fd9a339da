/*
 * Loads the notification list and reports it to the view through the default EventBus.
 * loadNotifications posts an EmptyMessage, and onGetNotification receives it on a background
 * thread. That handler reads the stored notifications, keeps the sorted list in the notifications
 * field, and posts a TabMessage. onNotificationResp turns the message's tab number into a view
 * call on the main thread. The presenter registers with the bus in its constructor and must be
 * released to unregister.
 */
package com.teldebex.bigu.notification;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.NotificationReq;
import com.app.lib.cloud.NotificationResp;
import com.xs.lib.core.b.TabMessage;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.NotificationBean;
import com.xs.lib.db.helper.NotificationHelper;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收件箱
 */
public class NotificationPresenter implements NotificationContract.Presenter {
    private static final String TAG = "NotificationPresenter";

    private NotificationContract.View view;

    private List<NotificationBean> notifications;

    public NotificationPresenter(NotificationContract.View view) {
        this.view = view;
        // Registration needs the @Subscribe methods below, and until release the bus holds this
        // presenter and, through it, the view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    /** EventBus ---------------------------------- */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationResp(TabMessage message) {
        // Every TabMessage posted on the default bus reaches here, whoever posted it; tab values
        // other than 1, 2 and 3 are ignored.
        switch (message.tab) {
            case 1: // 显示收件列表
                // Reads the field that the background handler set before it posted tab 1.
                view.showNotifications(notifications);
                break;

            case 2: // 空数据
                view.showEmpty();
                break;

            case 3:
                view.showError();
                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onGetNotification(TabMessage.EmptyMessage event) {
        // This runs on an EventBus background thread; the result is sorted before it is stored in
        // the field, which the main-thread handler reads after the tab message arrives.
        List<NotificationBean> loaded = NotificationHelper.getNotifications(view.getHostContext().getApplicationContext());
        // Null and empty results both post tab 2 and leave the notifications field as it was.
        if (loaded == null || loaded.size() == 0) {
            // 空数据
            EventBus.getDefault().post(new TabMessage(2));
        } else {
            // Collections.sort uses the natural ordering, so NotificationBean's compareTo decides
            // the order.
            Collections.sort(loaded);
            notifications = loaded;
            EventBus.getDefault().post(new TabMessage(1));
        }
    }
    /** EventBus ---------------------------------- */

    @Override
    public void loadNotifications() {
        dispatchLoadEvent();
    }

    private void requestNotifications() {
        LogUtil.logDebug(TAG, "====submit4Notification");
        NotificationReq req = new NotificationReq();
        req.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                NotificationResp resp = (NotificationResp) request.createResponse();
                // The parsed list overwrites the field that onNotificationResp reads when tab 1
                // arrives.
                notifications = resp.parseResult().nll;

                // 有数据发送更新事件
                if (notifications == null || notifications.size() == 0) {
                    // 空数据
                    EventBus.getDefault().post(new TabMessage(3));
                } else {
                    EventBus.getDefault().post(new TabMessage(1));
                }
            }

            @Override
            public void onResponseError(BaseRequest request) {
                EventBus.getDefault().post(new TabMessage(2));
            }
        });
        req.send();
    }

    public void dispatchLoadEvent() {
        // 通知去加载
        EventBus.getDefault().post(new TabMessage.EmptyMessage());
    }
}
