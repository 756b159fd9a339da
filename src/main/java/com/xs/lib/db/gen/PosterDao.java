/*
 * Maps Poster objects to rows of the POSTER table for greenDAO, storing pid in the _id column as
 * the INTEGER PRIMARY KEY. bindValues fills insert and update statements in column order, and
 * readEntity builds or refreshes a Poster from a cursor. readKey, getKey and updateKeyAfterInsert
 * move the pid between the cursor, the entity and the row id that SQLite reports after an insert.
 * The Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes and the cursor
 * offsets must stay aligned; columns 6 and 7 are ints, and every other column after _id is text.
 */
package com.xs.lib.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xs.lib.db.entity.Poster;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "POSTER".
*/
public class PosterDao extends org.greenrobot.greendao.AbstractDao<Poster, Long> {

    public static final String TABLENAME = "POSTER";

    /**
     * Properties of entity Poster, mapping fields to column names.
     */
    public static class Properties {
        /**
         * Pid is the only property flagged as primary key (the fourth argument is true), and it
         * maps to the column "_id" rather than an upper-case name.
         */
        public final static Property Pid = new Property(0, long.class, "pid", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Tt = new Property(3, String.class, "tt", false, "TT");
        public final static Property Tc = new Property(4, String.class, "tc", false, "TC");
        public final static Property Rt = new Property(5, String.class, "rt", false, "RT");
        public final static Property Lc = new Property(6, int.class, "lc", false, "LC");
        public final static Property Rc = new Property(7, int.class, "rc", false, "RC");
        public final static Property Fd = new Property(8, String.class, "fd", false, "FD");
        public final static Property Ft = new Property(9, String.class, "ft", false, "FT");
        /**
         * T ends at ordinal 10, so a full row spans cursor positions offset through offset+10 and
         * bind indexes 1 through 11.
         */
        public final static Property T = new Property(10, String.class, "t", false, "T");
    }


    public PosterDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public PosterDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the table's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"POSTER\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: pid
                "\"MID\" TEXT," + // 1: mid
                "\"UID\" TEXT," + // 2: uid
                "\"TT\" TEXT," + // 3: tt
                "\"TC\" TEXT," + // 4: tc
                "\"RT\" TEXT," + // 5: rt
                "\"LC\" INTEGER NOT NULL ," + // 6: lc
                "\"RC\" INTEGER NOT NULL ," + // 7: rc
                "\"FD\" TEXT," + // 8: fd
                "\"FT\" TEXT," + // 9: ft
                "\"T\" TEXT);"); // 10: t
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POSTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Poster entity) {
        stmt.clearBindings();
        // pid is a primitive long, so it is always bound at index 1; the key has no null path
        // here.
        stmt.bindLong(1, entity.getPid());
 
        // Each text column is bound only when it is non-null. After clearBindings an unbound slot
        // is written as SQL NULL, so null fields round-trip as null.
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String tt = entity.getTt();
        if (tt != null) {
            stmt.bindString(4, tt);
        }
 
        String tc = entity.getTc();
        if (tc != null) {
            stmt.bindString(5, tc);
        }
 
        String rt = entity.getRt();
        if (rt != null) {
            stmt.bindString(6, rt);
        }
        // lc and rc are ints widened to long, matching their NOT NULL INTEGER columns at bind
        // indexes 7 and 8.
        stmt.bindLong(7, entity.getLc());
        stmt.bindLong(8, entity.getRc());
 
        String fd = entity.getFd();
        if (fd != null) {
            stmt.bindString(9, fd);
        }
 
        String ft = entity.getFt();
        if (ft != null) {
            stmt.bindString(10, ft);
        }
 
        String t = entity.getT();
        if (t != null) {
            stmt.bindString(11, t);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; any change to the
     * binding must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Poster entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPid());
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String tt = entity.getTt();
        if (tt != null) {
            stmt.bindString(4, tt);
        }
 
        String tc = entity.getTc();
        if (tc != null) {
            stmt.bindString(5, tc);
        }
 
        String rt = entity.getRt();
        if (rt != null) {
            stmt.bindString(6, rt);
        }
        stmt.bindLong(7, entity.getLc());
        stmt.bindLong(8, entity.getRc());
 
        String fd = entity.getFd();
        if (fd != null) {
            stmt.bindString(9, fd);
        }
 
        String ft = entity.getFt();
        if (ft != null) {
            stmt.bindString(10, ft);
        }
 
        String t = entity.getT();
        if (t != null) {
            stmt.bindString(11, t);
        }
    }

    /**
     * Reads the key from the first column of this entity's block, for example cursor index 4 when
     * offset is 4.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /**
     * With offset 0, lc comes from index 6 and t from index 10. Each text column checks isNull
     * first, so a NULL cell is mapped to a null field.
     */
    @Override
    public Poster readEntity(Cursor cursor, int offset) {
        Poster entity = new Poster(
            cursor.getLong(offset + 0), // pid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tt
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tc
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // rt
            cursor.getInt(offset + 6), // lc
            cursor.getInt(offset + 7), // rc
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fd
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ft
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // t
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing Poster, including the key, from the same cursor
     * positions as the constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, Poster entity, int offset) {
        entity.setPid(cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRt(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLc(cursor.getInt(offset + 6));
        entity.setRc(cursor.getInt(offset + 7));
        entity.setFd(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFt(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setT(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /**
     * After an insert, the row id the database reports (for example 42) is stored in pid and
     * returned boxed as 42L.
     */
    @Override
    protected final Long updateKeyAfterInsert(Poster entity, long rowId) {
        entity.setPid(rowId);
        return rowId;
    }
    
    /**
     * Returns null only for a null entity; otherwise it returns the boxed pid, which can never be
     * null because the field is primitive.
     */
    @Override
    public Long getKey(Poster entity) {
        if(entity != null) {
            return entity.getPid();
        } else {
            return null;
        }
    }

    /**
     * Every call throws UnsupportedOperationException, so callers must not use hasKey for Poster.
     */
    @Override
    public boolean hasKey(Poster entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
    /**
     * Returning true lets the in-place readEntity overload refresh existing Poster instances.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
