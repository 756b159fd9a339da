/*
 * Stacks one child view per adapter row in a vertical layout. Each setAdapter call rebuilds every
 * child in one pass, with no recycling, and later adapter changes show only after setAdapter is
 * called again.
 */
package com.teldebex.bigu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 把Adapter的每一行直接放进LinearLayout，可以放在ScrollView中完整显示
 */
public class LinearLayout4LV extends LinearLayout {

    public LinearLayout4LV(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 重新生成所有行
     */
    public void setAdapter(BaseAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Null is passed as the convert view, so each row is built fresh. The old rows were
            // already dropped by removeAllViews.
            addView(adapter.getView(i, null, this));
        }
    }
}
