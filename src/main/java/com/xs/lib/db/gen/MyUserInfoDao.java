/*
 * Maps MyUserInfo objects to rows of MY_USER_INFO for greenDAO, keyed by the string uid. Writes go
 * through bindValues, which fills statement slots 1 to 10 from the getters. Reads go through
 * readEntity, which takes cursor columns offset+0 to offset+9 in the same order. So the Properties
 * ordinals, the column order in createTable, the bind slots (ordinal+1) and the cursor offsets
 * must all agree. Because the key is not the SQLite rowid, inserts never change the entity.
 */
package com.xs.lib.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xs.lib.db.entity.MyUserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MY_USER_INFO".
 * uid is the primary key. The columns follow the MyUserInfo constructor: utime before av_u.
*/
public class MyUserInfoDao extends AbstractDao<MyUserInfo, String> {

    public static final String TABLENAME = "MY_USER_INFO";

    /**
     * Properties of entity MyUserInfo.
    */
    public static class Properties {
        /**
         * The fourth argument marks the primary key. The ordinal, 0 here, is the column's position
         * in the row and its offset in readEntity.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property Nick = new Property(1, String.class, "nick", false, "NICK");
        public final static Property Sex = new Property(2, String.class, "sex", false, "SEX");
        public final static Property Av = new Property(3, String.class, "av", false, "AV");
        public final static Property Ut = new Property(4, String.class, "ut", false, "UT");
        public final static Property Birth = new Property(5, String.class, "birth", false, "BIRTH");
        public final static Property Loc = new Property(6, String.class, "loc", false, "LOC");
        public final static Property Phone = new Property(7, String.class, "phone", false, "PHONE");
        /**
         * utime is the only primitive in this table: long.class with a NOT NULL column, so it is
         * never stored as NULL.
         */
        public final static Property Utime = new Property(8, long.class, "utime", false, "UTIME");
        public final static Property Av_u = new Property(9, String.class, "av_u", false, "AV_U");
    }


    public MyUserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public MyUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is. DaoMaster.OpenHelper passes
        // false, so a second call from there would fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_USER_INFO\" (" +
                "\"UID\" TEXT PRIMARY KEY," + // 0: uid
                "\"NICK\" TEXT," + // 1: nick
                "\"SEX\" TEXT," + // 2: sex
                "\"AV\" TEXT," + // 3: av
                "\"UT\" TEXT," + // 4: ut
                "\"BIRTH\" TEXT," + // 5: birth
                "\"LOC\" TEXT," + // 6: loc
                "\"PHONE\" TEXT," + // 7: phone
                "\"UTIME\" INTEGER NOT NULL ," + // 8: utime
                "\"AV_U\" TEXT);"); // 9: av_u
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyUserInfo entity) {
        // Statements can be reused across entities, so the bindings are cleared first. A slot
        // skipped below for a null field is then NULL rather than the previous entity's value; for
        // example, a null nick leaves slot 2 NULL even if the previous entity had one.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            // A null uid is not bound, so the statement carries a NULL key.
            stmt.bindString(1, uid);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(2, nick);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(3, sex);
        }
 
        String av = entity.getAv();
        if (av != null) {
            stmt.bindString(4, av);
        }
 
        String ut = entity.getUt();
        if (ut != null) {
            stmt.bindString(5, ut);
        }
 
        String birth = entity.getBirth();
        if (birth != null) {
            stmt.bindString(6, birth);
        }
 
        String loc = entity.getLoc();
        if (loc != null) {
            stmt.bindString(7, loc);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }
        // Always bound, so a utime of 0 is stored as 0, not NULL.
        stmt.bindLong(9, entity.getUtime());
 
        String av_u = entity.getAv_u();
        if (av_u != null) {
            stmt.bindString(10, av_u);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyUserInfo entity) {
        // Same binding as the overload above, but for a plain SQLiteStatement; the two must stay
        // identical.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(2, nick);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(3, sex);
        }
 
        String av = entity.getAv();
        if (av != null) {
            stmt.bindString(4, av);
        }
 
        String ut = entity.getUt();
        if (ut != null) {
            stmt.bindString(5, ut);
        }
 
        String birth = entity.getBirth();
        if (birth != null) {
            stmt.bindString(6, birth);
        }
 
        String loc = entity.getLoc();
        if (loc != null) {
            stmt.bindString(7, loc);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }
        stmt.bindLong(9, entity.getUtime());
 
        String av_u = entity.getAv_u();
        if (av_u != null) {
            stmt.bindString(10, av_u);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the same reader works on
        // cursors that carry other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MyUserInfo readEntity(Cursor cursor, int offset) {
        MyUserInfo entity = new MyUserInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nick
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // av
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ut
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // birth
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // loc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // phone
            cursor.getLong(offset + 8), // utime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // av_u
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MyUserInfo entity, int offset) {
        // Overwrites every field of an existing object in place, using the same offsets as the
        // constructor form.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNick(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAv(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBirth(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLoc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // No isNull check here, because the NOT NULL column always holds a value.
        entity.setUtime(cursor.getLong(offset + 8));
        entity.setAv_u(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final String updateKeyAfterInsert(MyUserInfo entity, long rowId) {
        // rowId is ignored. The key is the uid the caller supplied, and SQLite's internal row
        // number is not kept.
        return entity.getUid();
    }
    
    @Override
    public String getKey(MyUserInfo entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override 
    public boolean hasKey(MyUserInfo entity) {
        // Unlike getKey, this does not check for null, so entity must not be null. A null uid
        // counts as having no key.
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO write cursor values into existing instances, as the three-argument
        // readEntity does.
        return true;
    }

}
