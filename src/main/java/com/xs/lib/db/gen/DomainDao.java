/*
 * Stores Domain objects as rows of the DOMAIN table through greenDAO's AbstractDao, with five
 * nullable TEXT columns. The Properties ordinals, the createTable column order, the 1-based bind
 * indices and the cursor offsets follow one shared sequence and must change together. Although the
 * first column is named ID, the key type is Void and the key methods return only null or false, so
 * no row is tied to an entity by a key.
 */
package com.xs.lib.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xs.lib.db.entity.Domain;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "DOMAIN".
*/
public class DomainDao extends org.greenrobot.greendao.AbstractDao<Domain, Void> {

    public static final String TABLENAME = "DOMAIN";

    /**
     * Properties of entity Domain.
     */
    public static class Properties {
        /**
         * Id has ordinal 0, is bound at index 1 and read from offset + 0, but its primary-key flag
         * is false, so it is plain data and not the entity key.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property N = new Property(1, String.class, "n", false, "N");
        public final static Property I = new Property(2, String.class, "i", false, "I");
        public final static Property P = new Property(3, String.class, "p", false, "P");
        public final static Property W = new Property(4, String.class, "w", false, "W");
    }


    public DomainDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public DomainDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when ifNotExists is true, so calling this again on an existing
        // table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is plain TEXT with no primary-key or unique constraint, so several rows may share the
        // same id and any column may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOMAIN\" (" +
                "\"ID\" TEXT," + // 0: id
                "\"N\" TEXT," + // 1: n
                "\"I\" TEXT," + // 2: i
                "\"P\" TEXT," + // 3: p
                "\"W\" TEXT);"); // 4: w
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without IF EXISTS the SQL fails when the table is absent, so pass true where that can
        // happen.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOMAIN\"";
        db.execSQL(sql);
    }

    /**
     * Binds the fields at indices 1 to 5 in column order for greenDAO's DatabaseStatement wrapper;
     * the SQLiteStatement overload below must match it.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Domain entity) {
        // Null fields are skipped rather than bound, so clearing first makes them NULL instead of
        // a value left from an earlier use of the statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String n = entity.getN();
        if (n != null) {
            stmt.bindString(2, n);
        }
 
        String i = entity.getI();
        if (i != null) {
            stmt.bindString(3, i);
        }
 
        String p = entity.getP();
        if (p != null) {
            stmt.bindString(4, p);
        }
 
        String w = entity.getW();
        if (w != null) {
            stmt.bindString(5, w);
        }
    }

    /**
     * Does the same binding as the overload above, but for Android's SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Domain entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String n = entity.getN();
        if (n != null) {
            stmt.bindString(2, n);
        }
 
        String i = entity.getI();
        if (i != null) {
            stmt.bindString(3, i);
        }
 
        String p = entity.getP();
        if (p != null) {
            stmt.bindString(4, p);
        }
 
        String w = entity.getW();
        if (w != null) {
            stmt.bindString(5, w);
        }
    }

    /**
     * The key type is Void, so null comes back for any row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * Builds a Domain from five consecutive cursor columns starting at offset, turning each SQL
     * NULL into a null field.
     */
    @Override
    public Domain readEntity(Cursor cursor, int offset) {
        Domain entity = new Domain(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // n
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // i
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // p
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // w
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing Domain in the same column order as the constructor
     * call above.
     */
    @Override
    public void readEntity(Cursor cursor, Domain entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setN(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setI(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setP(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setW(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /**
     * rowId is dropped, so an inserted Domain gets no key back.
     */
    @Override
    protected final Void updateKeyAfterInsert(Domain entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(Domain entity) {
        return null;
    }

    /**
     * Always false, because the id field is not used as a key.
     */
    @Override    
    public boolean hasKey(Domain entity) {
        return false;
    }
    
    /**
     * Allows AbstractDao to refill an existing Domain in place through the three-argument
     * readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
