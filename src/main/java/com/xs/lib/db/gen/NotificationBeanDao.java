/*
 * Maps NotificationBean objects to NOTIFICATION_BEAN rows, with the string nid as primary key.
 * bindValues fills slots 1 to 8 in Properties order, and both readEntity forms read offset+0 to
 * offset+7 in the same order. The int columns NT and AT and the long D are NOT NULL and always
 * bound, while the five strings are bound only when non-null. Since the key is a string and not
 * the rowid, inserts leave the entity unchanged and the rowid is discarded.
 */
package com.xs.lib.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xs.lib.db.entity.NotificationBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "NOTIFICATION_BEAN".
 * nid, the notification's unique number, is the primary key.
*/
public class NotificationBeanDao extends AbstractDao<NotificationBean, String> {

    public static final String TABLENAME = "NOTIFICATION_BEAN";

    /**
     * Properties of entity NotificationBean.
    */
    public static class Properties {
        /**
         * nid is held as a String in a TEXT column, so keys match only as exact text.
         */
        public final static Property Nid = new Property(0, String.class, "nid", true, "NID");
        public final static Property Nt = new Property(1, int.class, "nt", false, "NT");
        public final static Property Bu = new Property(2, String.class, "bu", false, "BU");
        public final static Property At = new Property(3, int.class, "at", false, "AT");
        public final static Property A = new Property(4, String.class, "a", false, "A");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property T = new Property(6, String.class, "t", false, "T");
        /**
         * d is a long in an INTEGER NOT NULL column, while nt and at are ints.
         */
        public final static Property D = new Property(7, long.class, "d", false, "D");
    }


    public NotificationBeanDao(DaoConfig config) {
        super(config);
    }
    
    public NotificationBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // "IF NOT EXISTS " is added only when asked for; without it, creating over an existing
        // table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_BEAN\" (" +
                "\"NID\" TEXT PRIMARY KEY," + // 0: nid
                "\"NT\" INTEGER NOT NULL ," + // 1: nt
                "\"BU\" TEXT," + // 2: bu
                "\"AT\" INTEGER NOT NULL ," + // 3: at
                "\"A\" TEXT," + // 4: a
                "\"CONTENT\" TEXT," + // 5: content
                "\"T\" TEXT," + // 6: t
                "\"D\" INTEGER NOT NULL);"); // 7: d
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationBean entity) {
        // Bindings are reset so a reused statement carries no strings from a previous entity into
        // slots skipped below; for example, a null content leaves slot 6 NULL.
        stmt.clearBindings();
 
        String nid = entity.getNid();
        if (nid != null) {
            // With nid null, no key is bound and the statement carries a NULL key; hasKey reports
            // such an entity as keyless.
            stmt.bindString(1, nid);
        }
        // nt is bound even when it is 0, matching its NOT NULL column.
        stmt.bindLong(2, entity.getNt());
 
        String bu = entity.getBu();
        if (bu != null) {
            stmt.bindString(3, bu);
        }
        stmt.bindLong(4, entity.getAt());
 
        String a = entity.getA();
        if (a != null) {
            stmt.bindString(5, a);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String t = entity.getT();
        if (t != null) {
            stmt.bindString(7, t);
        }
        stmt.bindLong(8, entity.getD());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationBean entity) {
        // Identical slot layout to the DatabaseStatement overload; both must change together.
        stmt.clearBindings();
 
        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(1, nid);
        }
        stmt.bindLong(2, entity.getNt());
 
        String bu = entity.getBu();
        if (bu != null) {
            stmt.bindString(3, bu);
        }
        stmt.bindLong(4, entity.getAt());
 
        String a = entity.getA();
        if (a != null) {
            stmt.bindString(5, a);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String t = entity.getT();
        if (t != null) {
            stmt.bindString(7, t);
        }
        stmt.bindLong(8, entity.getD());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // A NULL key column yields a null key rather than an exception.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public NotificationBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. The ints and the long d are read with no
        // null check, because their columns are NOT NULL.
        NotificationBean entity = new NotificationBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // nid
            cursor.getInt(offset + 1), // nt
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bu
            cursor.getInt(offset + 3), // at
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // a
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // t
            cursor.getLong(offset + 7) // d
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NotificationBean entity, int offset) {
        // Overwrites all eight fields of an existing object in place; this is allowed because
        // isEntityUpdateable returns true.
        entity.setNid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNt(cursor.getInt(offset + 1));
        entity.setBu(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAt(cursor.getInt(offset + 3));
        entity.setA(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setT(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setD(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final String updateKeyAfterInsert(NotificationBean entity, long rowId) {
        // The insert's rowId is ignored, and the nid the caller set is returned as the key.
        return entity.getNid();
    }
    
    @Override
    public String getKey(NotificationBean entity) {
        if(entity != null) {
            return entity.getNid();
        } else {
            return null;
        }
    }

    @Override 
    public boolean hasKey(NotificationBean entity) {
        // Unlike getKey, this needs a non-null entity. A null nid means no key.
        return entity.getNid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
