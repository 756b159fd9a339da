/*
 * ListView that measures tall enough to show every row, instead of scrolling on its own.
 */
package com.teldebex.bigu.main.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class CourseListView extends ListView {
	
	public CourseListView(Context context) {
		super(context);
	}
	
	
	public CourseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CourseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height spec with a huge size lets ListView measure all its children and
		// report their total height. The size is shifted right by two because a MeasureSpec keeps
		// its mode in the top two bits.
		int expandSpec = View.MeasureSpec
				.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
