/*
 * Reads a channel string from the installed APK by scanning its zip entries for a META-INF name
 * that starts with a fixed key, then keeping the part of that name after the first underscore.
 * When nothing usable is found it returns a fixed default, so it never returns an empty string.
 */
package com.xs.lib.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkChannelReader {

	private static final String CHANNEL_KEY = "bjxschl";

	/**
	 * 读取渠道号
	 * @param context
	 * @return
	 */
	public static String getChannel(Context context) {
		return readChannel(context, CHANNEL_KEY);
	}

	/**
	 * 读取 META-INF 自定义配置信息
	 *
	 * @param context
	 * @param key
	 * @return
	 */
	private static String readChannel(Context context,String key) {
		String value = "";

		ApplicationInfo appInfo = context.getApplicationInfo();
		String sourceDir = appInfo.sourceDir;
		String metaInfoPrefixKey = "META-INF/" + key;
		ZipFile zipfile = null;
		try {
			// The installed APK itself, at ApplicationInfo.sourceDir, is opened as a zip; an
			// IOException leaves value empty, so the default is returned.
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				// This is a prefix match, so the first entry in zip order whose name begins with
				// META-INF/ plus the key wins.
				if (entryName.startsWith(metaInfoPrefixKey)){
					value = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(zipfile!=null){
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		String[] split = null;
		if(value != null){
			split = value.split("_");
		}
		if(split != null && split.length >= 2){
			// Keeps everything after the first underscore: for META-INF/bjxschl_abc_1, split[0] is
			// 16 chars, so substring(17) gives abc_1. No entry, or a name ending in a lone
			// underscore, gives one piece because split drops trailing empty strings, and that
			// piece leads to the default.
			value = value.substring(split[0].length() + 1);
		}else{
			value = "";
		}
		if(TextUtils.isEmpty(value)){
			value = "11100011";
		}
		return value;
	}
}
