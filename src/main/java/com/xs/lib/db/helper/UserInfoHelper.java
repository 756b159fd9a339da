/*
 * Keeps cached UserInfo rows keyed by uid through greenDAO. It replaces one row, bulk-saves with a
 * shared timestamp, merges into or patches an existing row, and prunes stale rows on read. Every
 * method reaches the database by casting its Context to App.
 */
package com.xs.lib.db.helper;

import android.content.Context;

import com.xs.lib.core.App;
import com.xs.lib.core.util.DateUtil;
import com.xs.lib.db.entity.UserInfo;
import com.xs.lib.db.gen.UserInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class UserInfoHelper {

    public static void replaceUserInfo(Context c, UserInfo info) {
        UserInfoDao userInfoDao = ((App) c).getDatabase().getUserInfoDao();
        // Deleting by uid first lets the insert succeed whether or not a row already exists for
        // this user.
        userInfoDao.deleteByKey(info.getUid());
        userInfoDao.insert(info);
    }

    public static UserInfo getUserInfo(Context c, String uid) {
        UserInfoDao userInfoDao = ((App) c).getDatabase().getUserInfoDao();
        QueryBuilder<UserInfo> userQueryBuilder = userInfoDao.queryBuilder();
        userQueryBuilder.where(UserInfoDao.Properties.Uid.eq(uid));
        List<UserInfo> userInfos = userQueryBuilder.list();
        return userInfos.size() != 0 ? userInfos.get(0) : null;
    }

    public static List<UserInfo> getRecentUserInfos(Context c) {
        UserInfoDao dao = ((App) c).getDatabase().getUserInfoDao();
        long todayBegin = DateUtil.getTodayBeginMillis();
        QueryBuilder<UserInfo> qb = dao.queryBuilder();
        // Conditions passed together must all hold, so only rows with no avatar and a utime before
        // the start of today are removed. Example: a row saved yesterday with av set is kept.
        qb.where(UserInfoDao.Properties.Av.isNull(), UserInfoDao.Properties.Utime.lt(todayBegin));
        // The delete does not detach cached entities, so objects loaded earlier stay in the
        // session cache even though their rows are gone.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        return dao.queryBuilder().list();
    }

    public static List<UserInfo> getUserInfosByUids(Context c, List<String> uids) {
        UserInfoDao userInfoDao = ((App) c).getDatabase().getUserInfoDao();
        QueryBuilder<UserInfo> userQueryBuilder = userInfoDao.queryBuilder();
        userQueryBuilder.where(UserInfoDao.Properties.Uid.in(uids));
        return userQueryBuilder.list();
    }

    public static void mergeUserInfo(Context c, UserInfo newUserInfo) {
        UserInfoDao userInfoDao = ((App) c).getDatabase().getUserInfoDao();
        QueryBuilder<UserInfo> userQueryBuilder = userInfoDao.queryBuilder();
        userQueryBuilder.where(UserInfoDao.Properties.Uid.in(new Object[]{newUserInfo.getUid()}));
        List<UserInfo> oldUserInfos = userQueryBuilder.list();
        // Takes the first row for this uid. With no stored row, get(0) throws
        // IndexOutOfBoundsException, so the user must already exist. The same holds in
        // updateAvatar.
        UserInfo oldUserInfo = oldUserInfos.get(0);
        oldUserInfo.combineData(newUserInfo);
        userInfoDao.update(oldUserInfo);
    }

    public static void updateAvatar(Context c, String uid, String avaImg) {
        UserInfoDao userInfoDao = ((App) c).getDatabase().getUserInfoDao();
        QueryBuilder<UserInfo> userQueryBuilder = userInfoDao.queryBuilder();
        userQueryBuilder.where(UserInfoDao.Properties.Uid.in(new Object[]{uid}));
        List<UserInfo> oldUserInfos = userQueryBuilder.list();
        UserInfo oldUserInfo = oldUserInfos.get(0);
        oldUserInfo.setAv(avaImg);
        userInfoDao.update(oldUserInfo);
    }

    public static void saveUserInfos(Context c, List<UserInfo> users, String uids) {
        UserInfoDao userInfoDao = ((App) c).getDatabase().getUserInfoDao();
        String[] uarr = uids.split(",");
        // Deletes every uid in the comma list before inserting, in a separate transaction. All
        // users are then stamped with one shared save time, so they age out together.
        userInfoDao.deleteByKeyInTx(uarr);
        long saveUserInfoTime =  System.currentTimeMillis();
        for (UserInfo info : users) {
            info.setUtime(saveUserInfoTime);
        }
        userInfoDao.insertInTx(users);
    }

    public static void clearUserInfos(Context c) {
        UserInfoDao userInfoDao = ((App) c).getDatabase().getUserInfoDao();
        userInfoDao.deleteAll();
    }
}
