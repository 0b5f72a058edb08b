/*
 * An expandable list of contacts. Each group is a ContactGroup showing a logo, name and address,
 * and its children are that group's Teacher list. Both row types reuse recycled views through
 * holders stored as view tags. Images load through PicassoUtils, at 40dp for groups and 20dp for
 * children, converted to pixels. Tapping a child row saves the teacher through EaseUserHelper,
 * then opens AddressBookDetailActivity with the Teacher attached.
 */
package com.jaltavan.fcp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.activity.AddressBookDetailActivity;
import com.jaltavan.fcp.bean.Teacher;
import com.jaltavan.fcp.bean.temp.ContactGroup;
import com.jaltavan.fcp.helpers.EaseUserHelper;
import com.jaltavan.fcp.utils.DisplayUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.elnovik.ptm.utils.LogUtil;

import java.util.List;

public class AddressBookAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Read on every count and lookup, so neither the list nor any group's teacher list may be
     * null.
     */
    private List<ContactGroup> datas;
    private final LayoutInflater inf;

    public AddressBookAdapter(Context context, List<ContactGroup> datas) {
        mContext = context;
        this.datas = datas;
        inf = LayoutInflater.from(context);
    }

    @Override
    public Teacher getChild(int groupPosition, int childPosition) {
        // Has no bounds check; the list view only asks for positions below the counts reported by
        // this adapter.
        return datas.get(groupPosition).getTeacherList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions. hasStableIds returns false, so nothing depends on ids staying
        // the same after data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Converts 20dp to pixels using the application context; at a density of 2.0 this gives
        // 40px. Height equals width, so the image is square.
        final int mWidth = DisplayUtil.dp2px(MyApplication.getmContext(), 20);
        final int mHeight = mWidth;

        final ChildViewHolder childViewHolder;
        // Inflates and caches the views only when no recycled row is given; otherwise the holder
        // is read back from the tag set below.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = inf.inflate(R.layout.adapter_address_book_child_item, parent,
                    false);
            childViewHolder.adapter_address_book_child_item_ll = (LinearLayout) convertView
                    .findViewById(R.id.adapter_address_book_child_item_ll);
            childViewHolder.adapter_address_book_child_item_iv = (ImageView) convertView
                    .findViewById(R.id.adapter_address_book_child_item_iv);
            childViewHolder.adapter_address_book_child_item_tv = (TextView) convertView
                    .findViewById(R.id.adapter_address_book_child_item_tv);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below can capture this row's teacher.
        final Teacher teacher = getChild(groupPosition, childPosition);

        // A failed image load or text update is logged, so the row still returns.
        try {
            PicassoUtils.loadUrl(MyApplication.getmContext(), teacher.getImg_url(), mWidth,
                    mHeight, childViewHolder.adapter_address_book_child_item_iv);
            childViewHolder.adapter_address_book_child_item_tv.setText(teacher.getTeacher_name());
        } catch (Exception e) {
            LogUtil.e("", e);
        }

        // The listener is replaced on every bind, so a recycled row always opens the teacher it
        // now shows.
        childViewHolder.adapter_address_book_child_item_ll
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the id, name and image URL before starting the activity, so they
                        // are stored by the time the detail screen opens.
                        EaseUserHelper.saveEaseUser(String.valueOf(teacher.getId()), teacher.getTeacher_name(), teacher.getImg_url());
                        // Uses the app's own LogUtil, not the imported one.
                        com.jaltavan.fcp.utils.LogUtil.e("addressBookAdapter", teacher.toString());
                        Intent intent = new Intent(mContext, AddressBookDetailActivity.class);
                        // putExtra with an object requires Teacher to be Serializable or
                        // Parcelable.
                        intent.putExtra("TEACHER", teacher);
                        mContext.startActivity(intent);
                    }
                });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return datas.get(groupPosition).getTeacherList().size();
    }

    @Override
    public ContactGroup getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // Group logos are 40dp squares, twice the size of the child avatars.
        final int mWidth = DisplayUtil.dp2px(MyApplication.getmContext(), 40);
        final int mHeight = mWidth;

        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = inf.inflate(R.layout.adapter_address_book_group_item, parent, false);
            groupViewHolder.adapter_address_book_group_item_iv = (ImageView) convertView
                    .findViewById(R.id.adapter_address_book_group_item_iv);
            groupViewHolder.adapter_address_book_group_item_tv1 = (TextView) convertView
                    .findViewById(R.id.adapter_address_book_group_item_tv1);
            groupViewHolder.adapter_address_book_group_item_tv2 = (TextView) convertView
                    .findViewById(R.id.adapter_address_book_group_item_tv2);

            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        ContactGroup contactGroup = getGroup(groupPosition);

        try {
            PicassoUtils.loadUrl(MyApplication.getmContext(), contactGroup.getLogo(), mWidth,
                    mHeight, groupViewHolder.adapter_address_book_group_item_iv);
            groupViewHolder.adapter_address_book_group_item_tv1.setText(contactGroup.getName());
            groupViewHolder.adapter_address_book_group_item_tv2.setText(contactGroup.getAddr());
        } catch (Exception e) {
            LogUtil.e("", e);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, while the detail screen is opened by the row layout's own
        // click listener set in getChildView.
        return true;
    }

    /**
     * Static, so the holders keep no reference to the adapter.
     */
    static class GroupViewHolder {
        public ImageView adapter_address_book_group_item_iv;
        public TextView adapter_address_book_group_item_tv1;
        public TextView adapter_address_book_group_item_tv2;
    }

    static class ChildViewHolder {
        public LinearLayout adapter_address_book_child_item_ll;
        public ImageView adapter_address_book_child_item_iv;
        public TextView adapter_address_book_child_item_tv;
    }
}
