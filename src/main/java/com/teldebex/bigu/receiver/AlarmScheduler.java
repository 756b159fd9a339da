/*
 * Schedules one wake-up broadcast carrying ACTION_ALARM_TIMEOUT at a given wall-clock time in
 * milliseconds.
 */
package com.teldebex.bigu.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler {
    public static final String ACTION_ALARM_TIMEOUT = "bigu.action.ALARM_TIMEOUT";
    public static final int REQUEST_CODE = 1;

    public static void scheduleAlarm(Context context, long triggerTime) {
        Intent intent = new Intent(ACTION_ALARM_TIMEOUT, null);
        // FLAG_CANCEL_CURRENT with a fixed action and request code cancels the earlier
        // PendingIntent, so each new call supersedes the previously scheduled alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // schedule the alarm!
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, triggerTime, sender);
    }
}
