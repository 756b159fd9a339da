/*
 * Prepares shared services at startup in a fixed order: preferences, event bus subscription, a
 * static context, the database session, app info and storage paths. Last, it runs a version
 * migration when the stored version code differs from the installed one. The static context and
 * the database session stay null until onCreate has run. The app registers itself with EventBus,
 * which needs at least one @Subscribe method, and onMaintainMessage supplies it.
 */
package com.xs.lib.core;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.xs.lib.core.b.MaintainMessage;
import com.xs.lib.core.bean.AppInfo;
import com.xs.lib.core.util.AppInfoUtil;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.DatabaseProvider;
import com.xs.lib.db.gen.DaoSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * App
 */
public class App extends MultiDexApplication {

    /**
     * TAG
     */
    private static final String TAG = "App";

    /**
     * Context
     */
    public static Context context;
    /**
     * database session
     */
    private DaoSession database;

    /**
     * {@link MultiDexApplication#onCreate()}
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Logger
        LogUtil.logError(TAG, "=============================App============================");
        LogUtil.logError(TAG, "===========================onCreate=========================");
        // AppPrefs
        AppPrefs prefs = AppPrefs.getInstance();
        // Preferences are initialised only when no instance exists yet. They must be ready before
        // the migration step reads the stored version code.
        if (prefs == null) {
            AppPrefs.init(this);
            prefs = AppPrefs.getInstance();
        }
        // EventBus
        EventBus.getDefault().register(this);
        // Context
        context = this;
        // database
        database = DatabaseProvider.createDaoSession(this);
        // AppInfo
        AppInfo info = AppInfoUtil.loadAppInfo(this);
        // Runs after loadAppInfo and before the version check, so storage paths exist before any
        // migration work.
        AppInfoUtil.initStoragePaths(this);
        // migrate
        int current = prefs.getVerCurCode();
        // Compared with the stored code, and any difference calls migrate, whether the version
        // went up or down.
        int fetched = Integer.valueOf(info.verCode);
        if (current != fetched) {
            migrate(current, fetched);
        }
    }

    /**
     * use to get database
     *
     * @return {@link DaoSession}
     */
    public DaoSession getDatabase() {
        // Returns null if called before onCreate.
        return database;
    }

    /**
     * this object subscribes MaintainMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaintainMessage(MaintainMessage msg) {
        // just log it here
        LogUtil.logDebug(TAG, msg.message);
    }

    /**
     * migrate data between versions
     *
     * @param current current version
     * @param fetched fetched version
     */
    private void migrate(int current, int fetched) {
        // Decided by the stored version alone. Stored 18 with installed 21 resets the course
        // times, while stored 25 with installed 21 changes nothing.
        if (current < 20) {
            AppPrefs prefs = AppPrefs.getInstance();
            // Clears the single course time before resetting the per-course times.
            prefs.setCourseTime(0L); // reset now
            prefs.resetCourseTimes(); // reset now
        }
    }
}
