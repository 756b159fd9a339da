/*
 * Caches news items through the App's DaoSession. saveNews inserts only items whose iid is not yet
 * stored. The count and latest-idx methods summarise the table as strings, and getNewsPage reads
 * up to 14 items below an iid.
 */
package com.xs.lib.db.helper;

import android.content.Context;

import com.xs.lib.core.App;
import com.xs.lib.db.entity.News;
import com.xs.lib.db.entity.NewsAction;
import com.xs.lib.db.gen.DaoSession;
import com.xs.lib.db.gen.NewsDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class NewsRepository {
    private static final int NEWS_PAGE_SIZE = 14;

    public static void saveNews(Context context, List<News> news){
        NewsDao newsDao = ((App) context).getDatabase().getNewsDao();

        //get old iids
        QueryBuilder<News> query = newsDao.queryBuilder().orderAsc(NewsDao.Properties.Iid);
        List<News> oldNews = query.list();
        //remove news that are already stored
        for(int i = news.size() - 1; i >= 0; i--){
            for(News on : oldNews){
                News nn = news.get(i);
                if(on.getIid() == nn.getIid()){
                    news.remove(i);
                    break;
                }else if(on.getIid() > nn.getIid()){
                    break;
                }
            }
        }
        newsDao.insertInTx(news);
    }

    public static List<News> getNews(Context context) {
        NewsDao newsDao = ((App) context).getDatabase().getNewsDao();
        return newsDao.queryBuilder().list();
    }

    public static String countNews(Context context){
        NewsDao newsDao = ((App) context).getDatabase().getNewsDao();
        // Counts news not yet read (read != NewsAction.NEWS_READ). The count is returned as a string.
        QueryBuilder<News> query = newsDao.queryBuilder().where(NewsDao.Properties.Read.notEq(NewsAction.NEWS_READ));
        return String.valueOf(query.list().size());
    }

    public static String getLatestIdx(Context context) {
        NewsDao newsDao = ((App) context).getDatabase().getNewsDao();
        QueryBuilder<News> query = newsDao.queryBuilder().orderDesc(NewsDao.Properties.Idx).limit(1);
        List<News> newsList = query.list();
        // Gives "0" when the table is empty, and otherwise the largest idx as text.
        return newsList.size() == 0 ? "0" : String.valueOf(newsList.get(0).getIdx());
    }

    public static List<News> getNewsPage(Context context, int iid){
        DaoSession session = ((App) context).getDatabase();
        QueryBuilder<News> q = session.getNewsDao().queryBuilder()
                .where(NewsDao.Properties.Iid.lt(iid))
                .limit(NEWS_PAGE_SIZE);
        return q.list();
    }

    public static void clearNews(Context context){
        NewsDao newsDao = ((App) context).getDatabase().getNewsDao();
        newsDao.deleteAll();
    }
}
