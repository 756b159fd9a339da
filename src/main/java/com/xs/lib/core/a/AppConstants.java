/*
 * Holds compile-time settings and shared keys: mode flags, service host addresses, file suffixes,
 * tab indexes, page names and Intent extra keys. The final fields are constants that the compiler
 * copies into callers, so changing one means rebuilding the code that uses it. The non-final
 * statics, such as SEPARATOR and the suffixes, can be reassigned at run time by any class. For
 * page names and extras, the string value is what sender and receiver match on, so a value must
 * stay identical on both sides even where it differs from the constant's name.
 */
package com.xs.lib.core.a;

/**
 * 接口常量
 */
public class AppConstants {
    /**
     * DEBUG_MODE
     */
    public static final boolean DEBUG_MODE = false;

    /**
     * TEST_MODE
     */
    public static final boolean TEST_MODE = false;

    /**
     * LOG_ENABLED
     */
    public static final boolean LOG_ENABLED = false;

    /**
     * PLACEHOLDER_ID
     */
    public static final String PLACEHOLDER_ID = "999999999";

    /**
     * DEFAULT_VALUE
     */
    public static final String DEFAULT_VALUE = "1";

    /** USER_BASE_URL */
    public static final String USER_BASE_URL = "http://ausr.service.example/base";

    /** USER_UP_URL */
    public static final String USER_UP_URL = "http://ausr.service.example/up";

    /** PRODUCT_BASE_URL */
    public static final String PRODUCT_BASE_URL = "http://aproduct.service.example/base";

    /** INFO_BASE_URL */
    public static final String INFO_BASE_URL = "http://ainfo.service.example/base";

    /** MALL_BASE_URL */
    public static final String MALL_BASE_URL = "http://amall.service.example/base";

    /** FORUM_BASE_URL */
    public static final String FORUM_BASE_URL = "http://aforum.service.example/base";

    /** FORUM_UP_URL */
    public static final String FORUM_UP_URL = "http://aforum.service.example/up";

    /** COURSE_BASE_URL */
    public static final String COURSE_BASE_URL = "http://acourse.service.example/base";

    /** GJT_PAGE_URL */
    public static final String GJT_PAGE_URL = "http://cdnpic.service.example/gjt/v1/index.html?uid=";

    /**
     * Public and mutable, unlike the flags above. It starts false in each new process and holds
     * whatever the last writer assigned.
     */
    public static boolean forceUpdate = false;

    /** SEPARATOR */
    public static String SEPARATOR = "-";

    /** JPG文件后缀 */
    public static String JPG_EXT = ".jpg";

    /** MP4文件后缀 */
    public static String MP4_EXT = ".mp4";

    /** MP3文件后缀 */
    public static String MP3_EXT = ".mp3";

    /**
     * Tab类型
     */
    public interface TabType {
        /**
         * Interface fields are implicitly public static final. The four tabs use consecutive ints
         * starting at 0.
         */
        int TAB_FIRST = 0;
        int TAB_SECOND = 1;
        int TAB_THIRD = 2;
        /**
         * The highest tab value, so a tab count derived from this set is 4.
         */
        int TAB_FOURTH = 3;
    }

    /** PageName */
    public interface PageName {
        /** PAGE_COURSE_FREE_LIST */
        String PAGE_COURSE_FREE_LIST = "page-course-freelist";
        /** PAGE_CLASS_BG_DETAILS */
        String PAGE_CLASS_BG_DETAILS = "page-class-bg-details";
        /** PAGE_CLASS_TX_DETAILS */
        String PAGE_CLASS_TX_DETAILS = "page-class-tx-details";
        /** PAGE_CLASS_QS_DETAILS */
        String PAGE_CLASS_QS_DETAILS = "page-class-qs-details";
    }

    /**
     * intent extra keys
     */
    public interface IntentExtraKey {
        /** EXTRA_TITLE */
        String EXTRA_TITLE = "TITLE";
        /** EXTRA_DOMAIN_ID */
        String EXTRA_DOMAIN_ID = "DOMAIN_ID";
        /** EXTRA_TYPE_COURSE */
        String EXTRA_TYPE_COURSE = "TYPE_COURSE";
        /** EXTRA_IS_CLASS_TAB */
        String EXTRA_IS_CLASS_TAB = "IS_CLASS_TAB";
        /** EXTRA_IS_FREE_COURSE */
        String EXTRA_IS_FREE_COURSE = "IS_FREE_CORUSE";
        /** EXTRA_TIP_DIALOG */
        String EXTRA_TIP_DIALOG = "TIP_DIALOG";
        /** EXTRA_TYPE_LIVEPHOTO */
        String EXTRA_TYPE_LIVEPHOTO = "TYPE_LIVEPHOTO";
        /** EXTRA_BEAN_NOTIFICATION */
        String EXTRA_BEAN_NOTIFICATION = "BEAN_NOTIFICATION";
        /** EXTRA_IS_FOREGROUND */
        String EXTRA_IS_FOREGROUND = "IS_FOREGROUND";
        /** EXTRA_ID_POSTER */
        String EXTRA_ID_POSTER = "ID_POSTER";
        /** EXTRA_ID_MODULE */
        String EXTRA_ID_MODULE = "ID_MODULE";
        /** EXTRA_IN_LOGIN */
        String EXTRA_IN_LOGIN = "IN_LOGIN";
    }
}
