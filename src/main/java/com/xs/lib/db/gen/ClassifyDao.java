/*
 * Maps Classify entities to the CLASSIFY table, which has two nullable TEXT columns, ID and N,
 * through generated binding and cursor-reading methods. ID is an ordinary column, not a primary
 * key, so readKey and getKey return null and hasKey returns false. Property ordinal i, cursor
 * column offset+i and statement parameter i+1 all name the same field.
 */
package com.xs.lib.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xs.lib.db.entity.Classify;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class ClassifyDao extends org.greenrobot.greendao.AbstractDao<Classify, Void> {
    public static final String TABLENAME = "CLASSIFY";

    public ClassifyDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ClassifyDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CLASSIFY", so
        // repeated creation does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLASSIFY\" (" +
                "\"ID\" TEXT," + // 0: id
                "\"N\" TEXT);"); // 1: n
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASSIFY\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Classify entity) {
        // Clears old parameters first, so a null id or n is stored as NULL instead of a value left
        // from a previous entity.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String n = entity.getN();
        if (n != null) {
            stmt.bindString(2, n);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Classify entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String n = entity.getN();
        if (n != null) {
            stmt.bindString(2, n);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Classify readEntity(Cursor cursor, int offset) {
        // With offset 0, id comes from column 0 and n from column 1; a NULL column becomes a null
        // field.
        Classify entity = new Classify( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // n
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Classify entity, int offset) {
        // Refills an existing Classify using the same column order as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setN(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Void updateKeyAfterInsert(Classify entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(Classify entity) {
        return null;
    }

    @Override
    public boolean hasKey(Classify entity) {
        // No Classify is treated as having a key, even when id is set.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity Classify.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The false argument marks Id as a non-key property, matching the plain TEXT column in
         * createTable.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property N = new Property(1, String.class, "n", false, "N");
    }
}
