package com.xs.lib.core.util;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.Database;

/**
 * Brings an upgraded database up to the DAOs of this version: each DAO's table is created when it
 * is missing, so tables added since the old version exist and the rows of the others are kept.
 */
public class DaoRegistry {
    private static final DaoRegistry sInstance = new DaoRegistry();

    private DaoRegistry() {
    }

    public static DaoRegistry getInstance() {
        return sInstance;
    }

    @SafeVarargs
    public final void registerDaos(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                // Calls the DAO's static createTable(db, true) by reflection; true makes it create
                // only when missing, so existing rows stay.
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
            } catch (ReflectiveOperationException e) {
                // A DAO without that static method stops the loop, and the DAOs after it get no
                // table.
                throw new DaoException("Could not create the table of " + daoClass.getSimpleName(), e);
            }
        }
    }
}
