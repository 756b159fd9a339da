/*
 * Holds one static event-count entry point, whose body performs no work.
 */
package com.xs.lib.core.util;

import android.content.Context;

public class CountUtil {

	public static void recordCount(Context context, String eventId, int duration) {
	}
}
