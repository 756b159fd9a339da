/*
 * Maps Comment entities to the COMMENT table. There cid, g, u and s are int fields stored in
 * INTEGER NOT NULL columns, and n, c and t are nullable TEXT. The int fields are always bound with
 * bindLong and read with getInt, while string fields are bound only when non-null and read through
 * an isNull check. Property ordinal i, cursor column offset+i and statement parameter i+1 all
 * refer to the same field. The table has no primary key, so the key methods return null or false.
 */
package com.xs.lib.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xs.lib.db.entity.Comment;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "COMMENT".
 */
public class CommentDao extends org.greenrobot.greendao.AbstractDao<Comment, Void> {

    public static final String TABLENAME = "COMMENT";

    /**
     * Properties of entity Comment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 follow the column order of createTable and the cursor offsets in
         * readEntity; the false flag marks each as a non-key property.
         */
        public final static Property Cid = new Property(0, int.class, "cid", false, "CID");
        public final static Property G = new Property(1, int.class, "g", false, "G");
        public final static Property U = new Property(2, int.class, "u", false, "U");
        public final static Property N = new Property(3, String.class, "n", false, "N");
        public final static Property C = new Property(4, String.class, "c", false, "C");
        public final static Property S = new Property(5, int.class, "s", false, "S");
        public final static Property T = new Property(6, String.class, "t", false, "T");
    }


    public CommentDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public CommentDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists false, a second call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT\" (" + //
                "\"CID\" INTEGER NOT NULL ," + // 0: cid
                "\"G\" INTEGER NOT NULL ," + // 1: g
                "\"U\" INTEGER NOT NULL ," + // 2: u
                "\"N\" TEXT," + // 3: n
                "\"C\" TEXT," + // 4: c
                "\"S\" INTEGER NOT NULL ," + // 5: s
                "\"T\" TEXT);"); // 6: t
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Comment entity) {
        // Clearing leaves unbound string parameters NULL. The int fields need no null check
        // because they are primitives, so the NOT NULL columns always receive a value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCid());
        stmt.bindLong(2, entity.getG());
        stmt.bindLong(3, entity.getU());
 
        String n = entity.getN();
        if (n != null) {
            stmt.bindString(4, n);
        }
 
        String c = entity.getC();
        if (c != null) {
            stmt.bindString(5, c);
        }
        stmt.bindLong(6, entity.getS());
 
        String t = entity.getT();
        if (t != null) {
            stmt.bindString(7, t);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Comment entity) {
        // Uses the same parameter layout as the DatabaseStatement version; the two must change
        // together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCid());
        stmt.bindLong(2, entity.getG());
        stmt.bindLong(3, entity.getU());
 
        String n = entity.getN();
        if (n != null) {
            stmt.bindString(4, n);
        }
 
        String c = entity.getC();
        if (c != null) {
            stmt.bindString(5, c);
        }
        stmt.bindLong(6, entity.getS());
 
        String t = entity.getT();
        if (t != null) {
            stmt.bindString(7, t);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Comment readEntity(Cursor cursor, int offset) {
        // The int columns skip the isNull check because createTable declares them NOT NULL. With
        // offset 0, s is read from column 5 and t from column 6.
        Comment entity = new Comment( //
            cursor.getInt(offset + 0), // cid
            cursor.getInt(offset + 1), // g
            cursor.getInt(offset + 2), // u
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // n
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // c
            cursor.getInt(offset + 5), // s
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // t
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Comment entity, int offset) {
        // Refills an existing Comment with the same column mapping as the constructor path.
        entity.setCid(cursor.getInt(offset + 0));
        entity.setG(cursor.getInt(offset + 1));
        entity.setU(cursor.getInt(offset + 2));
        entity.setN(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setC(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setS(cursor.getInt(offset + 5));
        entity.setT(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(Comment entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Comment entity) {
        return null;
    }

    @Override
    public boolean hasKey(Comment entity) {
        // No Comment carries a key, matching the Void key type.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
