/*
 * Converts between epoch milliseconds and local date-time strings in the yyyy-MM-dd HH:mm:ss
 * pattern, and answers day-based questions about the current time. All calculations use
 * GregorianCalendar or SimpleDateFormat in the device's default time zone, so formatDateTime and
 * parseDateTime round-trip a value to whole seconds. getTodayBeginMillis passes its result to
 * LogUtil.logDebug.
 */
package com.xs.lib.core.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtil {

	public static String getCurrentDateTime() {
		GregorianCalendar calendar = new GregorianCalendar();
		int year = calendar.get(GregorianCalendar.YEAR);
		// Calendar months run from 0 to 11, so one is added; for example, a MONTH value of 2 is
		// printed as 03.
		int month = calendar.get(GregorianCalendar.MONTH) + 1;
		int day = calendar.get(GregorianCalendar.DATE);
		int hour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
		int minute = calendar.get(GregorianCalendar.MINUTE);
		int second = calendar.get(GregorianCalendar.SECOND);
		// Locale.US keeps the digits ASCII whatever the device locale is, so the text parses back
		// through parseDateTime.
		String nowString = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
		return nowString;
	}

	/**
	 * Compares the year, month and day of the given instant with those of now, both in the default
	 * time zone. The same day number in a different month or year gives false.
	 */
	public static boolean isSameDay(long milliseconds) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(milliseconds);
		GregorianCalendar now = new GregorianCalendar();
		now.setTimeInMillis(System.currentTimeMillis());
		int year1 = calendar.get(GregorianCalendar.YEAR);
		int month1 = calendar.get(GregorianCalendar.MONTH) + 1;
		int day1 = calendar.get(GregorianCalendar.DATE);
		int year2 = now.get(GregorianCalendar.YEAR);
		int month2 = now.get(GregorianCalendar.MONTH) + 1;
		int day2 = now.get(GregorianCalendar.DATE);
		boolean isSameDay = (year1 == year2) && (month1 == month2) && (day1 == day2);
		return isSameDay;
	}

	/**
	 * Uses the same pattern and Locale.US as getCurrentDateTime, and drops the milliseconds.
	 */
	public static String formatDateTime(long milliseconds) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(milliseconds);
		int year = calendar.get(GregorianCalendar.YEAR);
		int month = calendar.get(GregorianCalendar.MONTH) + 1;
		int day = calendar.get(GregorianCalendar.DATE);
		int hour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
		int minute = calendar.get(GregorianCalendar.MINUTE);
		int second = calendar.get(GregorianCalendar.SECOND);
		String dateTimeString = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
		return dateTimeString;
	}

	/**
	 * Returns 0 for null, empty or non-matching text, so 0 stands both for a failure and for the
	 * epoch instant itself.
	 */
	public static long parseDateTime(String dateTime) {
		long milliseconds = 0;
		if (!TextUtils.isEmpty(dateTime)) {
			try {
				// A new formatter is made on each call because SimpleDateFormat instances are not
				// safe to share between threads.
				SimpleDateFormat chineseDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				Date date = chineseDate.parse(dateTime);
				if (date != null) {
					milliseconds = date.getTime();
				}
			} catch (ParseException e) {
				// ignore
			}
		}
		return milliseconds;
	}

	/**
	 * Zeroes the hour, minute and second of the current time in the default time zone.
	 */
	public static long getTodayBeginMillis() {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		long milliseconds = calendar.getTimeInMillis();
		// logDebug has an empty body, so this line prints nothing.
		LogUtil.logDebug("ContentValues", "getTodayBeginTimeMillis = " + formatDateTime(milliseconds));
		return milliseconds;
	}
}
