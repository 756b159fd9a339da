/*
 * Records likes and answers whether a user has liked an item, through the App's DaoSession.
 * saveLike inserts without checking for an existing row. isLiked returns true when at least one
 * row has both the given uid and pid.
 */
package com.xs.lib.db.helper;

import android.content.Context;

import com.xs.lib.core.App;
import com.xs.lib.db.entity.Like;
import com.xs.lib.db.gen.LikeDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

public class LikeRepository {
    public static void saveLike(Context context, Like like){
        LikeDao likeDao = ((App) context).getDatabase().getLikeDao();
      likeDao.insert(like);

    }

    public static boolean isLiked(Context context, String uid, long pid){
        LikeDao likeDao = ((App) context).getDatabase().getLikeDao();
        QueryBuilder<Like> q = likeDao.queryBuilder().where(LikeDao.Properties.Uid.eq(uid),
                new WhereCondition[]{LikeDao.Properties.Pid.eq(pid)});
        List<Like> likes = q.list();
        return (likes.size() != 0);
    }
}
