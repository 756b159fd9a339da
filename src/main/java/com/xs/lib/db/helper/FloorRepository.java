/*
 * Stores the floors of a thread, each row keyed by fid and tied to its thread by pid, and reads
 * them back newest first for paging. saveFloors replaces rows by fid. getLatestFid gives the
 * newest fid, and getFloorPage gives pages below a bound. The two delete methods drop the floors
 * on one side of an fid. Every method casts its context to App to get the DaoSession.
 */
package com.xs.lib.db.helper;

import android.content.Context;

import com.xs.lib.core.App;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.Floor;
import com.xs.lib.db.entity.News;
import com.xs.lib.db.gen.DaoSession;
import com.xs.lib.db.gen.FloorDao;
import com.xs.lib.db.gen.NewsDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class FloorRepository {
    public static final int FLOOR_PAGE_SIZE = 20;

    public static void saveFloors(Context context, List<Floor> floors){
        DaoSession session = ((App) context).getDatabase();
        // one row per fid: a floor fetched again replaces the stored one
        List<Long> fids = new ArrayList<>();
        for (Floor f : floors) fids.add(f.getFid());
        // The delete runs as one SQL statement and does not detach entities already held in the
        // session's identity scope.
        session.getFloorDao().queryBuilder().where(FloorDao.Properties.Fid.in(fids)).buildDelete().executeDeleteWithoutDetachingEntities();
        session.getFloorDao().insertInTx(floors);
    }

    public static List<News> getNewsList(Context context){
        NewsDao dao=((App)context).getDatabase().getNewsDao();
        return dao.queryBuilder().list();
    }

    public static long getLatestFid(Context context,long tid){
        FloorDao dao=((App)context).getDatabase().getFloorDao();
        QueryBuilder<Floor> q=dao.queryBuilder().where(FloorDao.Properties.Pid.eq(tid)).orderDesc(FloorDao.Properties.Fid).limit(1);
        List<Floor> list=q.list();
        // 0 stands for a thread with no stored floors.
        if(list.size()==0)return 0;
        return list.get(0).getFid();
    }
    public static List<Floor> getFloorPage(Context context, long tid, long minfid){
        DaoSession session = ((App) context).getDatabase();
        QueryBuilder<Floor> q = session.getFloorDao().queryBuilder()
                .where(FloorDao.Properties.Pid.eq(tid), new WhereCondition[]{FloorDao.Properties.Fid.le(minfid)})
                .orderDesc(FloorDao.Properties.Fid)
                .limit(FLOOR_PAGE_SIZE);
        return q.list();
    }

    // 获得tid大楼的楼层，按fid降序排列。
    public static List<Floor> getFloors(Context context, long tid){
        DaoSession session = ((App) context).getDatabase();
        QueryBuilder<Floor> q = session.getFloorDao().queryBuilder()
                .where(FloorDao.Properties.Pid.eq(tid))
                .orderDesc(FloorDao.Properties.Fid);
        return q.list();
    }

    public static void deleteFloorsFrom(Context context, long tid, long fid){
        DaoSession session = ((App) context).getDatabase();

        QueryBuilder<Floor> query = session.getFloorDao().queryBuilder()
                .where(FloorDao.Properties.Pid.eq(tid), new WhereCondition[]{FloorDao.Properties.Fid.le(fid)});
        query.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteFloorsUntil(Context context, long tid, long minfid){
        LogUtil.logDebug("====", "minfid = "+minfid);
        DaoSession session = ((App) context).getDatabase();
        QueryBuilder<Floor> query = session.getFloorDao().queryBuilder()
                .where(FloorDao.Properties.Pid.eq(tid), new WhereCondition[]{FloorDao.Properties.Fid.ge(minfid)});
        query.buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
