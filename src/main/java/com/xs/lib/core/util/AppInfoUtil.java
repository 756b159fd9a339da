/*
 * Gathers package, device, channel, storage and screen details and writes them through
 * AppPrefs.getInstance(), and also offers helpers for request signing, MD5 hashing, signature
 * lookup, installed-package checks and a top-task check. loadAppInfo, initStoragePaths and
 * initDisplayMetrics each read platform state and store it. signParams fills the digest fields of
 * a SignParams in place using md5, which hex-encodes through toHex.
 */
package com.xs.lib.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.android.walle.WalleChannelReader;
import com.xs.lib.core.bean.AppInfo;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;

/**
 * 应用信息工具类
 */
public class AppInfoUtil {

	private static final String TAG = "AppInfoUtil";

	/*
	 * 获取应用信息
	 */
	public static AppInfo loadAppInfo(Context context) {
		// Returns null if the package lookup throws before the AppInfo is created. If a later step
		// throws, the partly filled object is still saved and returned.
		AppInfo appInfo = null;
		try {
			String pkName = context.getPackageName();
			PackageInfo pkInfo = context.getPackageManager().getPackageInfo(pkName, 0);
			appInfo = new AppInfo();
			appInfo.verCode = String.valueOf(pkInfo.versionCode);
			// String.valueOf turns a null versionName into the text null, not a null reference.
			appInfo.verName = String.valueOf(pkInfo.versionName);
			appInfo.imei = DeviceUtil.getDeviceId(context);
			// The channel comes from the Walle channel reader on the application context. An empty
			// or null result uses the same fixed default that ApkChannelReader falls back to.
			String channelNumber =  WalleChannelReader.getChannel(context.getApplicationContext());
			if (!TextUtils.isEmpty(channelNumber)) {
				appInfo.channel = String.valueOf(channelNumber);
			}else{
				appInfo.channel = "11100011";
			}
		} catch (Exception e) {
			LogUtil.logWarn(TAG, "appinfo package channel info not found！", e);
		}
		if (appInfo != null) {
			AppPrefs.getInstance().saveAppInfo(appInfo);
		}
		return appInfo;
	}
	
