package com.xs.lib.core.b;

import com.xs.lib.db.entity.Goods;

import java.util.List;

/**
 * used to send a goods list
 */
public class GoodsListMessage extends BaseMessage {
    public final int page;
    public List<Goods> goods;

    /**
     * 定义GoodsListMessage实例.
     *
     */
    public GoodsListMessage(int page) {
        // goods stays null until it is assigned after construction.
        super(null);
        this.page = page;
    }
}
