/*
 * Wraps one private SharedPreferences file as a process-wide singleton that stores login identity,
 * server configuration, app and device details, sync timestamps and assorted flags. init must run
 * once with any Context before getInstance is used. The instance keeps the application context,
 * and every accessor reopens the same named file. Each setter writes through an editor and commit,
 * which persists synchronously, and each getter supplies its own default when the key is absent.
 * Grouped saves such as saveConfigParam, saveAppInfo and saveCourseTimes write several keys in one
 * commit so readers see them together.
 */
package com.xs.lib.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xs.lib.core.bean.AppInfo;
import com.xs.lib.core.bean.ConfigParam;

import java.util.HashMap;
import java.util.Map;

public class AppPrefs {
	/**
	 * File name passed to getSharedPreferences. The mode 0 used throughout is
	 * Context.MODE_PRIVATE, which keeps the file readable only by this app.
	 */
	private static final String PREFS_NAME = "XsPrefsFile";
	/**
	 * Log tag for init. LogUtil.logDebug has an empty body, so nothing is printed with it.
	 */
	private static final String PREFS_TAG = "Settings";

	/**
	 * Null until init runs. getInstance returns it as is, so a caller that runs before init
	 * receives null and any method call on it throws NullPointerException.
	 */
	private static AppPrefs sInstance = null;
	private Context appContext = null;

	/**
	 * Private so that instances come only from init, which passes in the application context.
	 */
	private AppPrefs(Context context) {
		super();
		appContext = context;
	}

	public static void init(Context context) {
		LogUtil.logDebug(PREFS_TAG, "createInstance");
		// A second init call keeps the existing instance and ignores its Context argument.
		if (sInstance == null) {
			// Keeping the application context means the singleton does not hold on to an Activity
			// or Service passed in by the caller, since those can be destroyed long before the
			// process ends.
			Context appContext = context.getApplicationContext(); 
			sInstance = new AppPrefs(appContext);
		}
	}

	public static AppPrefs getInstance() {
		return sInstance;
	}

	/**
	 * The string values of the KEY_ constants are the names stored in the file. Changing one makes
	 * data already saved under the old name unreachable, while the Java constant names can change
	 * freely.
	 */
	private static final String KEY_UID = "l_uid";
	private static final String KEY_INAPP_TYPE = "l_inapptype";
	private static final String KEY_LOGIN_ID = "l_login_id";
	private static final String KEY_HEARTBEAT_TIME = "l_heartbeat_time";
	private static final String KEY_ONLINE_TIME = "l_online_time";

