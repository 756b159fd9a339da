/*
 * Stores CourseClass objects as rows of the COURSE_CLASS table through greenDAO's AbstractDao,
 * with all ten fields kept as nullable TEXT columns. One sequence is shared by the Properties
 * ordinals, the column order in createTable, the 1-based indices in both bindValues overloads and
 * the cursor offsets in both readEntity methods, so adding or moving a column means changing every
 * one of these places together. Writes pass through bindValues and reads through readEntity. The
 * key type is Void and every key method returns null or false, so no row is tied to an entity by a
 * key.
 */
package com.xs.lib.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xs.lib.db.entity.CourseClass;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "COURSE_CLASS".
*/
public class CourseClassDao extends org.greenrobot.greendao.AbstractDao<CourseClass, Void> {

    /**
     * Holds the table name, but createTable and dropTable spell it out again as literals, so
     * changing only this constant does not rename the table.
     */
    public static final String TABLENAME = "COURSE_CLASS";

    /**
     * Properties of entity CourseClass.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * ordinal k matches bind index k+1 and cursor column offset+k, and none of these
         * properties is flagged as primary key.
         */
        public final static Property N = new Property(0, String.class, "n", false, "N");
        public final static Property D = new Property(1, String.class, "d", false, "D");
        public final static Property L = new Property(2, String.class, "l", false, "L");
        public final static Property S = new Property(3, String.class, "s", false, "S");
        public final static Property U = new Property(4, String.class, "u", false, "U");
        /**
         * For example Id has ordinal 5, so it is written at bind index 6 and read back from cursor
         * column offset + 5.
         */
        public final static Property Id = new Property(5, String.class, "id", false, "ID");
        public final static Property T = new Property(6, String.class, "t", false, "T");
        public final static Property Dm = new Property(7, String.class, "dm", false, "DM");
        public final static Property Scid = new Property(8, String.class, "scid", false, "SCID");
        public final static Property P = new Property(9, String.class, "p", false, "P");
    }


    public CourseClassDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public CourseClassDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already holds the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column carries NOT NULL, a primary key or a unique constraint, so any field may be
        // stored as NULL and identical rows are accepted side by side.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_CLASS\" (" +
                "\"N\" TEXT," + // 0: n
                "\"D\" TEXT," + // 1: d
                "\"L\" TEXT," + // 2: l
                "\"S\" TEXT," + // 3: s
                "\"U\" TEXT," + // 4: u
                "\"ID\" TEXT," + // 5: id
                "\"T\" TEXT," + // 6: t
                "\"DM\" TEXT," + // 7: dm
                "\"SCID\" TEXT," + // 8: scid
                "\"P\" TEXT);"); // 9: p
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes the SQL fail; pass true
        // when the table may be absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_CLASS\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity's fields into an insert or update statement at indices 1 to 10 in column
     * order; this overload serves greenDAO's DatabaseStatement wrapper and must stay in step with
     * the SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseClass entity) {
        // A statement may be reused, and null fields are skipped rather than bound, so without
        // clearing they would keep the previous entity's values; for example with n null and d
        // "x", index 1 stays NULL and index 2 gets "x".
        stmt.clearBindings();
 
        String n = entity.getN();
        if (n != null) {
            stmt.bindString(1, n);
        }
 
        String d = entity.getD();
        if (d != null) {
            stmt.bindString(2, d);
        }
 
        String l = entity.getL();
        if (l != null) {
            stmt.bindString(3, l);
        }
 
        String s = entity.getS();
        if (s != null) {
            stmt.bindString(4, s);
        }
 
        String u = entity.getU();
        if (u != null) {
            stmt.bindString(5, u);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(6, id);
        }
 
        String t = entity.getT();
        if (t != null) {
            stmt.bindString(7, t);
        }
 
        String dm = entity.getDm();
        if (dm != null) {
            stmt.bindString(8, dm);
        }
 
        String scid = entity.getScid();
        if (scid != null) {
            stmt.bindString(9, scid);
        }
 
        String p = entity.getP();
        if (p != null) {
            stmt.bindString(10, p);
        }
    }

    /**
     * Does the same binding as the overload above, but for Android's SQLiteStatement; keep both in
     * step when fields change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseClass entity) {
        stmt.clearBindings();
 
        String n = entity.getN();
        if (n != null) {
            stmt.bindString(1, n);
        }
 
        String d = entity.getD();
        if (d != null) {
            stmt.bindString(2, d);
        }
 
        String l = entity.getL();
        if (l != null) {
            stmt.bindString(3, l);
        }
 
        String s = entity.getS();
        if (s != null) {
            stmt.bindString(4, s);
        }
 
        String u = entity.getU();
        if (u != null) {
            stmt.bindString(5, u);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(6, id);
        }
 
        String t = entity.getT();
        if (t != null) {
            stmt.bindString(7, t);
        }
 
        String dm = entity.getDm();
        if (dm != null) {
            stmt.bindString(8, dm);
        }
 
        String scid = entity.getScid();
        if (scid != null) {
            stmt.bindString(9, scid);
        }
 
        String p = entity.getP();
        if (p != null) {
            stmt.bindString(10, p);
        }
    }

    /**
     * The key type is Void, so there is no key column to read and null comes back for any row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * Builds a new CourseClass from ten consecutive cursor columns starting at offset, mapping
     * each SQL NULL to a null field.
     */
    @Override
    public CourseClass readEntity(Cursor cursor, int offset) {
        CourseClass entity = new CourseClass(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // n
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // d
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // l
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // s
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // u
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // t
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dm
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // scid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // p
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the cursor, using the same column order as
     * the constructor call above.
     */
    @Override
    public void readEntity(Cursor cursor, CourseClass entity, int offset) {
        entity.setN(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setD(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setS(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setU(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setT(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDm(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setScid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setP(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /**
     * Nothing from rowId is copied into the entity, so an inserted entity gets no key back.
     */
    @Override
    protected final Void updateKeyAfterInsert(CourseClass entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(CourseClass entity) {
        return null;
    }

    /**
     * Always false, because no field of this entity serves as its key.
     */
    @Override    
    public boolean hasKey(CourseClass entity) {
        return false;
    }
    
    /**
     * Tells AbstractDao that an existing instance may be refilled in place through the
     * three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
