/*
 * Binds a list of Course entities to rows in one of two modes and opens a course screen when a row
 * is tapped. The constructors choose the mode. Category mode shows each title with a marker for
 * owned courses. My-course mode also numbers the item rows and uses tabView to pick which screen
 * to launch. In both modes, courses whose id is "-1" become header rows that use their own layout
 * and ignore taps. setCourses swaps the list and then either hands the adapter back to lin or
 * notifies the attached list.
 */
package com.teldebex.bigu.main.course;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.daoyibigu.R;

import com.xs.lib.db.entity.Course;
import com.teldebex.bigu.common.SingleToast;
import com.teldebex.bigu.courseweb.CourseWebAct;
import com.teldebex.bigu.mycoursewareviewer.MyCourseWareViewerAct;
import com.teldebex.bigu.widget.LinearLayout4LV;

import java.util.List;

/**
 * 课程模块适配器
 */
public class CourseAdapter extends BaseAdapter {
	private Context context;
	private List<Course> courses;
	private LinearLayout4LV lin;
	// 分类课程Type
	private int viewType = 1;
	// 分类课程
	private static final int CATEGORY_COURSE_TYPE = 1;
	// 我的课程ViewType数量
	private static final int MYCOURSE_VIEW_TYPE_COUNT = 2;
	//我的课程
	private static final int MYCOURSE_HEAD_TYPE = 0;
	//我的课程同级分类
	private static final int MYCOURSE_ITEM_TYPE = 1;
	/**
	 * Tab selector read only by openCourse in my-course mode: 1 opens the course web page and 2
	 * the courseware viewer, while 3 falls through to the same web page as category mode, with the
	 * free flag.
	 */
	private int tabView;

	public CourseAdapter(Context ctx, List<Course> list) {
		this.context = ctx;
		this.courses = list;
		// 分类课程
		this.viewType = CATEGORY_COURSE_TYPE;
	}

	/**
	 * 两种布局
	 */
	public CourseAdapter(Context ctx, List<Course> list, int tabView) {
		this.context = ctx;
		this.courses = list;
		// 我的课程
		this.viewType = MYCOURSE_VIEW_TYPE_COUNT;
		this.tabView = tabView;
	}

	/**
	 * Leaves viewType at its initial category value and tabView at 0; keeping lin makes setCourses
	 * set the adapter on it again instead of notifying.
	 */
	public CourseAdapter(Context ctx, List<Course> list, LinearLayout4LV lin) {
		this.context = ctx;
		this.courses = list;
		this.lin = lin;
	}

	public void setCourses(List<Course> list) {
		this.courses = list;
		if (lin != null) {
			lin.setAdapter(this);
		} else {
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before data arrives.
		return courses == null ? 0 : courses.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Course; the row code reads courses directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return Long.valueOf(position);
	}

	@Override
	public int getViewTypeCount() {
		// 不同内容不同的布局: header rows and course rows in every mode
		return MYCOURSE_VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// Must stay below getViewTypeCount, which is 2 in every mode.
		Course course = courses.get(position);
		return course.id.equals("-1") ? MYCOURSE_HEAD_TYPE : MYCOURSE_ITEM_TYPE;
	}

	@Override
	public View getView(final int position, View view, ViewGroup root) {
		// 不同内容不同的布局
		int mType = getItemViewType(position);
		// A recycled view already has the layout for mType, because the list only recycles views
		// within one view type.
		if (null == view) {
			switch (mType) {
			case MYCOURSE_HEAD_TYPE:
				view = View.inflate(context, R.layout.item_mycourse_head, null);
				break;
			default:
				view = View.inflate(context, R.layout.item_mycourse, null);
				break;
			}
		}

		TextView name = (TextView) view.findViewById(R.id.name);
		TextView tv_coursepic = (TextView) view.findViewById(R.id.tv_coursepic);
		final Course course = courses.get(position);
		StringBuilder sb = new StringBuilder();
		String text;
		switch (viewType) {
		case CATEGORY_COURSE_TYPE:
			if (course.isMyCourse) {
				tv_coursepic.setVisibility(View.VISIBLE);
			} else {
				tv_coursepic.setVisibility(View.GONE);
			}
			text = course.t;
			break;
		// In my-course mode, item rows get a sequence prefix: sequence 3 and title "Breathing"
		// give "3.Breathing". Header rows show only the title.
		case MYCOURSE_VIEW_TYPE_COUNT:
			if (mType != MYCOURSE_HEAD_TYPE) {
				sb.append(course.sequence).append(".");
				if (course.isMyCourse) {
					tv_coursepic.setVisibility(View.VISIBLE);
				} else {
					tv_coursepic.setVisibility(View.GONE);
				}
			}
			text = sb.append(course.t).toString();
			break;
		default:
			text = "";
			break;
		}
		name.setText(text);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads the list at tap time, so a list swapped in by setCourses is used even for
				// rows bound earlier.
				openCourse(courses.get(position));
			}
		});
		return view;
	}

	private void openCourse(Course course) {
		if ("-1".equals(course.id)) {
			return;
		}
		// Only my-course mode with tabView 1 or 2 takes this branch; any other tabView value here
		// does nothing.
		if (viewType != CATEGORY_COURSE_TYPE && tabView != 3) {
			switch (tabView) {
				case 1:
					Intent intentF = new Intent(context, CourseWebAct.class);
					intentF.putExtra("iid", "课程内容");
					intentF.putExtra("title", "课程内容");
					intentF.putExtra("url", course.u);
					intentF.putExtra("imageurl", course.t);
					intentF.putExtra("cwurl", course.cwurl);
					intentF.putExtra("isMyCourse", course.isMyCourse);
					intentF.putExtra("DOMAIN_ID", course.did);
					intentF.putExtra("desc", "");
					context.startActivity(intentF);
					break;
				case 2:
					// A course without courseware shows a toast instead of opening the viewer.
					if (TextUtils.isEmpty(course.cwurl)) {
						SingleToast.showToast(context, "该课程课件即将上线");
						break;
					}
					Intent intent = new Intent(context, MyCourseWareViewerAct.class);
					intent.putExtra("iid", course.id);
					intent.putExtra("cwurl", course.cwurl);
					intent.putExtra("cname", course.t);
					intent.putExtra("TIP_DIALOG", false);
					context.startActivity(intent);
					break;
				default:
					break;
			}
		} else {
			Intent intent = new Intent(context,
					CourseWebAct.class);
			intent.putExtra("iid", "课程内容");
			intent.putExtra("title", "课程内容");
			intent.putExtra("url", course.u);
			intent.putExtra("imageurl", course.t);
			intent.putExtra("cwurl", course.cwurl);
			intent.putExtra("isMyCourse", course.isMyCourse);
			// Courses with tp 0 are flagged as free for the web page.
			intent.putExtra("IS_FREE_CORUSE", course.tp == 0 ? true : false);
			intent.putExtra("DOMAIN_ID", course.did);
			intent.putExtra("desc", "");
			context.startActivity(intent);	
		}
	}

}
