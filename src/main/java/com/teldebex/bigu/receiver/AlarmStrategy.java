/*
 * Picks a random moment between 05:00 and 23:00 on the next day and schedules the timeout alarm
 * for it. initAlarm does this once, guarded by a stored preference flag, while resetAlarm
 * reschedules unconditionally after each firing.
 */
package com.teldebex.bigu.receiver;

import android.content.Context;

import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.DateUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * 首次登陆时初始化闹铃：设定第二天5点到23点之间的随机一个时间
 * 闹铃触发后：重置闹铃：设定第二天5点到23点之间的随机一个时间
 */

public class AlarmStrategy {
    public static final String TAG = "AlarmStrategy";

    public static void initAlarm(Context context) {
        if (!AppPrefs.getInstance().isInitAlarm()) {
            LogUtil.logDebug(TAG, "first init alarm");
            long alarmTime = computeRandomAlarmTime();
            AlarmScheduler.scheduleAlarm(context, alarmTime);
            // The flag is marked only after scheduling, so every later call just logs and returns
            // without touching the alarm.
            AppPrefs.getInstance().markInitAlarm();
        } else {
            LogUtil.logDebug(TAG, "alarm has inited lasttime");
        }
    }

    public static void resetAlarm(Context context) {
        LogUtil.logDebug(TAG, "reset alarm");
        long alarmTime = computeRandomAlarmTime();
        AlarmScheduler.scheduleAlarm(context, alarmTime);
    }

    public static long computeRandomAlarmTime() {
        long nowTime = System.currentTimeMillis();
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(nowTime);

        int maxDiff = 18 * 60 * 60 * 1000;  // 18 个小时
        int defaultTime = 5 * 60 * 60 * 1000; // 5 小时

        Random random = new Random();
        // randDiff is milliseconds in [0, 18 h); 18 h is 64,800,000 ms, which fits in an int.
        int randDiff = random.nextInt(maxDiff);

        // Example: randDiff 45,000,000 is 45,000 s, 750 min and 12 h, giving hour 17, minute 30,
        // second 0; hours always land in 5..22.
        int randHours = (randDiff / 1000 / 60 / 60) + (defaultTime / 1000 / 60 / 60);
        int randMinutes = (randDiff / 1000 / 60) % 60;
        int randSeconds = (randDiff / 1000) % 60;

        // Moves to the next day before the time fields are overwritten, so the result is always on
        // the next calendar day.
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, randHours);
        calendar.set(Calendar.MINUTE, randMinutes);
        calendar.set(Calendar.SECOND, randSeconds);

        long alarmTime = calendar.getTimeInMillis();
        LogUtil.logDebug(TAG, "random alarm due = " + DateUtil.formatDateTime(alarmTime));
        return alarmTime;
    }
}
