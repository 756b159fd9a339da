/*
 * Stores MyUserInfo rows, looked up by uid, through the App's DaoSession. A single row can be
 * replaced, merged or have its avatar changed in place. replaceMyUserInfos swaps out a batch keyed
 * by a comma-separated string and stamps every new row with one update time.
 */
package com.xs.lib.db.helper;

import android.content.Context;

import com.xs.lib.core.App;
import com.xs.lib.db.entity.MyUserInfo;
import com.xs.lib.db.gen.MyUserInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class UserInfoRepository {

    public static void saveMyUserInfo(Context context, MyUserInfo uInfo){
        MyUserInfoDao dao=((App)context).getDatabase().getMyUserInfoDao();
        // Deleting by the entity's key before inserting replaces any stored row with the same key
        // instead of failing on a duplicate key.
        dao.delete(uInfo);
        dao.insert(uInfo);
    }

    public static MyUserInfo getMyUserInfo(Context context,String uid){
        try {
            MyUserInfoDao uidao=((App)context).getDatabase().getMyUserInfoDao();
            QueryBuilder<MyUserInfo> q=uidao.queryBuilder();
            q.where(MyUserInfoDao.Properties.Uid.eq(uid));

            List<MyUserInfo> uInfoList=q.list();
            return uInfoList.size()==0?null:uInfoList.get(0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取所有的用户信息
     * @param context
     * @return
     */
    public static List<MyUserInfo> getAllMyUserInfos(Context context){
        MyUserInfoDao dao=((App)context).getDatabase().getMyUserInfoDao();
        List<MyUserInfo> list= dao.queryBuilder().list();
        return list;
    }

    /**
     * 用户id列表获取用户信息
      * @param context
     * @param uids
     * @return
     */
    public static List<MyUserInfo> getMyUserInfosByUids(Context context,List<String> uids){
        MyUserInfoDao uidao=((App)context).getDatabase().getMyUserInfoDao();
        QueryBuilder<MyUserInfo>q=uidao.queryBuilder();
        q.where(MyUserInfoDao.Properties.Uid.in(uids));
        return q.list();
    }

    /**
     * 将用户信息与数据库中合并更新
     * Merge data into the existing MyUserInfo in database
     * @param context
     * @param uInfo
     */
    public static void mergeMyUserInfo(Context context, MyUserInfo uInfo){
        MyUserInfoDao dao=((App)context).getDatabase().getMyUserInfoDao();
        QueryBuilder<MyUserInfo> q=dao.queryBuilder();
        q.where(MyUserInfoDao.Properties.Uid.in(new Object[]{uInfo.getUid()}));
        List<MyUserInfo> list=q.list();
        // A stored row with this uid must exist; if there is none, get(0) throws. combineData is
        // applied to the stored copy, which is then written back.
        MyUserInfo ui= list.get(0);
        ui.combineData(uInfo);
        dao.update(ui);
    }

    /**
     * 用户对应的头像
     * @param context
     * @param uid
     * @param avatar
     */
    public static void updateAvatar(Context context, String uid, String avatar){
        MyUserInfoDao dao=((App)context).getDatabase().getMyUserInfoDao();
        QueryBuilder<MyUserInfo> q=dao.queryBuilder();
        q.where(MyUserInfoDao.Properties.Uid.in(new Object[]{uid}));
        List<MyUserInfo> list=q.list();
        // Same rule as mergeMyUserInfo: the uid must already be stored.
        MyUserInfo ui=list.get(0);
        ui.setAv_u(avatar);
        dao.update(ui);
    }

    public static void replaceMyUserInfos(Context context, List<MyUserInfo>userInfoList, String myUids){
        MyUserInfoDao dao=((App)context).getDatabase().getMyUserInfoDao();
        // For example, "u1,u2" gives the keys "u1" and "u2". The rows with those primary keys are
        // deleted in one transaction before the new list is inserted.
        String[] uidArr=myUids.split(",");
        dao.deleteByKeyInTx(uidArr);
        // One timestamp taken before the loop gives every inserted row the same utime.
        long utime=System.currentTimeMillis();
        for(MyUserInfo ui:userInfoList){
            ui.setUtime(utime);
        }
        dao.insertInTx(userInfoList);
    }

    /**
     * 清空数据库的用户信息
     * @param context
     */
    public static void clearMyUserInfos(Context context){
        MyUserInfoDao dao=((App)context).getDatabase().getMyUserInfoDao();
        dao.deleteAll();
    }
}
