/*
 * Builds a greenDAO session on the database named "bigu". getWritableDb creates the database or
 * runs onUpgrade when needed, and each call makes a new helper and a new session.
 */
package com.xs.lib.db;

import android.content.Context;

import com.xs.lib.db.gen.DaoMaster;
import com.xs.lib.db.gen.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DatabaseProvider {
    public static final boolean DEBUG = true;
    public static DaoSession createDaoSession(Context context) {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(context, "bigu");
        Database db = helper.getWritableDb();
        DaoMaster master = new DaoMaster(db);
        return master.newSession();
    }
}
