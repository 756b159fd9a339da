/*
 * Maps Shipping objects, which have seven nullable text fields, to the SHIPPING table for
 * greenDAO. On writes, bindValues clears the statement and binds each non-null field at its
 * 1-based column index. On reads, the readEntity overloads take the same columns from cursor
 * positions offset through offset+6, turning NULL cells into null fields. The Properties ordinals,
 * CREATE TABLE order, bind indexes and cursor offsets must stay in the same sequence. There is no
 * primary key, so the key hooks return null or false, and inserted rows get no id written back.
 */
package com.xs.lib.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xs.lib.db.entity.Shipping;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * The Void key type means rows have no identity that this DAO can look them up by.
 */
public class ShippingDao extends org.greenrobot.greendao.AbstractDao<Shipping, Void> {

    public static final String TABLENAME = "SHIPPING";

    /**
     * Properties of entity Shipping, mapping fields to column names.
     */
    public static class Properties {
        /**
         * Properties run from ordinal 0 to 6; Oid at ordinal 0 is bound at index 1 and read at
         * offset+0.
         */
        public final static Property Oid = new Property(0, String.class, "oid", false, "OID");
        public final static Property Sid = new Property(1, String.class, "sid", false, "SID");
        public final static Property Stime = new Property(2, String.class, "stime", false, "STIME");
        public final static Property Lid = new Property(3, String.class, "lid", false, "LID");
        public final static Property Tn = new Property(4, String.class, "tn", false, "TN");
        public final static Property Rn = new Property(5, String.class, "rn", false, "RN");
        public final static Property Rt = new Property(6, String.class, "rt", false, "RT");
    };


    public ShippingDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public ShippingDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All seven columns are nullable TEXT, so the table accepts a row in which every field is
        // null.
        db.execSQL("CREATE TABLE " + constraint + "\"SHIPPING\" (" +
                "\"OID\" TEXT," + // 0: oid
                "\"SID\" TEXT," + // 1: sid
                "\"STIME\" TEXT," + // 2: stime
                "\"LID\" TEXT," + // 3: lid
                "\"TN\" TEXT," + // 4: tn
                "\"RN\" TEXT," + // 5: rn
                "\"RT\" TEXT);"); // 6: rt
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHIPPING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Shipping entity) {
        // The statement is reset before binding so that a reused statement leaves no stale string
        // in slots this entity leaves null; unbound slots are inserted as SQL NULL.
        stmt.clearBindings();
 
        String oid = entity.getOid();
        if (oid != null) {
            stmt.bindString(1, oid);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(2, sid);
        }
 
        String stime = entity.getStime();
        if (stime != null) {
            stmt.bindString(3, stime);
        }
 
        String lid = entity.getLid();
        if (lid != null) {
            stmt.bindString(4, lid);
        }
 
        String tn = entity.getTn();
        if (tn != null) {
            stmt.bindString(5, tn);
        }
 
        String rn = entity.getRn();
        if (rn != null) {
            stmt.bindString(6, rn);
        }
 
        // rt is the last column, at index 7. Adding a column after it means using index 8 here,
        // ordinal 7 in Properties and offset+7 in both readers.
        String rt = entity.getRt();
        if (rt != null) {
            stmt.bindString(7, rt);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
     * same fields at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Shipping entity) {
        stmt.clearBindings();
 
        String oid = entity.getOid();
        if (oid != null) {
            stmt.bindString(1, oid);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(2, sid);
        }
 
        String stime = entity.getStime();
        if (stime != null) {
            stmt.bindString(3, stime);
        }
 
        String lid = entity.getLid();
        if (lid != null) {
            stmt.bindString(4, lid);
        }
 
        String tn = entity.getTn();
        if (tn != null) {
            stmt.bindString(5, tn);
        }
 
        String rn = entity.getRn();
        if (rn != null) {
            stmt.bindString(6, rn);
        }
 
        String rt = entity.getRt();
        if (rt != null) {
            stmt.bindString(7, rt);
        }
    }

    /**
     * Always returns null, because there is no key column to read.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * With offset 5, oid is read from cursor index 5 and rt from index 11.
     */
    @Override
    public Shipping readEntity(Cursor cursor, int offset) {
        Shipping entity = new Shipping(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // oid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // stime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // rn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // rt
        );
        return entity;
    }
     
    /**
     * Refreshes an existing Shipping in place from the same cursor positions as the constructor
     * path.
     */
    @Override
    public void readEntity(Cursor cursor, Shipping entity, int offset) {
        entity.setOid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRn(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRt(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * The row id from an insert is ignored, because Shipping has no field to hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(Shipping entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * Returns null for every entity, including a null one.
     */
    @Override
    public Void getKey(Shipping entity) {
        return null;
    }

    @Override
    public boolean hasKey(Shipping entity) {
        return false;
    }
    
    /**
     * Returning true enables the in-place readEntity refresh of existing Shipping instances.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