	/**
	 * 获取当前应用的版本号
	 * 
	 * @param context
	 * @return String
	 */
	public static String getVersionName(Context context) {
		// Stays empty when the lookup throws, and can be null if the package declares no
		// versionName.
		String version = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (packageInfo != null) {
				version = packageInfo.versionName;
			}
		} catch (Exception ex) {
		}
		return version;
	}

	/**
	 * 初始化缓存路径
	 * 
	 * @param context
	 */
	public static void initStoragePaths(Context context) {
		String sAppPath = "";
		// The internal files directory gets a trailing slash, so .../files becomes .../files/. It
		// stays empty if the directory is null or does not exist.
		File p = context.getFilesDir();
		if (p != null && p.exists()) {
			sAppPath = p.getAbsolutePath();
			if (!TextUtils.isEmpty(sAppPath)) {
				if (!sAppPath.endsWith("/"))
					sAppPath += "/";
			} else {
				sAppPath = "";
			}
		}
		String sCachePath = sAppPath;
		// The external cache directory is preferred; if it is null or missing, the cache path
		// falls back to the app path. If both are missing, the picture folder becomes the relative
		// path mypic/.
		File c = context.getExternalCacheDir();
		if (c != null && c.exists()) {
			sCachePath = c.getAbsolutePath();
			if (!TextUtils.isEmpty(sCachePath)) {
				if (!sCachePath.endsWith("/"))
					sCachePath += "/";
			} else {
				sCachePath = sAppPath;
			}
		}
		String sCachePathMyPic = sCachePath + "mypic" + "/";
		AppPrefs.getInstance().saveCachePaths(sAppPath, sCachePath, sCachePathMyPic);
		LogUtil.logDebug(TAG, "sAppPath=" + sAppPath + "  sCachePath=" + sCachePath + "  sCachePathMyPic=" + sCachePathMyPic);
	}

	/**
	 * 初始化屏幕参数
	 *
	 * @param activity
	 */
	public static void initDisplayMetrics(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		// Fills the metrics from the default display of the activity's window manager: pixel width
		// and height plus the density scale.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		float density = metric.density;
		int screenWidth = metric.widthPixels;
		int screenHeight = metric.heightPixels;
		AppPrefs.getInstance().saveDisplayMetrics(density, screenWidth, screenHeight);
	}


	/**
	 * 计算签名
	 * @param params
	 */
	public static void signParams(SignParams params) {
		// keyDigest is replaced by the first 8 hex chars of MD5(keyDigest + SIGN_KEY). Callers
		// must put the input value in keyDigest beforehand and must not sign the same object
		// twice.
		String temp = params.keyDigest + SignParams.SIGN_KEY;
		params.keyDigest = md5(temp).substring(0, 8);

		StringBuilder sb = new StringBuilder();
		// The fields are concatenated with no separator in this fixed order, with SIGN_SALT
		// between channel and apiLevel and the new keyDigest last. A null field appends the text
		// null, and any change of order changes the digest.
		sb.append(params.deviceId)
				.append(params.version)
				.append(params.cmdCode)
				.append(params.channel)
				.append(SignParams.SIGN_SALT)
				.append(params.apiLevel)
				.append(params.userId)
				.append(params.hashPrefix)
				.append(params.keyDigest);
		// Only the first 8 hex characters of the body MD5 are kept.
		params.bodyDigest = md5(sb.toString()).substring(0, 8);
		params.signature = md5(params.signature);
	}

	/**
	 * 字符串MD5
	 *
	 * @param str
	 * @return
	 */
	public static String md5(String str) {
		// Returns the 32-char lowercase hex MD5 of the string's bytes in the platform default
		// charset. Any exception, including a null argument reaching new String, yields null.
		String strTemp = null;
		try {
			strTemp = new String(str);
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] md5Bin = digest.digest(strTemp.getBytes());
			strTemp = toHex(md5Bin);
		} catch (Exception ex) {
		}
		return strTemp;
	}

	/**
	 * 将字节数组转换成16进制的字符串
	 *
	 * @param bytes
	 */
	private final static String toHex(byte bytes[]) {
		// Each byte becomes exactly two hex digits. 0xFF & maps a negative byte such as -1 to 255
		// (ff), and values below 16 get a leading zero, so 0x0A gives 0a.
		StringBuffer ret = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			if ((0xFF & bytes[i]) < 0x10)
				ret.append("0");
			ret.append(Long.toString(0xFF & bytes[i], 16));
		}
		return ret.toString();
	}

	public static String getSignature(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// Scans every installed package, with signature data, for this app's own name and returns
		// its first signature as characters. The fixed string below is returned only when no
		// package matches.
		List<PackageInfo> apps = packageManager.getInstalledPackages(PackageManager.GET_SIGNATURES);
		for (PackageInfo app : apps){
			if(app.packageName.equals(context.getPackageName())){
				String signature = app.signatures[0].toCharsString();
				return signature;
			}
		}
		return "123456";
	}

	/**
	 * 用于检测某个app是否已经安装到手机
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isAppInstalled(Context context,String packageName){
		// Linear scan for an exact package-name match. Returns false when the list is null or
		// nothing matches.
		boolean flag = false;
		//获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		//获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		//从pinfo中逐一比较包名
		if(pinfo != null){
			for(int i = 0; i < pinfo.size(); i++){
				String pn = pinfo.get(i).packageName;
				if(pn.equals(packageName)){
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	/**
	 * 判断是否安装了微信
	 * @param context
	 * @return
	 */
	public static boolean isWeixinInstalled(Context context) {
		return isAppInstalled(context,"com.tencent.mm");
	}

	/**
	 * 判断是否安装了支付宝
	 * @param context
	 * @return
	 */
	public static boolean isAlipayInstalled(Context context) {
		return isAppInstalled(context,"com.eg.android.AlipayGphone");
	}

	/**
	 * 检测栈顶Activity是否属于其他应用，是则返回true
	 *
	 * @param context
	 * @return
	 */
	public static boolean isAppInForeground(Context context) {
		// Returns true only when the top activity of the most recent task belongs to another
		// package. A null or empty task list, or a null top activity, gives false.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Returns the most recent running task
		List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);

		if (appProcesses != null && !appProcesses.isEmpty()) {
			ComponentName cn = appProcesses.get(0).topActivity;

			return cn != null && !cn.getPackageName().equals(context.getPackageName());
		}

		return false;
	}


	/**
	 * 签名参数
	 */
	public static final class SignParams {

		/**
		 * 应用的key
		 */
		public static String SIGN_KEY = "YOUR_SIGN_KEY";

		/**
		 * 签名盐
		 */
		public static String SIGN_SALT = "YOUR_SIGN_SALT";
		/**
		 * 设备ID
		 */
		public String deviceId;
		/**
		 * 应用版本号
		 */
		public String version;
		/**
		 * 当前协议的命令编码
		 */
		public String cmdCode;
		/**
		 * 应用分发的市场（渠道）
		 */
		public String channel;
		/**
		 * 所在操作系统的API Level
		 */
		public String apiLevel;
		/**
		 * 请求用户ID
		 */
		public String userId;
		/**
		 * HashCode（Hash6）
		 */
		public String hashPrefix;
		/**
		 * 密钥摘要
		 */
		public String keyDigest;
		/**
		 * 请求体摘要
		 */
		public String bodyDigest;
		/**
		 * 当前请求消息的签名
		 */
		public String signature;

		/**
		 * Abbreviated keys: did is deviceId, chl is channel, hs6 is hashPrefix, md is keyDigest,
		 * mh is bodyDigest, sg is signature.
		 */
		@Override
		public String toString() {
			return "YQParam{"
					+ "did='" + deviceId
					+ "', ver='" + version
					+ "', cmdCode='" + cmdCode
					+ "', chl='" + channel
					+ "', apiLevel='" + apiLevel
					+ "', uid='" + userId
					+ "', hs6='" + hashPrefix
					+ "', md='" + keyDigest
					+ "', mh='" + bodyDigest
					+ "', sg='" + signature + "'}";
		}
	}

}
