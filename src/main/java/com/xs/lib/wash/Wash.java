/*
 * Loads the native library xsbg when the class is first used and declares native calls that take
 * and return strings or ParamInfo. It also offers static helpers for the device id, hiding the
 * keyboard, and formatting, parsing and comparing local times. Instances need a Context, which is
 * used to find this app's package signature; a static field caches that signature for all
 * instances.
 */
package com.xs.lib.wash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.xs.lib.core.util.DateUtil;
import com.xs.lib.core.util.LogUtil;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class Wash {
    static{
        // Runs once at class load; if the library cannot be found, System.loadLibrary throws
        // UnsatisfiedLinkError and the class fails to initialize.
        System.loadLibrary("xsbg");
    }

    /**
     * Returns "-" instead of null or empty when there is no telephony service, no id, or any
     * exception, such as a SecurityException when the phone-state permission is missing, so
     * callers always get a non-empty string.
     */
    public static String getIMEI(Context mContext){
        String deviceId = "-";
        try{
            TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if(tm != null) {
                deviceId = tm.getDeviceId();
            }
            if(TextUtils.isEmpty(deviceId)){
                deviceId = "-";
            }
        }catch (Exception e){
            deviceId = "-";
        }
        return deviceId;
    }

    //隐藏键盘
    public static void hideoftInput(Context context, EditText editText) {
        // The application window token tells the input method which window's keyboard to close;
        // flag 0 adds no conditions.
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
    }

    /**
     * Static, so one lookup serves every instance for the life of the process.
     */
    private static String signatureCache = null;

    private Context context = null;

    public Wash(Context ctx) {
        this.context = ctx;
    }

    public native String k_a(String str);
    public native String k_f(String str);
    public native ParamInfo getParam(ParamInfo base, String set);
    public native ParamInfo getParam(ParamInfo base);

    public static String getTimeString(long timestamp)
    {
        GregorianCalendar ca = new GregorianCalendar();
        ca.setTimeInMillis(timestamp);
        int year = ca.get(GregorianCalendar.YEAR);
        // Calendar months count from zero, so March comes back as 2 and becomes 3; all fields are
        // in the device's default time zone.
        int month = ca.get(GregorianCalendar.MONTH) + 1;
        int day = ca.get(GregorianCalendar.DAY_OF_MONTH);
        int hour = ca.get(GregorianCalendar.HOUR_OF_DAY);
        int minute = ca.get(GregorianCalendar.MINUTE);
        int sec = ca.get(GregorianCalendar.SECOND);
        StringBuilder sbTmp = new StringBuilder();
        // %02d pads, so 5 minutes prints as 05; Locale.US keeps the digits ASCII.
        sbTmp.append(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, sec));
        return sbTmp.toString();
    }

    public static long getMilliSecFromStr(String strTime)
    {
        long lRet = 0;
        // Null, empty or unparseable input gives 0; the pattern matches getTimeString output and
        // is read in the default time zone.
        if (!TextUtils.isEmpty(strTime)) {
            try {
                @SuppressLint("SimpleDateFormat") Date strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(strTime);
                if (strDate != null) {
                    lRet = strDate.getTime();
                }
            } catch (ParseException e) {}
        }
        return lRet;
    }

    public static long getTodayBeginTimeMillis() {
        GregorianCalendar ca = new GregorianCalendar();
        long timestamp = System.currentTimeMillis();
        ca.setTimeInMillis(timestamp);
        // Only the hour, minute and second are set to zero; the date and zone stay as they are
        // now.
        ca.set(GregorianCalendar.HOUR_OF_DAY, 0);
        ca.set(GregorianCalendar.MINUTE, 0);
        ca.set(GregorianCalendar.SECOND, 0);
        long millisecond = ca.getTimeInMillis();
        LogUtil.logDebug("ContentValues", "getTodayBeginTimeMillis = " + DateUtil.formatDateTime(millisecond));
        return millisecond;
    }

    @SuppressWarnings("ForLoopReplaceableByForEach")
    private String getSignature() {
        // Searches the installed packages for this app's own entry and caches that entry's first
        // signature as a string. When no entry matches, a fixed string is returned without
        // caching, so the next call searches again.
        if (signatureCache == null || signatureCache.length() <= 0) {
            List<PackageInfo> pis = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
            for (int i = 0; i < pis.size(); i++) {
                PackageInfo pi = pis.get(i);
                if (!pi.packageName.equals(context.getPackageName())) continue;
                this.signatureCache = pi.signatures[0].toCharsString();
                return this.signatureCache;
            }
        } else {
            return this.signatureCache;
        }

        return "123456";
    }
    @SuppressWarnings("all")
    public String md5(String strOpr) {
        // Null input gives null output. If digesting fails, the input itself comes back. getBytes
        // uses the platform default charset.
        if (strOpr == null) {
            return null;
        }
        // 使用MessageDigest计算MD5摘要
        MessageDigest messageDigest = null;
        String strResult = null;
        try {
            strResult = new String(strOpr);
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] mdBytes = messageDigest.digest(strResult.getBytes());
            return this.toHex(mdBytes);
        } catch (Exception e) {
            return strResult;
        }
    }

    public String subString(String source,
                            int start,
                            int end) {
        // Throws StringIndexOutOfBoundsException when start or end lies outside the string or
        // start exceeds end.
        return source.substring(start, end);
    }

    private String toHex(byte[] buffer) {
        StringBuffer sb = new StringBuffer(buffer.length * 2);

        for(int i = 0; i < buffer.length; ++i) {
            // Masking with 255 turns a negative byte into the range 0-255, so -1 becomes 255 and
            // prints "ff". Values below 16 get a leading zero, so 10 prints "0a" and each byte
            // yields two digits.
            if((buffer[i] & 255) < 16) {
                sb.append("0");
            }

            sb.append(Long.toString((long)(buffer[i] & 255), 16));
        }

        return sb.toString();
    }

    /**
     * Same format as getTimeString, for the current moment.
     */
    public static String getCurrenTimeString()
    {
        GregorianCalendar ca = new GregorianCalendar();
        int year = ca.get(GregorianCalendar.YEAR);
        int month = ca.get(GregorianCalendar.MONTH) + 1;
        int day = ca.get(GregorianCalendar.DAY_OF_MONTH);
        int hour = ca.get(GregorianCalendar.HOUR_OF_DAY);
        int minute = ca.get(GregorianCalendar.MINUTE);
        int sec = ca.get(GregorianCalendar.SECOND);
        StringBuilder sbTmp = new StringBuilder();
        sbTmp.append(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, sec));
        return sbTmp.toString();
    }

    public static boolean isToday(long timestamp) {
        GregorianCalendar inputCa = new GregorianCalendar();
        inputCa.setTimeInMillis(timestamp);
        GregorianCalendar todayCa = new GregorianCalendar();
        todayCa.setTimeInMillis(System.currentTimeMillis());

        int inputYear = inputCa.get(GregorianCalendar.YEAR);
        int inputMonth = inputCa.get(GregorianCalendar.MONTH) + 1;
        int inputDay = inputCa.get(GregorianCalendar.DAY_OF_MONTH);

        int todayYear = todayCa.get(GregorianCalendar.YEAR);
        int todayMonth = todayCa.get(GregorianCalendar.MONTH) + 1;
        int todayDay = todayCa.get(GregorianCalendar.DAY_OF_MONTH);
        // Compares year, month and day in the default zone, so any two times on the same local
        // date match whatever the hour.
        return inputYear == todayYear && inputMonth == todayMonth && inputDay == todayDay;
    }
}
