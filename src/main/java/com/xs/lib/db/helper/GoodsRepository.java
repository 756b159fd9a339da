/*
 * Keeps the goods list as one replaceable set through the App's DaoSession. saveGoods swaps in a
 * new list only when it has rows, so null or empty input keeps the stored goods. clearGoods
 * empties the table.
 */
package com.xs.lib.db.helper;

import android.content.Context;

import com.xs.lib.core.App;
import com.xs.lib.db.entity.Goods;
import com.xs.lib.db.gen.GoodsDao;

import java.util.List;

public class GoodsRepository {
    public static void saveGoods(Context context, List<Goods> goods){
        GoodsDao dao = ((App) context).getDatabase().getGoodsDao();
        if(goods != null && goods.size() != 0){
            dao.deleteAll();
            dao.insertInTx(goods);
        }
    }

    public static List<Goods> getGoods(Context context){
        GoodsDao dao = ((App) context).getDatabase().getGoodsDao();
        return dao.queryBuilder().list();
    }

    public static void clearGoods(Context context){
        GoodsDao dao = ((App) context).getDatabase().getGoodsDao();
        dao.deleteAll();
    }
}
