/*
 * Maps UserInfo objects to USER_INFO rows keyed by the text column UID, with nine nullable TEXT
 * columns and a required INTEGER UTIME. Writes go through bindValues and reads through readEntity.
 * readKey, getKey and updateKeyAfterInsert all take the key from uid, so the key is whatever the
 * caller set before the insert, never the SQLite rowid. Bind index is ordinal + 1 and cursor
 * column is offset + ordinal. Property ordinals, the CREATE TABLE order, bind indices and cursor
 * offsets must therefore change together.
 */
package com.xs.lib.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xs.lib.db.entity.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_INFO".
 * uid is the primary key. The columns follow the UserInfo constructor: av_u before utime.
*/
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.
    */
    public static class Properties {
        /**
         * Only Uid is flagged true, as the primary key. Its ordinal 0 makes it bind index 1 and
         * cursor column offset + 0.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property Nick = new Property(1, String.class, "nick", false, "NICK");
        public final static Property Sex = new Property(2, String.class, "sex", false, "SEX");
        public final static Property Av = new Property(3, String.class, "av", false, "AV");
        public final static Property Ut = new Property(4, String.class, "ut", false, "UT");
        public final static Property Birth = new Property(5, String.class, "birth", false, "BIRTH");
        public final static Property Loc = new Property(6, String.class, "loc", false, "LOC");
        public final static Property Phone = new Property(7, String.class, "phone", false, "PHONE");
        public final static Property Av_u = new Property(8, String.class, "av_u", false, "AV_U");
        /**
         * This is the only primitive property. long.class matches the NOT NULL INTEGER column, so
         * utime always has a value.
         */
        public final static Property Utime = new Property(9, long.class, "utime", false, "UTIME");
    }


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL valid: true gives CREATE TABLE IF NOT EXISTS
        // "USER_INFO" (..., false gives CREATE TABLE "USER_INFO" (....
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because UID is TEXT PRIMARY KEY, a second plain insert with a uid already in the table
        // breaks the key's uniqueness.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
                "\"UID\" TEXT PRIMARY KEY," + // 0: uid
                "\"NICK\" TEXT," + // 1: nick
                "\"SEX\" TEXT," + // 2: sex
                "\"AV\" TEXT," + // 3: av
                "\"UT\" TEXT," + // 4: ut
                "\"BIRTH\" TEXT," + // 5: birth
                "\"LOC\" TEXT," + // 6: loc
                "\"PHONE\" TEXT," + // 7: phone
                "\"AV_U\" TEXT," + // 8: av_u
                "\"UTIME\" INTEGER NOT NULL);"); // 9: utime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // The statement is reused across entities. Clearing it keeps a field that is null now from
        // carrying over the previous entity's value.
        stmt.clearBindings();
 
        // Null string fields are skipped, so their parameters stay unbound and are stored as NULL.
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
 
        String av_u = entity.getAv_u();
        if (av_u != null) {
            stmt.bindString(9, av_u);
        }
        // utime is bound unconditionally because a long cannot be null, which also satisfies the
        // NOT NULL column. For example, utime 42 binds 42 at index 10 and reads back from offset +
        // 9.
        stmt.bindLong(10, entity.getUtime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // This is the same mapping as the DatabaseStatement overload, for Android's own statement
        // class. The two must stay identical.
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
 
        String av_u = entity.getAv_u();
        if (av_u != null) {
            stmt.bindString(9, av_u);
        }
        stmt.bindLong(10, entity.getUtime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the uid in column offset + 0, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: with offset 2, uid is column 2
        // and utime is column 11. utime is read with getLong and no isNull check, since its column
        // is NOT NULL.
        UserInfo entity = new UserInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nick
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // av
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ut
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // birth
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // loc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // phone
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // av_u
            cursor.getLong(offset + 9) // utime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refills an existing object in place from the same columns as the constructor form,
        // overwriting every field.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNick(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAv(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBirth(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLoc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAv_u(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUtime(cursor.getLong(offset + 9));
     }
    
    @Override
    protected final String updateKeyAfterInsert(UserInfo entity, long rowId) {
        // The rowid is ignored, and the key stays the uid already on the entity.
        return entity.getUid();
    }
    
    @Override
    public String getKey(UserInfo entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override 
    public boolean hasKey(UserInfo entity) {
        // True only when uid is set; an entity with a null uid counts as unkeyed.
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // UserInfo has setters, which the in-place readEntity above relies on.
        return true;
    }

}
