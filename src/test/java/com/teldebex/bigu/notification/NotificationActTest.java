/*
 * Exercises the notification inbox. NotificationService is handed pushed notices in intents and
 * must keep each nid once through NotificationHelper, and NotificationAct must list what
 * NotificationHelper holds. Notices are built by bean at noon on a given date and wrapped by push
 * under the service's extra key. The first test feeds the service a duplicate. The second stores
 * three notices directly, then reads the opened inbox's visible texts to check their order and
 * dates.
 */
package com.teldebex.bigu.notification;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.Launcher;
import com.teldebex.bigu.service.NotificationService;
import com.xs.lib.db.entity.NotificationBean;
import com.xs.lib.db.helper.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationActTest extends JobTestBase {

    /** The inbox service keeps a pushed notice once, however often it is handed the same one. */
    @Test
    public void serviceStoresANoticeOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first start uses start id 1, and each later startCommand passes a new id, 2 and 3,
        // as repeated starts would.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class,
                push(bean("n1", "课程开课啦", 2024, 0, 2))).create().startCommand(0, 1);
        // Same nid n1 as the first push, so two notices should be kept in all, not three.
        service.withIntent(push(bean("n1", "课程开课啦", 2024, 0, 2))).startCommand(0, 2);
        service.withIntent(push(bean("n2", "直播开始", 2024, 0, 3))).startCommand(0, 3);
        // The size is polled, not read at once, and the list is read only after it reaches 2.
        waitFor(() -> NotificationHelper.getNotifications(app).size() == 2);
        List<NotificationBean> stored = NotificationHelper.getNotifications(app);
        service.destroy();
        assertEquals("课程开课啦", stored.get(0).content);
    }

    /** The inbox lists the stored notices, newest first however far apart, each with its date. */
    @Test
    public void inboxListsNoticesWithTheirDates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Saved out of date order (2 Jan, 5 Mar, 10 Feb), so the newest-first checks cannot pass
        // on insertion order alone.
        NotificationHelper.saveNotificationIfAbsent(app, bean("n1", "旧消息", 2024, 0, 2));
        NotificationHelper.saveNotificationIfAbsent(app, bean("n2", "新消息", 2024, 2, 5));
        NotificationHelper.saveNotificationIfAbsent(app, bean("n3", "中间消息", 2024, 1, 10));
        ActivityController<NotificationAct> controller = Robolectric.buildActivity(NotificationAct.class).setup();
        Activity act = controller.get();
        waitFor(() -> Launcher.visibleTexts(act).contains("旧消息"));
        List<String> texts = Launcher.visibleTexts(act);
        // Dates show as year.month.day with two-digit parts. Calendar month 0 is January, so
        // bean(..., 2024, 0, 2) shows as 2024.01.02 and (2024, 2, 5) as 2024.03.05.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("消息通知", "2024.01.02", "到底了", "2024.03.05")));
        assertTrue(texts.toString(), texts.indexOf("新消息") < texts.indexOf("中间消息"));
        assertTrue(texts.toString(), texts.indexOf("中间消息") < texts.indexOf("旧消息"));
        controller.pause().stop().destroy();
    }

    private static Intent push(NotificationBean bean) {
        return new Intent(RuntimeEnvironment.getApplication(), NotificationService.class)
                .putExtra(NotificationService.EXTRA_NOTIFICATION_BEAN, bean);
    }

    private static NotificationBean bean(String nid, String content, int year, int month, int day) {
        // GregorianCalendar months are zero-based, so month 2 is March. The time is fixed at 12:00
        // on that day.
        long d = new GregorianCalendar(year, month, day, 12, 0).getTimeInMillis();
        return new NotificationBean(nid, 2, null, 1, null, content, null, d);
    }
}
