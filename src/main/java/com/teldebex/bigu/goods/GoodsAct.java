/*
 * Hosts the goods detail screen: stores the launching Intent in a public field that GoodsFragment
 * reads, then adds that fragment; activity results are ignored.
 */
package com.teldebex.bigu.goods;

import android.content.Intent;
import android.os.Bundle;

import com.teldebex.bigu.BaseAct;

public class GoodsAct extends BaseAct {

    public Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        //跳转到商品详情页
        addFragment(GoodsFragment.class, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }
}
