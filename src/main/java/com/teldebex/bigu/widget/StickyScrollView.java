/*
 * A ScrollView subclass that adds only the XML-inflation constructor and changes no scrolling
 * behaviour.
 */
package com.teldebex.bigu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 课程详情页的滚动容器
 */
public class StickyScrollView extends ScrollView {

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
