/*
 * Wires the database layer together. createAllTables issues CREATE TABLE for 21 entity tables, and
 * the constructor registers the same 21 DAO classes so that their configs land in daoConfigMap.
 * newSession then hands that map to a DaoSession. OpenHelper ties table creation to the first
 * opening of a new database at SCHEMA_VERSION. A new entity needs a line in both lists; without
 * one it has either no table or no DAO.
 */
package com.xs.lib.db.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs and creates their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the helper. Raising it makes Android run the helper's upgrade
     * path on databases created with a lower number.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AssignDao.createTable(db, ifNotExists);
        ClassifyDao.createTable(db, ifNotExists);
        CommentDao.createTable(db, ifNotExists);
        CourseDao.createTable(db, ifNotExists);
        CourseClassDao.createTable(db, ifNotExists);
        DomainDao.createTable(db, ifNotExists);
        FloorDao.createTable(db, ifNotExists);
        GoodsDao.createTable(db, ifNotExists);
        LikeDao.createTable(db, ifNotExists);
        MarkDao.createTable(db, ifNotExists);
        MusicDao.createTable(db, ifNotExists);
        MyUserInfoDao.createTable(db, ifNotExists);
        NewsDao.createTable(db, ifNotExists);
        NewsActionDao.createTable(db, ifNotExists);
        NotificationBeanDao.createTable(db, ifNotExists);
        OrderGoodsDao.createTable(db, ifNotExists);
        PosterDao.createTable(db, ifNotExists);
        SchoolDao.createTable(db, ifNotExists);
        ShippingDao.createTable(db, ifNotExists);
        TeacherDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AssignDao.class);
        registerDaoClass(ClassifyDao.class);
        registerDaoClass(CommentDao.class);
        registerDaoClass(CourseDao.class);
        registerDaoClass(CourseClassDao.class);
        registerDaoClass(DomainDao.class);
        registerDaoClass(FloorDao.class);
        registerDaoClass(GoodsDao.class);
        registerDaoClass(LikeDao.class);
        registerDaoClass(MarkDao.class);
        registerDaoClass(MusicDao.class);
        registerDaoClass(MyUserInfoDao.class);
        registerDaoClass(NewsDao.class);
        registerDaoClass(NewsActionDao.class);
        registerDaoClass(NotificationBeanDao.class);
        registerDaoClass(OrderGoodsDao.class);
        registerDaoClass(PosterDao.class);
        registerDaoClass(SchoolDao.class);
        registerDaoClass(ShippingDao.class);
        registerDaoClass(TeacherDao.class);
        registerDaoClass(UserInfoDao.class);
    }

    public DaoSession newSession() {
        // With Session scope, entities are cached by key within this session, so loading the same
        // key twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example IdentityScopeType.None to get a
        // fresh object on each load.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database is new; upgrades are left to the subclass.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false, so any table that already exists makes this fail. That works
            // here only because onCreate runs for a newly created database.
            createAllTables(db, false);
        }
    }
}
