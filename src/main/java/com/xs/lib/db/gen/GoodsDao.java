/*
 * Maps Goods objects to and from a GOODS table of ten nullable TEXT columns with no primary key,
 * which is why the key type is Void. Each column's ordinal in Properties fixes three things: its
 * place in createTable, its bind index in bindValues (ordinal plus one) and its cursor column in
 * readEntity (offset plus ordinal). createTable must run before any insert or query. Changing a
 * column means editing all of these places in step.
 */
package com.xs.lib.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xs.lib.db.entity.Goods;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GOODS".
*/
public class GoodsDao extends AbstractDao<Goods, Void> {

    public static final String TABLENAME = "GOODS";

    /**
     * Properties of entity Goods.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * None here is a key, and ordinals 0 to 9 must follow the column order of createTable.
         */
        public final static Property G = new Property(0, String.class, "g", false, "G");
        public final static Property C = new Property(1, String.class, "c", false, "C");
        public final static Property N = new Property(2, String.class, "n", false, "N");
        public final static Property Pr = new Property(3, String.class, "pr", false, "PR");
        public final static Property Apr = new Property(4, String.class, "apr", false, "APR");
        public final static Property D = new Property(5, String.class, "d", false, "D");
        public final static Property S = new Property(6, String.class, "s", false, "S");
        public final static Property Spl = new Property(7, String.class, "spl", false, "SPL");
        public final static Property Pc = new Property(8, String.class, "pc", false, "PC");
        public final static Property Dp = new Property(9, String.class, "dp", false, "DP");
    }


    public GoodsDao(DaoConfig config) {
        super(config);
    }
    
    public GoodsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "GOODS" (...), so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS\" (" +
                "\"G\" TEXT," + // 0: g
                "\"C\" TEXT," + // 1: c
                "\"N\" TEXT," + // 2: n
                "\"PR\" TEXT," + // 3: pr
                "\"APR\" TEXT," + // 4: apr
                "\"D\" TEXT," + // 5: d
                "\"S\" TEXT," + // 6: s
                "\"SPL\" TEXT," + // 7: spl
                "\"PC\" TEXT," + // 8: pc
                "\"DP\" TEXT);"); // 9: dp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, execSQL fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Goods entity) {
        // A statement may be reused for several entities, so earlier bindings are cleared first. A
        // null field is then left unbound and is stored as SQL NULL.
        stmt.clearBindings();
 
        // SQL parameters count from 1, so the index is ordinal plus one: g (ordinal 0) goes to ?1
        // and dp (ordinal 9) to ?10.
        String g = entity.getG();
        if (g != null) {
            stmt.bindString(1, g);
        }
 
        String c = entity.getC();
        if (c != null) {
            stmt.bindString(2, c);
        }
 
        String n = entity.getN();
        if (n != null) {
            stmt.bindString(3, n);
        }
 
        String pr = entity.getPr();
        if (pr != null) {
            stmt.bindString(4, pr);
        }
 
        String apr = entity.getApr();
        if (apr != null) {
            stmt.bindString(5, apr);
        }
 
        String d = entity.getD();
        if (d != null) {
            stmt.bindString(6, d);
        }
 
        String s = entity.getS();
        if (s != null) {
            stmt.bindString(7, s);
        }
 
        String spl = entity.getSpl();
        if (spl != null) {
            stmt.bindString(8, spl);
        }
 
        String pc = entity.getPc();
        if (pc != null) {
            stmt.bindString(9, pc);
        }
 
        String dp = entity.getDp();
        if (dp != null) {
            stmt.bindString(10, dp);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, used on the Android SQLiteStatement path.
     * Both overloads must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Goods entity) {
        stmt.clearBindings();
 
        String g = entity.getG();
        if (g != null) {
            stmt.bindString(1, g);
        }
 
        String c = entity.getC();
        if (c != null) {
            stmt.bindString(2, c);
        }
 
        String n = entity.getN();
        if (n != null) {
            stmt.bindString(3, n);
        }
 
        String pr = entity.getPr();
        if (pr != null) {
            stmt.bindString(4, pr);
        }
 
        String apr = entity.getApr();
        if (apr != null) {
            stmt.bindString(5, apr);
        }
 
        String d = entity.getD();
        if (d != null) {
            stmt.bindString(6, d);
        }
 
        String s = entity.getS();
        if (s != null) {
            stmt.bindString(7, s);
        }
 
        String spl = entity.getSpl();
        if (spl != null) {
            stmt.bindString(8, spl);
        }
 
        String pc = entity.getPc();
        if (pc != null) {
            stmt.bindString(9, pc);
        }
 
        String dp = entity.getDp();
        if (dp != null) {
            stmt.bindString(10, dp);
        }
    }

    /**
     * There is no key column, so the SQLite row id is dropped and nothing is written back into the
     * entity.
     */
    @Override
    protected final Void updateKeyAfterInsert(Goods entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * Without a key, getKey, hasKey and readKey report null, false and null.
     */
    @Override
    public Void getKey(Goods entity) {
        return null;
    }

    @Override
    public boolean hasKey(Goods entity) {
        return false;
    }

    /**
     * Marks Goods objects as mutable, which the second readEntity overload needs because it fills
     * an existing object through setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * offset is the cursor column holding this entity's first field. With offset 3, g is read from
     * column 3 and dp from column 12. Each column is tested with isNull so that SQL NULL becomes a
     * Java null.
     */
    @Override
    public Goods readEntity(Cursor cursor, int offset) {
        Goods entity = new Goods(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // g
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // c
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // n
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pr
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // apr
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // d
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // s
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // spl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pc
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // dp
        );
        return entity;
    }
     
    /**
     * Uses the same column layout as the constructing overload but overwrites every field of the
     * given object, setting a field to null when its column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, Goods entity, int offset) {
        entity.setG(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setC(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setN(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setApr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setD(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setS(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSpl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDp(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

}
