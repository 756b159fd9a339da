/*
 * Stores per-news actions, found in queries by iid, through the App's DaoSession. Lookups by iid
 * return the first match or null. upsertNewsAction chooses update or insert from whether a row
 * with that iid exists, and clearNewsActions empties the table.
 */
package com.xs.lib.db.helper;

import android.content.Context;

import com.xs.lib.core.App;
import com.xs.lib.db.entity.NewsAction;
import com.xs.lib.db.gen.NewsActionDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class NewsActionRepository {
    public static void saveNewsAction(Context context, NewsAction newsAction){
        NewsActionDao dao = ((App) context).getDatabase().getNewsActionDao();
        // A plain insert: repeated calls for one iid are not merged here, unlike upsertNewsAction.
        dao.insert(newsAction);
    }

    public static NewsAction getNewsAction(Context context, long iid){
        NewsActionDao dao = ((App) context).getDatabase().getNewsActionDao();
        QueryBuilder<NewsAction> q = dao.queryBuilder().where(NewsActionDao.Properties.Iid.eq(iid));
        List<NewsAction> na = q.list();
        if(na.size() == 0){
            return null;
        }
        return na.get(0);
    }

    public static List<NewsAction> getNewsActions(Context context){
        NewsActionDao dao = ((App) context).getDatabase().getNewsActionDao();
        QueryBuilder<NewsAction> q = dao.queryBuilder();
        return q.list();
    }

    public static void upsertNewsAction(Context context, NewsAction na){
        NewsActionDao dao = ((App) context).getDatabase().getNewsActionDao();
        QueryBuilder<NewsAction> q = dao.queryBuilder().where(NewsActionDao.Properties.Iid.eq(na.getIid()));
        List<NewsAction> newsList = q.list();
        if(newsList.size() != 0){
            // greenDAO's update writes by primary key, so na must carry the key of the stored row
            // for this to change it.
            dao.update(na);
        }else{
            dao.insert(na);
        }
    }

    public static void clearNewsActions(Context context){
        NewsActionDao dao = ((App) context).getDatabase().getNewsActionDao();
        dao.deleteAll();
    }
}
