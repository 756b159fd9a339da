/*
 * Reads and writes collected-item rows through the greenDAO MarkDao. Every method casts its
 * Context to App to reach the database, so callers must pass the application object itself.
 */
package com.xs.lib.db.helper;

import android.content.Context;

import com.xs.lib.core.App;
import com.xs.lib.db.entity.Mark;
import com.xs.lib.db.gen.MarkDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class MarkHelper {

    /**
     * Adds a row for each comma-separated id in iidString that is not already stored, leaving
     * existing rows and rows absent from the string untouched. New rows carry only iid, and the
     * other Mark fields stay null or 0. Every part must parse as a long, so an empty string throws
     * NumberFormatException.
     */
    public static void syncMarks(Context c, String iidString) {
        MarkDao markDao = ((App) c).getDatabase().getMarkDao();
        String[] iids = iidString.split(",");
        QueryBuilder<Mark> query = markDao.queryBuilder();
        List<Mark> marks = query.list();
        // When the table is empty, every id is inserted without checks, so a repeated id in the
        // string gives two rows.
        if (marks.size() == 0) { // 本地收藏 为空 全部收藏 加入数据库
            List<Mark> markList = new ArrayList<>(iids.length);
            for (String _iid : iids) {
                Mark n = new Mark();
                n.setIid(Long.parseLong(_iid));
                markList.add(n);
            }
            markDao.insertInTx(markList);
        } else { // 本地收藏不为空
            // The loaded list is not updated while looping, so a repeated id missing from the
            // table is also queued twice. Example: with 5 stored, the string "5,7" queues only 7.
            List<String> unCollected = new ArrayList<>();
            for (String _iid : iids) {
                boolean contain = false;
                for (Mark mark : marks) {
                    if (mark.getIid() == Long.valueOf(_iid)) { // 已经收藏
                        contain = true;
                        break;
                    }
                }
                if (!contain) { // 未收藏 加入未收藏集合
                    unCollected.add(_iid);
                }
            }
            if (unCollected.size() != 0) { // 未收藏不为空 保存到数据库
                List<Mark> markList = new ArrayList<>(unCollected.size());
                for (String _iid : unCollected) {
                    Mark n = new Mark();
                    n.setIid(Long.parseLong(_iid));
                    markList.add(n);
                }
                markDao.insertInTx(markList);
            }
        }
    }

    public static void saveMark(Context c, Mark mark) {
        MarkDao markDao = ((App) c).getDatabase().getMarkDao();
        markDao.insert(mark);
    }

    /**
     * True when at least one row matches iid on Iid.
     */
    public static boolean hasMark(Context c, long iid) {
        MarkDao markDao = ((App) c).getDatabase().getMarkDao();
        QueryBuilder<Mark> markQueryBuilder = markDao.queryBuilder();
        markQueryBuilder.where(MarkDao.Properties.Iid.eq(iid));
        return markQueryBuilder.list().size() != 0;
    }

    public static void deleteMark(Context c, Long id) {
        MarkDao markDao = ((App) c).getDatabase().getMarkDao();
        markDao.deleteByKey(id);
    }

    /**
     * Returns every mark ordered by Iid.
     */
    public static List<Mark> getAllMarks(Context context) {
        MarkDao markDao = ((App) context).getDatabase().getMarkDao();
        QueryBuilder<Mark> markQueryBuilder = markDao.queryBuilder();
        markQueryBuilder.orderAsc(MarkDao.Properties.Iid);
        return markQueryBuilder.list();
    }
}
