/*
 * Presents an evaluation questionnaire in an expandable list, with each EvaluationQuestion as a
 * group and its Option objects as children. Group rows show a 1-based number, the title and a
 * marker chosen by isSingle(). Child rows show a checkbox bound to the option's chosen flag.
 * Checkbox changes write back into the Option objects; for single-choice questions, a check clears
 * the group's other options and refreshes the whole list so their checkboxes redraw.
 */
package com.jaltavan.fcp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.EvaluationQuestion;
import com.jaltavan.fcp.bean.Option;

import java.util.List;

public class StartEvaluateAdapter extends BaseExpandableListAdapter {

	private List<EvaluationQuestion> datas;
	private Context mContext;
	private final LayoutInflater inf;

	public StartEvaluateAdapter(Context context, List<EvaluationQuestion> questions) {
		mContext = context;
		datas = questions;
		inf = LayoutInflater.from(context);
	}

	@Override
	public Option getChild(int groupPosition, int childPosition) {
		return datas.get(groupPosition).getOptions().get(childPosition);
	}

	@Override
	public int getGroupCount() {
		return datas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return datas.get(groupPosition).getOptions().size();
	}

	@Override
	public EvaluationQuestion getGroup(int groupPosition) {
		return datas.get(groupPosition);
	}

	/**
	 * Ids are just positions, which matches hasStableIds reporting false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final GroupViewHolder groupViewHolder;
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = inf.inflate(R.layout.adapter_start_evaluate_group_item, parent, false);
			groupViewHolder.adapter_start_evaluate_group_item_tv = (TextView) convertView.findViewById(R.id.adapter_start_evaluate_group_item_tv);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		final EvaluationQuestion tempGroup = getGroup(groupPosition);
		// For the first group the text starts with "1." because groupPosition is zero-based.
		groupViewHolder.adapter_start_evaluate_group_item_tv.setText((groupPosition+1)+"."+tempGroup.getQuestion_title()+(tempGroup.isSingle()?"(单选)":"(多选)"));
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildViewHolder childViewHolder;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = inf.inflate(R.layout.adapter_start_evaluate_child_item,
					parent, false);
			childViewHolder.adapter_start_evaluate_child_item_ll = (LinearLayout) convertView.findViewById(R.id.adapter_start_evaluate_child_item_ll);
			childViewHolder.adapter_start_evaluate_child_item_cb = (CheckBox) convertView.findViewById(R.id.adapter_start_evaluate_child_item_cb);
			childViewHolder.adapter_start_evaluate_child_item_tv = (TextView) convertView.findViewById(R.id.adapter_start_evaluate_child_item_tv);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		// Removing the old listeners first keeps the setChecked below from firing the previous
		// option's handler on a recycled row.
		clearListener(childViewHolder);
		final Option tempChild = getChild(groupPosition, childPosition);
		childViewHolder.adapter_start_evaluate_child_item_cb.setChecked(tempChild.isChoosed());
		childViewHolder.adapter_start_evaluate_child_item_tv.setText(tempChild.getContent());
		initListener(groupPosition, childPosition, childViewHolder);
		return convertView;
	}
	
	private void clearListener(final ChildViewHolder childViewHolder) {
		childViewHolder.adapter_start_evaluate_child_item_ll.setOnClickListener(null);
		childViewHolder.adapter_start_evaluate_child_item_cb.setOnCheckedChangeListener(null);
	}

	private void initListener(final int groupPosition, final int childPosition, final ChildViewHolder childViewHolder) {
		childViewHolder.adapter_start_evaluate_child_item_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping anywhere on the row toggles the checkbox, which then runs the same
				// checked-change handler as a direct tap.
				childViewHolder.adapter_start_evaluate_child_item_cb.toggle();
			}
		});
		childViewHolder.adapter_start_evaluate_child_item_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				final EvaluationQuestion group = getGroup(groupPosition);
				// Take a single-choice question with options A and B, where A is chosen: checking
				// B clears A and B, sets B and redraws, so only B shows as checked. Unchecking in
				// a single-choice group is recorded as-is and can leave no option chosen.
				if(group.isSingle()&&isChecked) {//修改同组其他子item改为未选中
					for(Option o : group.getOptions()) {
						o.setChoosed(false);
					}
					final Option child = getChild(groupPosition, childPosition);
					child.setChoosed(isChecked);
					// The refresh is needed because the other options' checkboxes are separate
					// views whose shown state would otherwise stay stale.
					notifyDataSetChanged();
				}
				// Multi-choice checks and any uncheck just record the new state on this option.
				final Option child = getChild(groupPosition, childPosition);
				child.setChoosed(isChecked);
			}
		});
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report selectable, so the expandable list accepts taps on option rows.
		return true;
	}

	static class GroupViewHolder {
		public TextView adapter_start_evaluate_group_item_tv;
	}

	static class ChildViewHolder {
		public LinearLayout adapter_start_evaluate_child_item_ll;
		public CheckBox adapter_start_evaluate_child_item_cb;
		public TextView adapter_start_evaluate_child_item_tv;
	}
}
