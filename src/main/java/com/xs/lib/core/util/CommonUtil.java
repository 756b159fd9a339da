/*
 * Stateless helpers that style parts of text with spans, convert between dp and pixels, format
 * dates, classify the active network, check a phone-number pattern and parse a JSON map of
 * booleans. The methods share no state; each uses only its arguments and the resources or system
 * services reached through a given Context.
 */
package com.xs.lib.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公共方法类
 * 
 */
public class CommonUtil {

	/**
	 * 设置spanableString里部分字符串的大小
	 * 
	 * @param relativeSize
	 *            设置相对原始大小的相对大小
	 * @param allString
	 *            需要设置的字符串
	 * @param startSpan
	 *            字符串开始索引
	 * @param endSpan
	 *            字符串结束索引
	 * @return
	 */
	public static SpannableStringBuilder relativeSizeSpan(float relativeSize, String allString, int startSpan,
			int endSpan) {
		SpannableStringBuilder spanableString = new SpannableStringBuilder(allString);
		RelativeSizeSpan sizeSpan = new RelativeSizeSpan(relativeSize);
		// INCLUSIVE_INCLUSIVE makes text inserted later at either edge of the range take the same
		// relative size. Start and end must lie within the string, or setSpan throws.
		spanableString.setSpan(sizeSpan, startSpan, endSpan, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return spanableString;
	}

	/**
	 * 改变字符串中对应index的字体颜色和大小
	 * 
	 * @param matcherString
	 * @param indexs
	 * @return
	 */
	public static SpannableStringBuilder highlightDigits(String matcherString, List<Integer> indexs) {
		SpannableStringBuilder spanableString = new SpannableStringBuilder(matcherString);
		// Each index styles one character, from index to index+1, with size 30 in dip and opaque
		// white ARGB colour. Every index must be below the string length.
		for (int i = 0; i < indexs.size(); i++) {
			spanableString.setSpan(new AbsoluteSizeSpan(30, true), indexs.get(i), indexs.get(i) + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanableString.setSpan(new ForegroundColorSpan(0xFFFFFFFF), indexs.get(i), indexs.get(i) + 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return spanableString;
	}

	/** 高亮固定位置（索引21）的字符 */
	public static SpannableStringBuilder highlightSpecial(String matcherString) {
		SpannableStringBuilder spanableString = new SpannableStringBuilder(matcherString);
		// Styles only the character at index 21, so the string needs at least 22 characters or
		// setSpan throws.
		spanableString.setSpan(new AbsoluteSizeSpan(40, true), 21, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableString.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 21, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanableString;
	}

	/**
	 * 格式化yyyy-MM-dd到到 yyyy.MM.dd -yyyy.MM.dd
	 * 
	 * @param
	 * @return
	 */
	public static String formatDotted(String date) {
		if (TextUtils.isEmpty(date)) {
			return "";
		}
		// Hyphens are replaced first so the hyphen put in for 到 survives: yyyy-MM-dd到yyyy-MM-dd
		// becomes yyyy.MM.dd-yyyy.MM.dd.
		return date.replace("-", ".").replace("到", "-");
	}

	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results: 5 dp at density 1.5 gives 7.5 +
		// 0.5 = 8 px.
		return (int) (dp * scale + 0.5f);
	}

    public static float pxToDp(Context context, float px) {
        // The result is cut to a whole number before it is returned as a float: 100 px at density
        // 3 gives 33.33 + 0.5, so 33.0.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

	/*** 将时间戳转换格式 *********/
	public static String formatDate(long timestamp) {
		// Uses the device's default time zone and locale, and the result reads yyyy.MM.dd.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String timedate = format.format(new Date(timestamp));
		if (TextUtils.isEmpty(timedate)){
			return "";
		}
		return timedate.replace("-", ".");
	}

	public static final int TYPE_NONE = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_2G = 2;
	public static final int TYPE_3G_OR_MORE = 3;

	/***
	 * 获取网络类型 ，0为没有，1wifi，2 2G，3 3/4G
	 * 
	 * @param context
	 * @return
	 */
	public static int getNetworkType(Context context) {
		// Mobile subtypes listed in the switch, including an unknown subtype, count as TYPE_2G.
		// Other mobile subtypes, and any connected type that is neither Wi-Fi nor mobile, count as
		// TYPE_3G_OR_MORE. No service or no connected network gives TYPE_NONE.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo == null || !networkInfo.isConnected()) {
				return TYPE_NONE;
			}
			if (networkInfo != null) {
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return TYPE_WIFI;
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					switch (networkInfo.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						return TYPE_2G;
					default:
						return TYPE_3G_OR_MORE;
					}
				}
				return TYPE_3G_OR_MORE;
			}
		}
		return TYPE_NONE;

	}

    /***
     * 验证是否为手机号
     */
    public static boolean isPhoneNumber(String phone){
        // Matches the whole string only: 11 digits, the first being 1 and the second one of 3, 4,
        // 5, 7 or 8. A null argument throws NullPointerException.
        return phone.matches("1[34578]\\d{9}");
    }

	public static Map<String,Boolean> parseBooleanMap(String json){
		Map<String, Boolean> readStatusMap;
		// Null or empty input gives a new empty HashMap. Otherwise Gson parses a JSON object with
		// boolean values, and malformed JSON throws.
		if (TextUtils.isEmpty(json)) {
			readStatusMap = new HashMap<>();
		} else {
			Gson gson = new Gson();
			readStatusMap = gson.fromJson(json,
					new TypeToken<Map<String, Boolean>>() {
					}.getType());
		}
		return readStatusMap;
	}
}