	public void setUid(String uid) {
		// getSharedPreferences returns the same cached object for a given name within the process,
		// so reopening it in every method does not reread the file each time.
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_UID, uid);
		// commit writes synchronously, so this call blocks the calling thread until the value is
		// on disk.
		editor.commit();
	}

	public void setLoginId(String loginid) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_LOGIN_ID, loginid);
		editor.commit();
	}

	public String getUid() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		// Null when no uid has been stored. This is also the case after setUid(null), since
		// putString with a null value removes the key.
		String uid = settings.getString(KEY_UID, null);
		return uid;
	}

	public String getLoginId() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		String loginid = settings.getString(KEY_LOGIN_ID, null);
		return loginid;
	}

	public int getInAppType() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		// 0 when never set.
		int inAppType = settings.getInt(KEY_INAPP_TYPE, 0);
		return inAppType;
	}

	public void setInAppType(int inAppType) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(KEY_INAPP_TYPE, inAppType);
		editor.commit();
	}

	public void setHeartbeatTime(long heartbeatTime) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(KEY_HEARTBEAT_TIME, heartbeatTime);
		editor.commit();
	}

	public long getHeartbeatTime() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		// 0L when no heartbeat time has been stored.
		long heartbeatTime = settings.getLong(KEY_HEARTBEAT_TIME, 0L);
		return heartbeatTime;
	}

	public void setOnlineTime(long onlineTime) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(KEY_ONLINE_TIME, onlineTime);
		editor.commit();
	}

	public long getOnlineTime() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		// 0L when no online time has been stored.
		long onlineTime = settings.getLong(KEY_ONLINE_TIME, 0L);
		return onlineTime;
	}

	/**
	 * These keys are written together by saveConfigParam and read together by getConfigParam. A
	 * few also have single-field getters further down.
	 */
	private static final String KEY_CONFIG_PARAM_SP = "l_config_param_sp";
	private static final String KEY_CONFIG_PARAM_SPT = "l_config_param_spT";
	private static final String KEY_CONFIG_PARAM_RES_FORUM = "l_config_param_res_forum";
	private static final String KEY_CONFIG_PARAM_RES_INFO = "l_config_param_res_info";
	private static final String KEY_CONFIG_PARAM_RES_COURSE = "l_config_param_res_course";
	private static final String KEY_CONFIG_PARAM_AV = "l_config_param_av";
	private static final String KEY_CONFIG_PARAM_INFO = "l_config_param_info";

	/**
	 * HOTLINE stores ConfigParam's hot400 field and REQ stores readme_reg, so these key names do
	 * not match the bean field names.
	 */
	private static final String KEY_CONFIG_PARAM_HOTLINE = "l_config_param_hotline";
	private static final String KEY_CONFIG_PARAM_REQ = "l_config_param_req";
	private static final String KEY_CONFIG_PARAM_HELP = "l_config_param_help";
	private static final String KEY_CONFIG_PARAM_DO_SM_F = "l_config_param_do_sm_f";
	private static final String KEY_CONFIG_PARAM_DO_BG_F = "l_config_param_do_bg_f";
	private static final String KEY_CONFIG_PARAM_DO_ME_F = "l_config_param_do_me_f";
	private static final String KEY_CONFIG_PARAM_DM_MALL_GOODSPIC = "l_config_param_dm_mall_goodspic";

	/**
	 * Writes all fourteen fields in one commit so they appear together, and configParam must not
	 * be null. A null field removes its key rather than storing null, and getConfigParam then
	 * reads it back as null.
	 */
	public void saveConfigParam(ConfigParam configParam) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_CONFIG_PARAM_SP, configParam.getSp());
		editor.putString(KEY_CONFIG_PARAM_SPT, configParam.getSpt());
		editor.putString(KEY_CONFIG_PARAM_RES_FORUM, configParam.getRes_forum());
		editor.putString(KEY_CONFIG_PARAM_RES_INFO, configParam.getRes_info());
		editor.putString(KEY_CONFIG_PARAM_RES_COURSE, configParam.getRes_course());
		editor.putString(KEY_CONFIG_PARAM_DM_MALL_GOODSPIC, configParam.getDm_mall_goodspic());
		editor.putString(KEY_CONFIG_PARAM_AV, configParam.getAv());
		editor.putString(KEY_CONFIG_PARAM_INFO, configParam.getInfo());
		editor.putString(KEY_CONFIG_PARAM_HOTLINE, configParam.getHot400());
		editor.putString(KEY_CONFIG_PARAM_REQ, configParam.getReadme_reg());
		editor.putString(KEY_CONFIG_PARAM_HELP, configParam.getReadme_help());
		editor.putString(KEY_CONFIG_PARAM_DO_SM_F, configParam.getDo_sm_f());
		editor.putString(KEY_CONFIG_PARAM_DO_BG_F, configParam.getDo_bg_f());
		editor.putString(KEY_CONFIG_PARAM_DO_ME_F, configParam.getDo_me_f());
		editor.commit();
	}

	/**
	 * Builds a new ConfigParam from the stored keys and uses null for any key that is absent, so
	 * before the first saveConfigParam every field is null. Edits to the returned object are not
	 * persisted until it is passed back to saveConfigParam.
	 */
	public ConfigParam getConfigParam() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		ConfigParam configParam = new ConfigParam();
		configParam.setSp(settings.getString(KEY_CONFIG_PARAM_SP, null));
		configParam.setSpt(settings.getString(KEY_CONFIG_PARAM_SPT, null));
		configParam.setRes_forum(settings.getString(KEY_CONFIG_PARAM_RES_FORUM, null));
		configParam.setRes_info(settings.getString(KEY_CONFIG_PARAM_RES_INFO, null));
		configParam.setRes_course(settings.getString(KEY_CONFIG_PARAM_RES_COURSE, null));
		configParam.setDm_mall_goodspic(settings.getString(KEY_CONFIG_PARAM_DM_MALL_GOODSPIC, null));
		configParam.setAv(settings.getString(KEY_CONFIG_PARAM_AV, null));
		configParam.setInfo(settings.getString(KEY_CONFIG_PARAM_INFO, null));
		configParam.setHot400(settings.getString(KEY_CONFIG_PARAM_HOTLINE, null));
		configParam.setReadme_reg(settings.getString(KEY_CONFIG_PARAM_REQ, null));
		configParam.setReadme_help(settings.getString(KEY_CONFIG_PARAM_HELP, null));
		configParam.setDo_sm_f(settings.getString(KEY_CONFIG_PARAM_DO_SM_F, null));
		configParam.setDo_bg_f(settings.getString(KEY_CONFIG_PARAM_DO_BG_F, null));
		configParam.setDo_me_f(settings.getString(KEY_CONFIG_PARAM_DO_ME_F, null));
		
		return configParam;
	}

	/**
	 * Reads the key that saveConfigParam fills from getHot400, so it returns that value or null.
	 */
	public String getHotline() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		String hotline = settings.getString(KEY_CONFIG_PARAM_HOTLINE, null);
		return hotline;
	}

	/**
	 * Reads the REQ key, which saveConfigParam fills from getReadme_reg, or null when unset.
	 */
	public String getReadmeReg() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		String readme = settings.getString(KEY_CONFIG_PARAM_REQ, null);
		return readme;
	}

	/**
	 * Reads the HELP key, which saveConfigParam fills from getReadme_help, or null when unset.
	 */
	public String getReadmeHelp() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		String readme = settings.getString(KEY_CONFIG_PARAM_HELP, null);
		return readme;
	}

	public String getAv() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		String av = settings.getString(KEY_CONFIG_PARAM_AV, null);
		return av;
	}

	public String getResCourse() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		String resCourse = settings.getString(KEY_CONFIG_PARAM_RES_COURSE, null);
		return resCourse;
	}    

	public String getDmMallGoodsPic() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		String dmMallGoodsPic = settings.getString(KEY_CONFIG_PARAM_DM_MALL_GOODSPIC, null);
		return dmMallGoodsPic;
	}

	private static final String KEY_VER_CODE = "l_ver_code";
	private static final String KEY_VER_NAME = "l_ver_name";
	private static final String KEY_CHANNEL = "l_channel";

	/**
	 * Defaults each field to an empty string rather than null, unlike the config getters, so
	 * callers can use the fields without null checks. KEY_IMEI is declared further down, which is
	 * allowed because a static constant can be used in a method before its declaration.
	 */
	public AppInfo getAppInfo() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		AppInfo appInfo = new AppInfo();
		appInfo.verCode = settings.getString(KEY_VER_CODE, "");
		appInfo.verName = settings.getString(KEY_VER_NAME, "");
		appInfo.channel = settings.getString(KEY_CHANNEL, "");
		appInfo.imei = settings.getString(KEY_IMEI, "");
		return appInfo;
	}

	private static final String KEY_VER_CUR_CODE = "l_ver_cur_code";
	private static final String KEY_COUNT_ADDCOURSE = "l_count_addcourse";
	private static final String KEY_FOREGROUND = "l_foreground";

	public int getVerCurCode() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		// Defaults to 1 when no current version code has been stored.
		int verCurCode = settings.getInt(KEY_VER_CUR_CODE, 1);
		return verCurCode;
	}

	public String getChannel() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		// Same key that saveAppInfo fills from AppInfo.channel.
		String channel = settings.getString(KEY_CHANNEL, "");
		return channel;
	}

	/**
	 * Writes the four AppInfo fields in one commit. A null field removes its key, and getAppInfo
	 * then reports that field as an empty string.
	 */
	public void saveAppInfo(AppInfo appInfo) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_VER_CODE, appInfo.verCode);
		editor.putString(KEY_VER_NAME, appInfo.verName);
		editor.putString(KEY_CHANNEL, appInfo.channel);
		editor.putString(KEY_IMEI, appInfo.imei);
		editor.commit();
	}

	public void setVerCurCode(int verCode) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(KEY_VER_CUR_CODE, verCode);
		editor.commit();
	}

	/**
	 * 0 when unset. setCountAddCourse overwrites the value rather than adding to it, so a caller
	 * that counts must read the value, add one and write it back.
	 */
	public int getCountAddCourse() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		int countAddCourse = settings.getInt(KEY_COUNT_ADDCOURSE, 0);
		return countAddCourse;
	}

	public void setCountAddCourse(int countAddCourse) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(KEY_COUNT_ADDCOURSE, countAddCourse);
		editor.commit();
	}

	public boolean isForeground() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		// False until setForeground(true) has been committed. The flag is persisted, so it keeps
		// its last written value across process restarts.
		boolean isForeground = settings.getBoolean(KEY_FOREGROUND, false);
		return isForeground;
	}

	public void setForeground(boolean isForeground) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(KEY_FOREGROUND, isForeground);
		editor.commit();
	}

	/**
	 * Holds the whole map of reported list names as a single string.
	 */
	private static final String KEY_REPORT_LISTS = "l_report_lists";

	public boolean isReported(String listName) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		String reportList = settings.getString(KEY_REPORT_LISTS, "");
		Map<String, Boolean> listMap = CommonUtil.parseBooleanMap(reportList);
		// Checks for null before unboxing, so a name missing from the map gives false instead of a
		// NullPointerException. A name stored as false also gives false.
		boolean isReported = listMap.get(listName) != null ? listMap.get(listName) : false;
		return isReported;
	}

	/**
	 * Read-modify-write of the whole map: it loads the stored text, adds listName as true and
	 * saves the map back in one commit.
	 */
	public void markReported(String listName) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		String reportList = settings.getString(KEY_REPORT_LISTS, "");
		Map<String, Boolean> listMap;
		// An absent or empty stored value skips parsing and starts from a new map.
		if (TextUtils.isEmpty(reportList)) {
			listMap = new HashMap<String, Boolean>();
		} else {
			listMap = CommonUtil.parseBooleanMap(reportList);
		}
		listMap.put(listName, true);
		SharedPreferences.Editor editor = settings.edit();
		// Stores HashMap.toString() output, for example {news=true, video=true} for two names, so
		// isReported relies on parseBooleanMap reading that same format. The order of entries is
		// not fixed.
		editor.putString(KEY_REPORT_LISTS, listMap.toString());
		editor.commit();
	}

	/**
	 * The stored key text differs from the constant's name. It must stay as it is to read values
	 * already saved under it.
	 */
	private static final String KEY_BROADCAST = "l_broadcase";

	public String getBroadcast() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		// Empty string when unset.
		String broadcast = settings.getString(KEY_BROADCAST, "");
		return broadcast;
	}

	public void setBroadcast(String broadcast) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_BROADCAST, broadcast);
		editor.commit();
	}

	private final static String KEY_REGISTRATION_ID = "l_registration_id";
	private final static String KEY_BIND_RID = "l_bind_rid";

	public String getRegistrationId() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		// Empty string, not null, when no registration id has been stored.
		String registrationId = settings.getString(KEY_REGISTRATION_ID, "");
		return registrationId;
	}

	public void setRegistrationId(String registrationId) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_REGISTRATION_ID, registrationId);
		editor.commit();
	}

	public boolean isBindRid() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		// False until setBindRid(true) has been committed.
		boolean isBindRid = settings.getBoolean(KEY_BIND_RID, false);
		return isBindRid;
	}

	public void setBindRid(boolean isBindRid) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(KEY_BIND_RID, isBindRid);
		editor.commit();
	}

	private final static String KEY_INIT_ALARM = "l_init_alarm";

	/**
	 * One-way flag: only true is ever written here, and no method in this class clears it.
	 */
	public void markInitAlarm() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(KEY_INIT_ALARM, true);
		editor.commit();
	}

	public boolean isInitAlarm() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		boolean isInitAlarm = settings.getBoolean(KEY_INIT_ALARM, false);
		return isInitAlarm;
	}

	/**
	 * KEY_IMEI is read by getAppInfo and written by saveAppInfo above.
	 */
	private static final String KEY_IMEI = "l_imei";
	private static final String KEY_POSTER_LIST_TIME = "l_poster_list_time";

	public void setPosterListTime(long posterListTime) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(KEY_POSTER_LIST_TIME, posterListTime);
		editor.commit();
	}

	public long getPosterListTime() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		// When unset, the default is recomputed on every call as now minus 10*24*3600*1000 =
		// 864,000,000 ms, which is ten days ago. That product fits in an int (below
		// 2,147,483,647), so the int arithmetic does not overflow before it is widened to long.
		long posterListTime = settings.getLong(KEY_POSTER_LIST_TIME,
				System.currentTimeMillis()-10*24*3600*1000);
		return posterListTime;
	}

	private static final String KEY_APP_PATH = "l_app_path";
	private static final String KEY_CACHE_PATH = "l_cache_path";
	private static final String KEY_CACHE_PATH_MYPIC = "l_cache_path_mypic";

	/**
	 * Saves the three paths in one commit so they stay consistent. getCachePath and
	 * getCachePathMypic return an empty string when their key is unset.
	 */
	public void saveCachePaths(String appPath, String cachePath, String cachePathMypic) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_APP_PATH, appPath);
		editor.putString(KEY_CACHE_PATH, cachePath);
		editor.putString(KEY_CACHE_PATH_MYPIC, cachePathMypic);
		editor.commit();
	}

	public String getCachePath() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		String cachePath = settings.getString(KEY_CACHE_PATH, "");
		return cachePath;
	}

	public String getCachePathMypic() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		String cachePathMypic = settings.getString(KEY_CACHE_PATH_MYPIC, "");
		return cachePathMypic;
	}

	private static final String KEY_DENSITY = "l_density";
	private static final String KEY_DISP_WIDTH = "l_disp_width";
	private static final String KEY_DISP_HEIGHT = "l_disp_height";

	/**
	 * Persists density and pixel size in one commit for later reads through getDisplayInfo.
	 */
	public void saveDisplayMetrics(float density, int dispWidth, int dispHeight) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(KEY_DENSITY, density);
		editor.putInt(KEY_DISP_WIDTH, dispWidth);
		editor.putInt(KEY_DISP_HEIGHT, dispHeight);
		editor.commit();
	}

	/**
	 * Non-static inner class, so each instance is tied to an AppPrefs instance. getDisplayInfo
	 * creates it from within that instance.
	 */
	public final class DisplayInfo {
		public float density;
		public float fontScale;
		public int dispWidth;
		public int dispHeight;
	}

	public DisplayInfo getDisplayInfo() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		DisplayInfo displayInfo = new DisplayInfo();
		// Unset values fall back to a density of 1.0 and a size of 320 by 480 pixels.
		displayInfo.density = settings.getFloat(KEY_DENSITY, 1.0f);
		displayInfo.dispWidth = settings.getInt(KEY_DISP_WIDTH, 320);
		displayInfo.dispHeight = settings.getInt(KEY_DISP_HEIGHT, 480);
		return displayInfo;
	}

	/**
	 * The list-time defaults below use the yyyy-MM-dd HH:mm:ss pattern that DateUtil.parseDateTime
	 * reads. KEY_COURSE_TIME instead holds a long, and KEY_CLASSIFY_TIME is a string kept outside
	 * this group of six.
	 */
	private static final String KEY_COURSE_TEACHER_TIME = "l_course_teacher_time";
	private static final String KEY_COURSE_CLASS_LIST_TIME = "l_course_class_list_time";
	private static final String KEY_COURSE_COURSE_LIST_TIME = "l_course_course_list_time";
	private static final String KEY_COURSE_SCHOOL_LIST_TIME = "l_course_school_list_time";
	private static final String KEY_COURSE_DOMAIN_LIST_TIME = "l_course_domain_list_time";
	private static final String KEY_COURSE_MUSIC_LIST_TIME = "l_course_music_list_time";
    private static final String KEY_COURSE_TIME = "l_course_time";
    private static final String KEY_CLASSIFY_TIME = "l_CLASSIFY_time";

	/**
	 * Plain holder for the six timestamps that saveCourseTimes, resetCourseTimes and
	 * getCourseTimes move together.
	 */
	public static final class CourseTimes {
		public String teacherTime;
		public String classListTime;
		public String courseListTime;
		public String schoolListTime;
		public String domainListTime;
		public String musicListTime;
	}

	/**
	 * A null field in courseTimes removes its key, so the next getCourseTimes returns the fixed
	 * default for that field.
	 */
	public void saveCourseTimes(CourseTimes courseTimes) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_COURSE_TEACHER_TIME, courseTimes.teacherTime);
		editor.putString(KEY_COURSE_CLASS_LIST_TIME, courseTimes.classListTime);
		editor.putString(KEY_COURSE_COURSE_LIST_TIME, courseTimes.courseListTime);
		editor.putString(KEY_COURSE_SCHOOL_LIST_TIME, courseTimes.schoolListTime);
		editor.putString(KEY_COURSE_DOMAIN_LIST_TIME, courseTimes.domainListTime);
		editor.putString(KEY_COURSE_MUSIC_LIST_TIME, courseTimes.musicListTime);
		editor.commit();
	}

	/**
	 * Writes the same fixed timestamp that getCourseTimes uses as its default, so after a reset
	 * the reads match those on a fresh install. KEY_COURSE_TIME and KEY_CLASSIFY_TIME are not
	 * touched.
	 */
	public void resetCourseTimes() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_COURSE_TEACHER_TIME, "2016-12-01 00:00:00");
		editor.putString(KEY_COURSE_CLASS_LIST_TIME, "2016-12-01 00:00:00");
		editor.putString(KEY_COURSE_COURSE_LIST_TIME, "2016-12-01 00:00:00");
		editor.putString(KEY_COURSE_SCHOOL_LIST_TIME, "2016-12-01 00:00:00");
		editor.putString(KEY_COURSE_DOMAIN_LIST_TIME, "2016-12-01 00:00:00");
		editor.putString(KEY_COURSE_MUSIC_LIST_TIME, "2016-12-01 00:00:00");
		editor.commit();
	}

	/**
	 * Each field falls back to the same fixed timestamp when its key is absent.
	 */
	public CourseTimes getCourseTimes() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		CourseTimes courseTimes = new CourseTimes();
		courseTimes.teacherTime = settings.getString(KEY_COURSE_TEACHER_TIME, "2016-12-01 00:00:00");
		courseTimes.classListTime = settings.getString(KEY_COURSE_CLASS_LIST_TIME, "2016-12-01 00:00:00");
		courseTimes.courseListTime = settings.getString(KEY_COURSE_COURSE_LIST_TIME, "2016-12-01 00:00:00");
		courseTimes.schoolListTime = settings.getString(KEY_COURSE_SCHOOL_LIST_TIME, "2016-12-01 00:00:00");
		courseTimes.domainListTime = settings.getString(KEY_COURSE_DOMAIN_LIST_TIME, "2016-12-01 00:00:00");
		courseTimes.musicListTime = settings.getString(KEY_COURSE_MUSIC_LIST_TIME, "2016-12-01 00:00:00");
		return courseTimes;
	}

	public void setCourseTime(long courseTime) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(KEY_COURSE_TIME, courseTime);
		editor.commit();
	}

	public long getCourseTime() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		// 0 when no course time has been stored.
		long courseTime = settings.getLong(KEY_COURSE_TIME, 0);
		return courseTime;
	}

    public void setClassifyTime(String classifyTime) {
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_CLASSIFY_TIME, classifyTime);
        editor.commit();
    }

    public String getClassifyTime() {
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
        // Falls back to the same fixed timestamp as the course list times.
        String classifyTime = settings.getString(KEY_CLASSIFY_TIME, "2016-12-01 00:00:00");
        return classifyTime;
    }

	private static final String KEY_COURSE_TITLE = "l_course_title";

	public void setCourseTitle(String courseTitle) {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_COURSE_TITLE, courseTitle);
		editor.commit();
	}

	public String getCourseTitle() {
		SharedPreferences settings = appContext.getSharedPreferences(PREFS_NAME, 0);
		// Empty string when no title has been stored.
		String courseTitle = settings.getString(KEY_COURSE_TITLE, "");
		return courseTitle;
	}
}
