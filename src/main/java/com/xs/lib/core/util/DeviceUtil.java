/*
 * Reads the telephony device ID and shows or hides the soft keyboard for an EditText.
 */
package com.xs.lib.core.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 设备信息
 */
public class DeviceUtil {

	public static String getDeviceId(Context context) {
		String imei = "";
		// Never returns null or empty. A missing TelephonyManager, an empty ID, or any exception,
		// such as a SecurityException without the phone-state permission, gives -.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();//需要权限 android.permission.READ_PHONE_STATE
			}
			if (TextUtils.isEmpty(imei)) {
				imei = "-";
			}
		} catch (Exception ex) {
			imei = "-";
		}
		return imei;
	}

	public static void hideKeyboard(Context context,EditText edittext) {
		edittext.clearFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard through the field's application window token, with no extra flags.
		imm.hideSoftInputFromWindow(edittext.getApplicationWindowToken(), 0);
	}

	public static void showKeyboard(Context context,EditText edittext) {
		// The field takes focus first so the keyboard attaches to it. SHOW_FORCED keeps the
		// keyboard up until it is hidden explicitly.
		edittext.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);
	}
}
