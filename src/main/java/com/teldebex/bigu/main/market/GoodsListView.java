/*
 * A ListView sized to the full height of all its rows, so it does not scroll on its own.
 */
package com.teldebex.bigu.main.market;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class GoodsListView extends ListView {

    public GoodsListView(Context context) {
        super(context);
    }

    public GoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * An AT_MOST spec this large makes ListView measure every row; the size is shifted right two
     * bits because MeasureSpec keeps its mode in the top two bits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /* remove the internal scroll */
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
