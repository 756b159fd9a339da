/*
 * Reacts to the scheduled alarm by starting ManagerService with the offline extra, then schedules
 * the next random alarm so the cycle continues the following day.
 */
package com.teldebex.bigu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xs.lib.core.util.LogUtil;
import com.teldebex.bigu.service.ManagerService;

public final class LuckTimeoutReceiver extends BroadcastReceiver {
    private static final String TAG = "LuckTimeoutReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.logInfo(TAG, "LuckTimeoutReceiver onReceive... now = " + System.currentTimeMillis());
        // Broadcasts with any other action are ignored, and neither the service nor the next alarm
        // is touched.
        if (AlarmScheduler.ACTION_ALARM_TIMEOUT.equals(intent.getAction())) {
            Intent alarmIntent = new Intent(context.getApplicationContext(), ManagerService.class);
            alarmIntent.putExtra(ManagerService.EXTRA_ONLINE, ManagerService.VALUE_OFFLINE);
            context.startService(alarmIntent);
            AlarmStrategy.resetAlarm(context.getApplicationContext());
        }
    }
}
