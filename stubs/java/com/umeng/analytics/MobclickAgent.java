/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent), which no registry serves.
 * It keeps only the members this app calls and reports nothing anywhere: events are dropped.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }
}
