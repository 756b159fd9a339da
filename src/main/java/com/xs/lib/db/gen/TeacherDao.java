/*
 * Maps Teacher objects to rows of the TEACHER table, which has seven nullable TEXT columns and no
 * primary key, so the DAO's key type is Void. createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity into an insert or update statement, and the two readEntity
 * methods turn a cursor row back into one. The column order is kept in four places: the Properties
 * ordinals, the CREATE TABLE text, the 1-based bind indices and the cursor offsets. A change to
 * one must be made in all of them. With no key, every key method answers null or false.
 */
package com.xs.lib.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xs.lib.db.entity.Teacher;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TEACHER".
*/
public class TeacherDao extends AbstractDao<Teacher, Void> {

    /**
     * The SQL in createTable and dropTable spells the same name literally, so renaming the table
     * means changing those strings as well as this constant.
     */
    public static final String TABLENAME = "TEACHER";

    /**
     * Properties of entity Teacher.
    */
    public static class Properties {
        /**
         * A Property's first argument is its column ordinal. Its bind index is ordinal + 1 and its
         * cursor column is offset + ordinal: Cid, ordinal 1, binds at 2 and reads from offset + 1.
         * The false flag marks the property as not a primary key, and it is false for all seven.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property N = new Property(2, String.class, "n", false, "N");
        public final static Property A = new Property(3, String.class, "a", false, "A");
        public final static Property L = new Property(4, String.class, "l", false, "L");
        public final static Property P = new Property(5, String.class, "p", false, "P");
        public final static Property U = new Property(6, String.class, "u", false, "U");
    }


    public TeacherDao(DaoConfig config) {
        super(config);
    }
    
    public TeacherDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL valid: true gives CREATE TABLE IF NOT EXISTS "TEACHER"
        // (..., and false gives CREATE TABLE "TEACHER" (.... With true, an existing table is left
        // as it is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEACHER\" (" +
                "\"ID\" TEXT," + // 0: id
                "\"CID\" TEXT," + // 1: cid
                "\"N\" TEXT," + // 2: n
                "\"A\" TEXT," + // 3: a
                "\"L\" TEXT," + // 4: l
                "\"P\" TEXT," + // 5: p
                "\"U\" TEXT);"); // 6: u
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEACHER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Teacher entity) {
        // The statement is reused for many entities. Without clearing, a field that is null now
        // would keep the value bound for the previous entity instead of being written as NULL.
        stmt.clearBindings();
 
        // A null field is skipped, not bound, so its parameter stays unbound and SQLite stores
        // NULL for it.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }
 
        String n = entity.getN();
        if (n != null) {
            stmt.bindString(3, n);
        }
 
        String a = entity.getA();
        if (a != null) {
            stmt.bindString(4, a);
        }
 
        String l = entity.getL();
        if (l != null) {
            stmt.bindString(5, l);
        }
 
        String p = entity.getP();
        if (p != null) {
            stmt.bindString(6, p);
        }
 
        String u = entity.getU();
        if (u != null) {
            stmt.bindString(7, u);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Teacher entity) {
        // This is the same mapping as the DatabaseStatement overload, for Android's own statement
        // class. The two must stay identical or a row would be written differently depending on
        // which path is used.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }
 
        String n = entity.getN();
        if (n != null) {
            stmt.bindString(3, n);
        }
 
        String a = entity.getA();
        if (a != null) {
            stmt.bindString(4, a);
        }
 
        String l = entity.getL();
        if (l != null) {
            stmt.bindString(5, l);
        }
 
        String p = entity.getP();
        if (p != null) {
            stmt.bindString(6, p);
        }
 
        String u = entity.getU();
        if (u != null) {
            stmt.bindString(7, u);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read as a key.
        return null;
    }    

    @Override
    public Teacher readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so a cursor that carries other
        // columns first still maps correctly. With offset 0, id is column 0 and u is column 6;
        // with offset 3, they are columns 3 and 9. The isNull checks keep a NULL column as null
        // instead of a string.
        Teacher entity = new Teacher(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // n
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // a
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // l
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // p
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // u
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Teacher entity, int offset) {
        // Refills an existing object in place from the same columns as the constructor form. Every
        // field is overwritten, and fields whose column is NULL become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setN(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setA(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setL(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setP(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setU(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * The rowid from the insert is dropped because there is no key property to hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(Teacher entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(Teacher entity) {
        return null;
    }

    @Override 
    public boolean hasKey(Teacher entity) {
        // Always false, so no Teacher counts as having a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Teacher has setters, which the in-place readEntity above relies on.
        return true;
    }

}
