/*
 * Stores Course objects as rows of the COURSE table through greenDAO's AbstractDao: five nullable
 * TEXT columns followed by tp, an INTEGER NOT NULL column. The Properties ordinals, the
 * createTable column order, the 1-based bind indices and the cursor offsets all follow one
 * sequence, so they must change together. The key type is Void and the key methods return only
 * null or false, so entities carry no key back from the database.
 */
package com.xs.lib.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xs.lib.db.entity.Course;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "COURSE".
*/
public class CourseDao extends org.greenrobot.greendao.AbstractDao<Course, Void> {

    public static final String TABLENAME = "COURSE";

    /**
     * Properties of entity Course.
     */
    public static class Properties {
        /**
         * Ordinal k of each Property maps to bind index k+1 and cursor column offset+k, and none
         * of these properties is flagged as primary key.
         */
        public final static Property T = new Property(0, String.class, "t", false, "T");
        public final static Property U = new Property(1, String.class, "u", false, "U");
        public final static Property Id = new Property(2, String.class, "id", false, "ID");
        public final static Property Did = new Property(3, String.class, "did", false, "DID");
        public final static Property Cwurl = new Property(4, String.class, "cwurl", false, "CWURL");
        /**
         * tp is a primitive int, which is why its column is declared INTEGER NOT NULL and not
         * nullable like the rest.
         */
        public final static Property Tp = new Property(5, int.class, "tp", false, "TP");
    }


    public CourseDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public CourseDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when ifNotExists is true, so a repeated call on an existing
        // table succeeds.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is a primary key or unique, so duplicate rows are accepted; only TP rejects
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE\" (" +
                "\"T\" TEXT," + // 0: t
                "\"U\" TEXT," + // 1: u
                "\"ID\" TEXT," + // 2: id
                "\"DID\" TEXT," + // 3: did
                "\"CWURL\" TEXT," + // 4: cwurl
                "\"TP\" INTEGER NOT NULL );"); // 5: tp
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity at indices 1 to 6 for greenDAO's DatabaseStatement wrapper; the
     * SQLiteStatement overload below must bind in the same order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Course entity) {
        // Clearing first means a null string field, which is skipped, ends up as NULL rather than
        // a value left over from an earlier binding.
        stmt.clearBindings();
 
        String t = entity.getT();
        if (t != null) {
            stmt.bindString(1, t);
        }
 
        String u = entity.getU();
        if (u != null) {
            stmt.bindString(2, u);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }
 
        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(4, did);
        }
 
        String cwurl = entity.getCwurl();
        if (cwurl != null) {
            stmt.bindString(5, cwurl);
        }
        // tp cannot be null, so it is bound on every write without a check; bindLong takes a long
        // and the int widens without loss.
        stmt.bindLong(6, entity.getTp());
    }

    /**
     * Does the same binding as the overload above, but for Android's SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Course entity) {
        stmt.clearBindings();
 
        String t = entity.getT();
        if (t != null) {
            stmt.bindString(1, t);
        }
 
        String u = entity.getU();
        if (u != null) {
            stmt.bindString(2, u);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }
 
        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(4, did);
        }
 
        String cwurl = entity.getCwurl();
        if (cwurl != null) {
            stmt.bindString(5, cwurl);
        }
        stmt.bindLong(6, entity.getTp());
    }

    /**
     * The key type is Void, so nothing is read and null is returned for any row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public Course readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+5; tp uses getInt without an isNull check, relying on the
        // column being NOT NULL.
        Course entity = new Course(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // t
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // u
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // did
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cwurl
            cursor.getInt(offset + 5) // tp
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing Course in the same column order as the constructor
     * call above.
     */
    @Override
    public void readEntity(Cursor cursor, Course entity, int offset) {
        entity.setT(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setU(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCwurl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTp(cursor.getInt(offset + 5));
     }
    
    /**
     * rowId is not stored anywhere, so an inserted entity gets no key back.
     */
    @Override
    protected final Void updateKeyAfterInsert(Course entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(Course entity) {
        return null;
    }

    /**
     * Always false, because no field of Course serves as its key.
     */
    @Override    
    public boolean hasKey(Course entity) {
        return false;
    }
    
    /**
     * Allows AbstractDao to refill an existing instance in place through the three-argument
     * readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
