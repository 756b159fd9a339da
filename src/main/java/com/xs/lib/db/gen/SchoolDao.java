/*
 * Maps School objects, which have six nullable text fields, to the SCHOOL table for greenDAO.
 * bindValues writes the fields into statement slots 1 to 6 in column order, and the readEntity
 * overloads read them back from cursor positions offset to offset+5. The Properties ordinals,
 * CREATE TABLE columns, bind indexes and cursor offsets must therefore change together. The table
 * has no primary key: the Void key hooks return null or false, and the ID column is an ordinary
 * text column rather than a key.
 */
package com.xs.lib.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xs.lib.db.entity.School;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * With a Void key type, no row of this table can be looked up by key through this DAO.
 */
public class SchoolDao extends org.greenrobot.greendao.AbstractDao<School, Void> {

    public static final String TABLENAME = "SCHOOL";

    /**
     * Properties of entity School, mapping fields to column names.
     */
    public static class Properties {
        public final static Property P = new Property(0, String.class, "p", false, "P");
        public final static Property U = new Property(1, String.class, "u", false, "U");
        /**
         * Id is flagged false as primary key, so this column is stored and read like any other
         * text value and is not declared unique.
         */
        public final static Property Id = new Property(2, String.class, "id", false, "ID");
        public final static Property N = new Property(3, String.class, "n", false, "N");
        public final static Property Loc = new Property(4, String.class, "loc", false, "LOC");
        public final static Property Addr = new Property(5, String.class, "addr", false, "ADDR");
    };


    public SchoolDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public SchoolDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is TEXT without NOT NULL, which matches the null checks in bindValues and
        // readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHOOL\" (" +
                "\"P\" TEXT," + // 0: p
                "\"U\" TEXT," + // 1: u
                "\"ID\" TEXT," + // 2: id
                "\"N\" TEXT," + // 3: n
                "\"LOC\" TEXT," + // 4: loc
                "\"ADDR\" TEXT);"); // 5: addr
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHOOL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, School entity) {
        // Clearing first matters because every field is optional: a field left null must not
        // inherit the previous School's value from a reused statement.
        stmt.clearBindings();
 
        String p = entity.getP();
        if (p != null) {
            stmt.bindString(1, p);
        }
 
        String u = entity.getU();
        if (u != null) {
            stmt.bindString(2, u);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }
 
        String n = entity.getN();
        if (n != null) {
            stmt.bindString(4, n);
        }
 
        String loc = entity.getLoc();
        if (loc != null) {
            stmt.bindString(5, loc);
        }
 
        String addr = entity.getAddr();
        if (addr != null) {
            stmt.bindString(6, addr);
        }
    }

    /**
     * Applies the same bindings as the DatabaseStatement overload, for Android's SQLiteStatement;
     * keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, School entity) {
        stmt.clearBindings();
 
        String p = entity.getP();
        if (p != null) {
            stmt.bindString(1, p);
        }
 
        String u = entity.getU();
        if (u != null) {
            stmt.bindString(2, u);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }
 
        String n = entity.getN();
        if (n != null) {
            stmt.bindString(4, n);
        }
 
        String loc = entity.getLoc();
        if (loc != null) {
            stmt.bindString(5, loc);
        }
 
        String addr = entity.getAddr();
        if (addr != null) {
            stmt.bindString(6, addr);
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
     * With offset 3, p is read from cursor index 3 and addr from index 8; a NULL cell becomes a
     * null field.
     */
    @Override
    public School readEntity(Cursor cursor, int offset) {
        School entity = new School(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // p
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // u
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // n
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // loc
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // addr
        );
        return entity;
    }
     
    /**
     * Refreshes an existing School in place, setting all six fields and writing null for NULL
     * cells.
     */
    @Override
    public void readEntity(Cursor cursor, School entity, int offset) {
        entity.setP(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setU(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setN(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLoc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /**
     * The row id from an insert is dropped, because School has no field to hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(School entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(School entity) {
        return null;
    }

    /**
     * Returns false for every School, so none counts as having a key.
     */
    @Override
    public boolean hasKey(School entity) {
        return false;
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
