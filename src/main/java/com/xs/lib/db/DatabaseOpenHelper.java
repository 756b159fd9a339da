/*
 * Opens the greenDAO database and handles schema version changes, leaving table creation to
 * DaoMaster.OpenHelper. Any upgrade from a version below 2 empties the course, class, school,
 * teacher, news and user info tables and resets the course times kept in AppPrefs. Every upgrade
 * then passes the database and fifteen DAO classes to DaoRegistry.
 */
package com.xs.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.DaoRegistry;
import com.xs.lib.db.gen.AssignDao;
import com.xs.lib.db.gen.CourseClassDao;
import com.xs.lib.db.gen.CourseDao;
import com.xs.lib.db.gen.DaoMaster;
import com.xs.lib.db.gen.DomainDao;
import com.xs.lib.db.gen.FloorDao;
import com.xs.lib.db.gen.LikeDao;
import com.xs.lib.db.gen.MarkDao;
import com.xs.lib.db.gen.MusicDao;
import com.xs.lib.db.gen.MyUserInfoDao;
import com.xs.lib.db.gen.NewsActionDao;
import com.xs.lib.db.gen.NewsDao;
import com.xs.lib.db.gen.PosterDao;
import com.xs.lib.db.gen.SchoolDao;
import com.xs.lib.db.gen.TeacherDao;
import com.xs.lib.db.gen.UserInfoDao;

import org.greenrobot.greendao.database.StandardDatabase;

public class DatabaseOpenHelper extends DaoMaster.OpenHelper {
    private Context context;

    public DatabaseOpenHelper(Context context, String name) {
        super(context, name);
        this.context = context;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: an upgrade from 1 to 3 runs this block and the registration below, while an
        // upgrade from 2 to 3 runs only the registration.
        if (oldVersion < 2) {
            // The course time values in AppPrefs are cleared in the same step as the course rows
            // are deleted.
            AppPrefs prefs = AppPrefs.getInstance();
            prefs.setCourseTime(0L);
            prefs.resetCourseTimes();
            // The raw SQLiteDatabase is wrapped in greenDAO's StandardDatabase so that execSQL and
            // registerDaos work on greenDAO's Database type.
            StandardDatabase aDb = new StandardDatabase(db);
            aDb.execSQL("delete from COURSE");
            aDb.execSQL("delete from COURSE_CLASS");
            aDb.execSQL("delete from SCHOOL");
            aDb.execSQL("delete from TEACHER");
            aDb.execSQL("delete from NEWS");
            aDb.execSQL("delete from USER_INFO");
        }
        DaoRegistry.getInstance().registerDaos(new StandardDatabase(db),
                AssignDao.class,
                CourseClassDao.class,
                CourseDao.class,
                DomainDao.class,
                FloorDao.class,
                LikeDao.class,
                MarkDao.class,
                MusicDao.class,
                MyUserInfoDao.class,
                NewsActionDao.class,
                NewsDao.class,
                PosterDao.class,
                SchoolDao.class,
                TeacherDao.class,
                UserInfoDao.class);
    }
}
