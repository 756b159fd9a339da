/*
 * Maps Assign entities to the ASSIGN table, whose four TEXT columns T, CDL, C and S all allow
 * NULL. Writes go through bindValues, which fill 1-based statement parameters, and reads go
 * through readEntity, which takes columns from a cursor starting at offset. Property ordinal i,
 * cursor column offset+i and parameter i+1 all refer to the same field. The table has no primary
 * key, so the key methods return null or false.
 */
package com.xs.lib.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xs.lib.db.entity.Assign;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class AssignDao extends org.greenrobot.greendao.AbstractDao<Assign, Void> {
    public static final String TABLENAME = "ASSIGN";

    public AssignDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public AssignDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Builds the optional IF NOT EXISTS clause, so that with ifNotExists true a second
        // creation does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ASSIGN\" (" +
                "\"T\" TEXT," + // 0: t
                "\"CDL\" TEXT," + // 1: cdl
                "\"C\" TEXT," + // 2: c
                "\"S\" TEXT);"); // 3: s
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSIGN\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Assign entity) {
        // Clearing first keeps values from an earlier entity out of this binding; a null field is
        // then left unbound and stored as NULL.
        stmt.clearBindings();
 
        String t = entity.getT();
        if (t != null) {
            stmt.bindString(1, t);
        }
 
        String cdl = entity.getCdl();
        if (cdl != null) {
            stmt.bindString(2, cdl);
        }
 
        String c = entity.getC();
        if (c != null) {
            stmt.bindString(3, c);
        }
 
        String s = entity.getS();
        if (s != null) {
            stmt.bindString(4, s);
        }
    }

    /**
     * Binds the same way as the DatabaseStatement version, but for the framework SQLiteStatement
     * type; both must keep the same parameter order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Assign entity) {
        stmt.clearBindings();
 
        String t = entity.getT();
        if (t != null) {
            stmt.bindString(1, t);
        }
 
        String cdl = entity.getCdl();
        if (cdl != null) {
            stmt.bindString(2, cdl);
        }
 
        String c = entity.getC();
        if (c != null) {
            stmt.bindString(3, c);
        }
 
        String s = entity.getS();
        if (s != null) {
            stmt.bindString(4, s);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Assign readEntity(Cursor cursor, int offset) {
        // Each isNull check turns SQL NULL into a null field. With offset 2, t is read from cursor
        // column 2 and s from column 5.
        Assign entity = new Assign( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // t
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cdl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // c
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // s
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Assign entity, int offset) {
        // Fills an existing Assign in place, using the same column mapping as the constructor
        // path.
        entity.setT(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCdl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setC(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setS(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(Assign entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Assign entity) {
        return null;
    }

    @Override
    public boolean hasKey(Assign entity) {
        // Matches the Void key type: no Assign carries a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity Assign.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag (false for each) and
         * column name; the ordinal equals the cursor offset used in readEntity.
         */
        public final static Property T = new Property(0, String.class, "t", false, "T");
        public final static Property Cdl = new Property(1, String.class, "cdl", false, "CDL");
        public final static Property C = new Property(2, String.class, "c", false, "C");
        public final static Property S = new Property(3, String.class, "s", false, "S");
    }
}
