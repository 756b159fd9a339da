/*
 * Reads all stored notifications, and inserts a new one only when its nid is not yet in the table.
 */
package com.xs.lib.db.helper;

import android.content.Context;

import com.xs.lib.core.App;
import com.xs.lib.db.entity.NotificationBean;
import com.xs.lib.db.gen.NotificationBeanDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class NotificationHelper {

    /**
     * Returns rows in no set order; NotificationBean's compareTo can sort them newest first.
     */
    public static List<NotificationBean> getNotifications(Context c) {
        NotificationBeanDao dao = ((App) c).getDatabase().getNotificationBeanDao();
        QueryBuilder<NotificationBean> queryBuilder = dao.queryBuilder();
        return queryBuilder.list();
    }

    public static void saveNotificationIfAbsent(Context c, NotificationBean bean) {
        NotificationBeanDao notificationBeanDao = ((App) c).getDatabase().getNotificationBeanDao();
        List<NotificationBean> nl = notificationBeanDao.queryBuilder()
                .where(NotificationBeanDao.Properties.Nid.eq(bean.nid)).list();
        // Any row with the same nid blocks the insert, even if its content differs, so an existing
        // notification is never overwritten.
        if (nl == null || nl.size() == 0) {
            notificationBeanDao.insert(bean);
        }
    }
}
