/*
 * Maps OrderGoods objects to rows of the ORDER_GOODS table for the greenDAO framework, which calls
 * these hooks when it writes and reads rows. Writes go through bindValues, which fills an insert
 * or update statement in column order; reads go through the readEntity overloads, which pull the
 * same columns back out of a cursor. The Properties ordinals, the CREATE TABLE column list, the
 * 1-based bind indexes and the cursor offsets must all keep the same order, so a column added or
 * moved in one place has to be changed in all four. The table has no primary key, so every key
 * hook returns null or false.
 */
package com.xs.lib.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xs.lib.db.entity.OrderGoods;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * The key type is Void, so rows carry no identity that the framework can look them up by.
 */
public class OrderGoodsDao extends org.greenrobot.greendao.AbstractDao<OrderGoods, Void> {

    public static final String TABLENAME = "ORDER_GOODS";

    /**
     * Properties of entity OrderGoods, mapping fields to column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the column's position, so G at ordinal 0 is read at cursor
         * offset+0 and bound at statement index 1.
         */
        public final static Property G = new Property(0, String.class, "g", false, "G");
        public final static Property C = new Property(1, int.class, "c", false, "C");
        public final static Property Pp = new Property(2, int.class, "pp", false, "PP");
        public final static Property Pt = new Property(3, int.class, "pt", false, "PT");
        public final static Property Cid = new Property(4, int.class, "cid", false, "CID");
        public final static Property N = new Property(5, String.class, "n", false, "N");
    };


    public OrderGoodsDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public OrderGoodsDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "ORDER_GOODS"
        // (...), which does nothing if the table already exists instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_GOODS\" (" +
                "\"G\" TEXT," + // 0: g
                "\"C\" INTEGER NOT NULL ," + // 1: c
                "\"PP\" INTEGER NOT NULL ," + // 2: pp
                "\"PT\" INTEGER NOT NULL ," + // 3: pt
                "\"CID\" INTEGER NOT NULL ," + // 4: cid
                "\"N\" TEXT);"); // 5: n
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_GOODS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderGoods entity) {
        // Bindings are cleared first because a reused statement would otherwise keep the previous
        // entity's string in a slot that this entity leaves null; an unbound parameter is written
        // as SQL NULL.
        stmt.clearBindings();
 
        String g = entity.getG();
        if (g != null) {
            stmt.bindString(1, g);
        }
        // The int fields are always bound, widened to long; their columns are NOT NULL, so there
        // is no null path for them.
        stmt.bindLong(2, entity.getC());
        stmt.bindLong(3, entity.getPp());
        stmt.bindLong(4, entity.getPt());
        stmt.bindLong(5, entity.getCid());
 
        String n = entity.getN();
        if (n != null) {
            stmt.bindString(6, n);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but for Android's
     * SQLiteStatement; the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderGoods entity) {
        stmt.clearBindings();
 
        String g = entity.getG();
        if (g != null) {
            stmt.bindString(1, g);
        }
        stmt.bindLong(2, entity.getC());
        stmt.bindLong(3, entity.getPp());
        stmt.bindLong(4, entity.getPt());
        stmt.bindLong(5, entity.getCid());
 
        String n = entity.getN();
        if (n != null) {
            stmt.bindString(6, n);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * offset is the cursor index where this entity's first column sits, so with offset 2 the field
     * c is read from index 3 and n from index 7.
     */
    @Override
    public OrderGoods readEntity(Cursor cursor, int offset) {
        OrderGoods entity = new OrderGoods(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // g
            cursor.getInt(offset + 1), // c
            cursor.getInt(offset + 2), // pp
            cursor.getInt(offset + 3), // pt
            cursor.getInt(offset + 4), // cid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // n
        );
        return entity;
    }
     
    /**
     * Refills an existing instance in place, using the same offsets as the constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, OrderGoods entity, int offset) {
        entity.setG(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setC(cursor.getInt(offset + 1));
        entity.setPp(cursor.getInt(offset + 2));
        entity.setPt(cursor.getInt(offset + 3));
        entity.setCid(cursor.getInt(offset + 4));
        entity.setN(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /**
     * Nothing is written back after an insert, because there is no key field to receive the row
     * id.
     */
    @Override
    protected final Void updateKeyAfterInsert(OrderGoods entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(OrderGoods entity) {
        return null;
    }

    /**
     * Always false, so the framework never treats an OrderGoods as already keyed.
     */
    @Override
    public boolean hasKey(OrderGoods entity) {
        return false;
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
