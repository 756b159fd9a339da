/*
 * Keeps a single Assign row through the App's DaoSession. saveAssign clears the table before
 * inserting, so getAssign returns that row, or null when none is stored. The context is cast to
 * App.
 */
package com.xs.lib.db.helper;

import android.content.Context;

import com.xs.lib.core.App;
import com.xs.lib.db.entity.Assign;
import com.xs.lib.db.gen.AssignDao;

import java.util.List;

public class AssignRepository {
    public static void saveAssign(Context context, Assign assign) {
        AssignDao dao = ((App) context).getDatabase().getAssignDao();
        dao.deleteAll();
        dao.insert(assign);
    }

    public static Assign getAssign(Context context) {
        AssignDao dao = ((App) context).getDatabase().getAssignDao();
        List<Assign> list = dao.queryBuilder().list();
        return list.size() == 0 ? null : list.get(0);
    }
}
