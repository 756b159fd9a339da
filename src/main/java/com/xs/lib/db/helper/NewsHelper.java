/*
 * Stores news and poster rows through greenDAO. It skips news ids already present and chooses
 * insert or update for posters by pid.
 */
package com.xs.lib.db.helper;

import android.content.Context;

import com.xs.lib.core.App;
import com.xs.lib.db.entity.News;
import com.xs.lib.db.entity.Poster;
import com.xs.lib.db.gen.NewsDao;
import com.xs.lib.db.gen.PosterDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class NewsHelper {

    private static final int MAX_NEWS_COUNT = 14;

    /**
     * Removes from newsList, in place, every item whose iid is already stored, then inserts the
     * rest in one transaction.
     */
    public static void saveNewNews(Context c, List<News> newsList) {
        NewsDao newsDao = ((App) c).getDatabase().getNewsDao();
        List<News> oldNews = newsDao.queryBuilder().orderAsc(NewsDao.Properties.Iid).list();
        // Walks newsList from the end so that removing index i does not shift items still to
        // visit. Because oldNews is sorted by ascending iid, the inner scan stops at the first
        // larger iid. Example: stored 3, 5, 9 and new 5, 7. 7 stops at 9 and is kept, 5 matches
        // and is removed, so only 7 is inserted.
        for (int i = newsList.size() - 1; i >= 0; i--) {
            for (News oldNew : oldNews) {
                News newNew = newsList.get(i);
                if (oldNew.getIid() == newNew.getIid()) {
                    newsList.remove(i);
                    break;
                } else if (oldNew.getIid() > newNew.getIid()) {
                    break;
                }
            }
        }
        newsDao.insertInTx(newsList);
    }

    /**
     * Inserts when no poster has this pid and updates otherwise. Any exception is printed and
     * dropped, so callers get no failure signal.
     */
    public static void savePoster(Context c, Poster poster) {
        try {
            PosterDao posterDao = ((App) c).getDatabase().getPosterDao();
            Poster oldPoster = getPosterById(c, poster.getPid());
            if (oldPoster == null) {
                posterDao.insert(poster);
            } else {
                posterDao.update(poster);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Poster getPoster(Context c) {
        PosterDao posterDao = ((App) c).getDatabase().getPosterDao();
        QueryBuilder<Poster> posterQueryBuilder = posterDao.queryBuilder();
        List<Poster> posters = posterQueryBuilder.list();
        return posters.size() != 0 ? posters.get(0) : null;
    }

    public static Poster getPosterById(Context c, long pid) {
        PosterDao posterDao = ((App) c).getDatabase().getPosterDao();
        QueryBuilder<Poster> posterQueryBuilder = posterDao.queryBuilder();
        posterQueryBuilder.where(PosterDao.Properties.Pid.eq(pid));
        List<Poster> posters = posterQueryBuilder.list();
        return posters.size() != 0 ? posters.get(0) : null;
    }
}
