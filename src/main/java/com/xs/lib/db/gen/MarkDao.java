/*
 * Maps Mark objects to a MARK table whose primary key is the _id column, held in the iid field, so
 * the key type is Long. On insert, bindValues always binds the three primitive fields and binds
 * the four String fields only when non-null. updateKeyAfterInsert then copies the SQLite row id
 * into iid. readEntity and readKey read from a cursor offset, with the key at offset plus 0.
 */
package com.xs.lib.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xs.lib.db.entity.Mark;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MARK".
*/
public class MarkDao extends AbstractDao<Mark, Long> {

    public static final String TABLENAME = "MARK";

    /**
     * Properties of entity Mark.
    */
    public static class Properties {
        /**
         * The true flag makes iid the primary key. Its column is named _id, not IID, so raw SQL
         * must use _id.
         */
        public final static Property Iid = new Property(0, long.class, "iid", true, "_id");
        public final static Property T = new Property(1, String.class, "t", false, "T");
        public final static Property Idx = new Property(2, long.class, "idx", false, "IDX");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Tag = new Property(4, String.class, "tag", false, "TAG");
        /**
         * read is a primitive int stored as INTEGER NOT NULL. It is bound with bindLong, widened
         * from int to long, and read back with getInt.
         */
        public final static Property Read = new Property(5, int.class, "read", false, "READ");
        public final static Property Iurl = new Property(6, String.class, "iurl", false, "IURL");
    }


    public MarkDao(DaoConfig config) {
        super(config);
    }
    
    public MarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias for SQLite's row id, which is why
        // updateKeyAfterInsert can treat rowId as the key.
        db.execSQL("CREATE TABLE " + constraint + "\"MARK\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: iid
                "\"T\" TEXT," + // 1: t
                "\"IDX\" INTEGER NOT NULL ," + // 2: idx
                "\"URL\" TEXT," + // 3: url
                "\"TAG\" TEXT," + // 4: tag
                "\"READ\" INTEGER NOT NULL ," + // 5: read
                "\"IURL\" TEXT);"); // 6: iurl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MARK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Mark entity) {
        stmt.clearBindings();
        // iid is primitive, so the key is always bound and the new row gets exactly that _id. A
        // plain insert of two Marks with equal iid fails on the primary key.
        stmt.bindLong(1, entity.getIid());
 
        String t = entity.getT();
        if (t != null) {
            stmt.bindString(2, t);
        }
        stmt.bindLong(3, entity.getIdx());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(5, tag);
        }
        stmt.bindLong(6, entity.getRead());
 
        String iurl = entity.getIurl();
        if (iurl != null) {
            stmt.bindString(7, iurl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Mark entity) {
        stmt.clearBindings();
        // Same bindings as the DatabaseStatement overload, for the Android SQLiteStatement path.
        // Keep both in step.
        stmt.bindLong(1, entity.getIid());
 
        String t = entity.getT();
        if (t != null) {
            stmt.bindString(2, t);
        }
        stmt.bindLong(3, entity.getIdx());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(5, tag);
        }
        stmt.bindLong(6, entity.getRead());
 
        String iurl = entity.getIurl();
        if (iurl != null) {
            stmt.bindString(7, iurl);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(Mark entity, long rowId) {
        // Because _id aliases the row id, rowId is the stored key. For example, rowId 42 sets iid
        // to 42 and returns 42.
        entity.setIid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Mark entity) {
        // A null entity gives null. Otherwise the primitive iid is boxed, so a Mark never reports
        // a null key.
        if(entity != null) {
            return entity.getIid();
        } else {
            return null;
        }
    }

    @Override 
    public boolean hasKey(Mark entity) {
        // A primitive iid is never null, so whether a Mark already has a key cannot be told from
        // the object. This method throws instead of answering.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public Mark readEntity(Cursor cursor, int offset) {
        Mark entity = new Mark(
            cursor.getLong(offset + 0), // iid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // t
            cursor.getLong(offset + 2), // idx
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tag
            cursor.getInt(offset + 5), // read
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // iurl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Mark entity, int offset) {
        entity.setIid(cursor.getLong(offset + 0));
        entity.setT(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdx(cursor.getLong(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTag(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRead(cursor.getInt(offset + 5));
        entity.setIurl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity's block, matching iid's ordinal 0.
        return cursor.getLong(offset + 0);
    }    

}
