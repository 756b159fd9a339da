/*
 * Tracks connectivity in two static fields, networkOk and networkType, and BaseRequest.send reads
 * networkOk. As a broadcast receiver it recomputes both on each connectivity-change intent, and
 * updateNetStatus can also be called directly. Until the first update networkOk is true, so
 * requests go out.
 */
package com.app.lib.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.xs.lib.core.util.LogUtil;

/**
 * 网络监听
 */
public final class Net extends BroadcastReceiver {

	private static final String TAG = "Net";

	/**
	 * wifi网络
	 */
	public static final int TYPE_WIFI = 1;

	/**
	 * 手机网络
	 */
	public static final int TYPE_MOBILE = 2;

	/**
	 * 其他网络
	 */
	public static final int TYPE_OTHER = 3;

	/**
	 * 网络是否连接
	 */
	public static boolean networkOk = true;

	/**
	 * 网络类型
	 *
	 * @see {@link TYPE_MOBILE}
	 * @see {@link TYPE_WIFI}
	 * @see {@link TYPE_OTHER}
	 */
	public static int networkType = TYPE_WIFI;

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.logDebug(TAG, "onReceive");
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			updateNetStatus(context);
		}
		LogUtil.logDebug(TAG, "sNetworkOk=" + networkOk);
	}

	public static void updateNetStatus(Context applicationContext) {
		LogUtil.logDebug(TAG, "initNetStatus");
		ConnectivityManager cm = (ConnectivityManager) applicationContext.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);

		// Cleared first so that a missing ConnectivityManager leaves the network reported as down.
		networkOk = false;

		if (cm != null) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// A network that exists but is not connected gives false here yet still updates
			// networkType below.
			networkOk = networkInfo != null && networkInfo.isConnected();
			// With no active network, networkType keeps its last value.
			if (networkInfo != null) {
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					networkType = TYPE_WIFI;
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UNKNOWN || networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_1xRTT || networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA || networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE || networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS || networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_IDEN)) {
					networkType = TYPE_MOBILE;
				} else {
					networkType = TYPE_OTHER;
				}
			}
		}
		LogUtil.logDebug(TAG, "sNetworkOk=" + networkOk);
	}
}
