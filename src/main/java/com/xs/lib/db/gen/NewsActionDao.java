/*
 * Maps NewsAction objects to NEWS_ACTION rows, with a Long key taken from the primitive long iid.
 * All six values are primitives in INTEGER NOT NULL columns, so every bind slot is always filled
 * and every read skips null checks. The key column is named _id and declared INTEGER PRIMARY KEY,
 * which SQLite treats as the rowid itself, so the rowid that an insert reports is the iid.
 */
package com.xs.lib.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xs.lib.db.entity.NewsAction;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "NEWS_ACTION".
 * iid is the primary key (column _id), one row per news item.
*/
public class NewsActionDao extends AbstractDao<NewsAction, Long> {

    public static final String TABLENAME = "NEWS_ACTION";

    /**
     * Properties of entity NewsAction.
    */
    public static class Properties {
        /**
         * The column name is "_id", not "IID"; hand-written queries must use _id.
         */
        public final static Property Iid = new Property(0, long.class, "iid", true, "_id");
        public final static Property Open = new Property(1, int.class, "open", false, "OPEN");
        public final static Property Read = new Property(2, int.class, "read", false, "READ");
        public final static Property Share = new Property(3, int.class, "share", false, "SHARE");
        public final static Property Collect = new Property(4, int.class, "collect", false, "COLLECT");
        public final static Property T = new Property(5, int.class, "t", false, "T");
    }


    public NewsActionDao(DaoConfig config) {
        super(config);
    }
    
    public NewsActionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY NOT NULL on _id makes it the rowid alias. A plain insert of a second
        // row with the same iid is rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_ACTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: iid
                "\"OPEN\" INTEGER NOT NULL ," + // 1: open
                "\"READ\" INTEGER NOT NULL ," + // 2: read
                "\"SHARE\" INTEGER NOT NULL ," + // 3: share
                "\"COLLECT\" INTEGER NOT NULL ," + // 4: collect
                "\"T\" INTEGER NOT NULL);"); // 5: t
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_ACTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsAction entity) {
        stmt.clearBindings();
        // bindLong widens the int getters to long. iid is bound even when it is 0, so SQLite
        // stores the row under 0 rather than choosing a number itself.
        stmt.bindLong(1, entity.getIid());
        stmt.bindLong(2, entity.getOpen());
        stmt.bindLong(3, entity.getRead());
        stmt.bindLong(4, entity.getShare());
        stmt.bindLong(5, entity.getCollect());
        stmt.bindLong(6, entity.getT());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsAction entity) {
        // Mirror of the DatabaseStatement overload; keep both in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getIid());
        stmt.bindLong(2, entity.getOpen());
        stmt.bindLong(3, entity.getRead());
        stmt.bindLong(4, entity.getShare());
        stmt.bindLong(5, entity.getCollect());
        stmt.bindLong(6, entity.getT());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Never null, because getLong yields a primitive that is boxed here.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public NewsAction readEntity(Cursor cursor, int offset) {
        NewsAction entity = new NewsAction(
            cursor.getLong(offset + 0), // iid
            cursor.getInt(offset + 1), // open
            cursor.getInt(offset + 2), // read
            cursor.getInt(offset + 3), // share
            cursor.getInt(offset + 4), // collect
            cursor.getInt(offset + 5) // t
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NewsAction entity, int offset) {
        entity.setIid(cursor.getLong(offset + 0));
        entity.setOpen(cursor.getInt(offset + 1));
        entity.setRead(cursor.getInt(offset + 2));
        entity.setShare(cursor.getInt(offset + 3));
        entity.setCollect(cursor.getInt(offset + 4));
        entity.setT(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NewsAction entity, long rowId) {
        // Copies rowId back into iid. Since _id is the rowid, this equals the iid already bound:
        // an iid of 42 inserts as rowid 42 and stays 42.
        entity.setIid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NewsAction entity) {
        if(entity != null) {
            return entity.getIid();
        } else {
            return null;
        }
    }

    @Override 
    public boolean hasKey(NewsAction entity) {
        // A primitive key is never absent, so this always throws. Any greenDAO call that asks
        // hasKey, such as save, fails for this DAO, which leaves insert, insertOrReplace and
        // update.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
