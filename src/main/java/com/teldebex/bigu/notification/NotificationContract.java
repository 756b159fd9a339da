package com.teldebex.bigu.notification;

import com.xs.lib.db.entity.NotificationBean;
import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

import java.util.List;

/**
 * 收件箱
 */
public class NotificationContract {
    /**
     * showEmpty and showError both end the refresh and differ only in the footer state.
     */
    interface View extends BaseView<Presenter> {
        // 显示通知列表
        void showNotifications(List<NotificationBean> notifications);

        void showEmpty();

        void showError();
    }

    /**
     * Loading is asynchronous, and its result is sent back through View.
     */
    interface Presenter extends BasePresenter {
        // 刷新通知列表
        void loadNotifications();
    }
}
