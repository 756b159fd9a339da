/*
 * Returns every stored Classify row through the DaoSession held by App, to which the context is
 * cast.
 */
package com.xs.lib.db.helper;

import android.content.Context;

import com.xs.lib.core.App;
import com.xs.lib.db.entity.Classify;
import com.xs.lib.db.gen.ClassifyDao;

import java.util.List;

public class ClassifyRepository {
    public static List<Classify> getClassifies(Context context){
        ClassifyDao classifyDao = ((App) context).getDatabase().getClassifyDao();
        return classifyDao.queryBuilder().list();
    }
}
