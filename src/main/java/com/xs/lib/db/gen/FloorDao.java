/*
 * Stores Floor objects as rows of the FLOOR table through greenDAO's AbstractDao: fid and pid as
 * INTEGER NOT NULL columns at the two ends, with four nullable TEXT columns between them. The
 * Properties ordinals, the createTable column order, the 1-based bind indices and the cursor
 * offsets follow one shared sequence and must change together. The key type is Void and the key
 * methods return only null or false, so neither fid nor any other field acts as the entity key.
 */
package com.xs.lib.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xs.lib.db.entity.Floor;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "FLOOR".
*/
public class FloorDao extends org.greenrobot.greendao.AbstractDao<Floor, Void> {

    public static final String TABLENAME = "FLOOR";

    /**
     * Properties of entity Floor.
     */
    public static class Properties {
        /**
         * fid and pid are primitive longs, so their columns are NOT NULL; none of these properties
         * is flagged as primary key.
         */
        public final static Property Fid = new Property(0, long.class, "fid", false, "FID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property T = new Property(2, String.class, "t", false, "T");
        public final static Property Tc = new Property(3, String.class, "tc", false, "TC");
        public final static Property Rt = new Property(4, String.class, "rt", false, "RT");
        public final static Property Pid = new Property(5, long.class, "pid", false, "PID");
    }


    public FloorDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public FloorDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when ifNotExists is true, so a repeated call on an existing
        // table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FID has no primary-key or unique constraint, so several rows may share one fid.
        db.execSQL("CREATE TABLE " + constraint + "\"FLOOR\" (" +
                "\"FID\" INTEGER NOT NULL ," + // 0: fid
                "\"UID\" TEXT," + // 1: uid
                "\"T\" TEXT," + // 2: t
                "\"TC\" TEXT," + // 3: tc
                "\"RT\" TEXT," + // 4: rt
                "\"PID\" INTEGER NOT NULL );"); // 5: pid
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without IF EXISTS the SQL fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FLOOR\"";
        db.execSQL(sql);
    }

    /**
     * Binds the fields at indices 1 to 6 for greenDAO's DatabaseStatement wrapper; the
     * SQLiteStatement overload below must use the same order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Floor entity) {
        // Clearing first makes any skipped null string field NULL instead of keeping a value from
        // an earlier use of the statement.
        stmt.clearBindings();
        // fid cannot be null, so it is bound on every write at index 1 without a check, matching
        // the NOT NULL column.
        stmt.bindLong(1, entity.getFid());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String t = entity.getT();
        if (t != null) {
            stmt.bindString(3, t);
        }
 
        String tc = entity.getTc();
        if (tc != null) {
            stmt.bindString(4, tc);
        }
 
        String rt = entity.getRt();
        if (rt != null) {
            stmt.bindString(5, rt);
        }
        // pid is likewise bound on every write, at the last index 6.
        stmt.bindLong(6, entity.getPid());
    }

    /**
     * Does the same binding as the overload above, but for Android's SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Floor entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getFid());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String t = entity.getT();
        if (t != null) {
            stmt.bindString(3, t);
        }
 
        String tc = entity.getTc();
        if (tc != null) {
            stmt.bindString(4, tc);
        }
 
        String rt = entity.getRt();
        if (rt != null) {
            stmt.bindString(5, rt);
        }
        stmt.bindLong(6, entity.getPid());
    }

    /**
     * The key type is Void, so null comes back for any row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public Floor readEntity(Cursor cursor, int offset) {
        // fid and pid are read with getLong and no isNull check, relying on their NOT NULL
        // columns, while the strings between them map SQL NULL to null.
        Floor entity = new Floor(
            cursor.getLong(offset + 0), // fid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // t
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // rt
            cursor.getLong(offset + 5) // pid
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing Floor in the same column order as the constructor call
     * above.
     */
    @Override
    public void readEntity(Cursor cursor, Floor entity, int offset) {
        entity.setFid(cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setT(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPid(cursor.getLong(offset + 5));
     }
    
    /**
     * rowId is dropped, so an inserted Floor gets no key back.
     */
    @Override
    protected final Void updateKeyAfterInsert(Floor entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(Floor entity) {
        return null;
    }

    /**
     * Always false, because no field of Floor serves as its key.
     */
    @Override    
    public boolean hasKey(Floor entity) {
        return false;
    }
    
    /**
     * Allows AbstractDao to refill an existing Floor in place through the three-argument
     * readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
