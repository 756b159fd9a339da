/*
 * Central logging and analytics calls. The info, debug and warn methods and the recordEvent
 * methods have empty bodies, so call sites compile but nothing happens. The three error methods
 * print through android.util.Log, and recordUmengEvent forwards to Umeng's MobclickAgent.
 */
package com.xs.lib.core.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class LogUtil {

	public static void logInfo(String tag, String text) {
	}

	public static void logDebug(String tag, String text) {
	}

	public static void logError(String tag, String text) {
		// Messages with a null or empty tag are dropped, and all others get a "--> " prefix.
		if (!TextUtils.isEmpty(tag)) {
			Log.e(tag, "--> " + text);
		}
	}

	public static void logErrorWithCause(String tag, String text, Throwable cause) {
		if (!TextUtils.isEmpty(tag)) {
			Log.e(tag, "--> " + text, cause);
		}
	}

	public static void logException(String tag, Throwable tr) {
		if (!TextUtils.isEmpty(tag)) {
			Log.e(tag, "--> ", tr);
		}
	}

	public static void logWarn(String tag, String text, Throwable tr) {
	}

	public static void recordEventWithParams(Context context, String eventId, Map<String, String> params) {
	}

	public static void recordEvent(Context context, String eventId) {
	}

	public static void recordUmengEvent(Context context, String eventId) {
		// Sends the event to Umeng analytics under eventId, with no extra parameters.
		MobclickAgent.onEvent(context, eventId);
	}
}
