/*
 * Binds each course category to a list row: a title and a "more" control chosen by the category's
 * numeric type, plus a nested grid of that category's courses. Taps on "more" are reported through
 * an optional IOnCourseClassifyClickListener with the type number. Taps on a grid cell open
 * CourseDetailActivity for that course. The listener is read at click time, so it can be set after
 * rows are bound.
 */
package com.jaltavan.fcp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.activity.CourseDetailActivity;
import com.jaltavan.fcp.bean.Course;
import com.jaltavan.fcp.bean.CourseClassify;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PatriarchCourseListAdapter extends CommonAdapter<CourseClassify> {
	private Activity mContext;
	/**
	 * Package-private and possibly null; each click handler checks it before calling, so rows
	 * still work without one.
	 */
	IOnCourseClassifyClickListener iOnCourseClassifyClickListener;

	public PatriarchCourseListAdapter(Activity context,
			List<CourseClassify> list) {
		super(context, list, R.layout.adapter_patriarch_course_list_item);
		this.mContext = context;
	}

	@Override
	public View convert(ViewHolder vh, final CourseClassify t, int position) {
		try {
			if (t == null) {
				// A null category returns the row without rebinding it, so a recycled view keeps
				// whatever it showed before.
				return vh.convertView;
			}
			// Types 0, 1 and 2 each set a fixed title and make the more control report that same
			// number; any other type leaves both untouched.
			switch (t.getType()) {
			case 0:
				((TextView) vh.get(R.id.adapter_patriarch_course_list_item_name))
						.setText("音频课程");
				vh.get(R.id.adapter_patriarch_course_list_item_more)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (iOnCourseClassifyClickListener != null) {
									iOnCourseClassifyClickListener
											.onClick(0);
								}
							}
						});
				break;
			case 1:
				((TextView) vh.get(R.id.adapter_patriarch_course_list_item_name))
						.setText("收费课程");
				vh.get(R.id.adapter_patriarch_course_list_item_more)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (iOnCourseClassifyClickListener != null) {
									iOnCourseClassifyClickListener
											.onClick(1);
								}
							}
						});
				break;
			case 2:
				((TextView) vh.get(R.id.adapter_patriarch_course_list_item_name))
						.setText("视频课程");
				vh.get(R.id.adapter_patriarch_course_list_item_more)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (iOnCourseClassifyClickListener != null) {
									iOnCourseClassifyClickListener
											.onClick(2);
								}
							}
						});
				break;
			default:
				break;
			}
			GridView gv = (GridView) vh
					.get(R.id.adapter_patriarch_course_list_item_gv);
			// A missing course list becomes an empty one, so the grid shows no cells. The same
			// list object backs both the grid adapter and the click handler below, so click
			// positions line up with cells.
			final List<Course> gridCourses = (t.getCourses() == null ? new ArrayList<Course>()
					: t.getCourses());
			gv.setAdapter(new PatriarchCourseInnerGridAdapter(mContext,
					gridCourses));
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						// For the cell at position 2, the third course's id is passed as a String
						// under COURSE_ID.
						Intent intent = new Intent(mContext,
								CourseDetailActivity.class);
						intent.putExtra(CourseDetailActivity.COURSE_ID,
								String.valueOf(gridCourses.get(position)
										.getCourse_id()));
						mContext.startActivity(intent);
					} catch (Exception e) {
						LogUtil.e("", e);
					}
				}
			});
		} catch (Exception e) {
			// Any failure while binding is logged and the row is still returned, so one bad item
			// does not break the list.
			LogUtil.e("", e);
		}
		return vh.convertView;
	}

	public IOnCourseClassifyClickListener getiOnCourseClassifyClickListener() {
		return iOnCourseClassifyClickListener;
	}

	public void setiOnCourseClassifyClickListener(
			IOnCourseClassifyClickListener iOnCourseClassifyClickListener) {
		this.iOnCourseClassifyClickListener = iOnCourseClassifyClickListener;
	}

	public interface IOnCourseClassifyClickListener {
		public void onClick(int type);
	}
}
