/*
 * Stores Like records, each a nullable UID text and a required PID integer, in a LIKE table with
 * no primary key. The key methods therefore return null or false, and the row id is dropped after
 * insert. Binding and reading use the ordinal scheme: the parameter index is ordinal plus one, and
 * the cursor column is offset plus ordinal.
 */
package com.xs.lib.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xs.lib.db.entity.Like;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LIKE".
*/
public class LikeDao extends AbstractDao<Like, Void> {

    public static final String TABLENAME = "LIKE";

    /**
     * Properties of entity Like.
    */
    public static class Properties {
        public final static Property Uid = new Property(0, String.class, "uid", false, "UID");
        /**
         * pid is a primitive long. Its column is INTEGER NOT NULL, and it is bound and read
         * without null checks.
         */
        public final static Property Pid = new Property(1, long.class, "pid", false, "PID");
    }


    public LikeDao(DaoConfig config) {
        super(config);
    }
    
    public LikeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LIKE is an SQL keyword, so the table name works only because it is wrapped in double
        // quotes. Every statement that names this table must keep that quoting.
        db.execSQL("CREATE TABLE " + constraint + "\"LIKE\" (" +
                "\"UID\" TEXT," + // 0: uid
                "\"PID\" INTEGER NOT NULL );"); // 1: pid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIKE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Like entity) {
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        // getPid returns a primitive, so ?2 is always bound. Only uid can stay unbound, which
        // stores NULL.
        stmt.bindLong(2, entity.getPid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Like entity) {
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        stmt.bindLong(2, entity.getPid());
    }

    @Override
    protected final Void updateKeyAfterInsert(Like entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(Like entity) {
        return null;
    }

    @Override
    public boolean hasKey(Like entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public Like readEntity(Cursor cursor, int offset) {
        // uid may be NULL and is checked. pid comes from a NOT NULL column and is read straight
        // with getLong.
        Like entity = new Like(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.getLong(offset + 1) // pid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Like entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPid(cursor.getLong(offset + 1));
     }
    
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

}
