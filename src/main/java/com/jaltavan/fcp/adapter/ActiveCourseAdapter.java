/*
 * A RecyclerView adapter that draws each ActiveCourse as a card showing its picture, name,
 * training unit, price, remaining quota and a status label. The status label depends on the
 * current time compared with the course's end time and deadline. mType, either "active" or
 * "offline", decides whether the deadline row is shown. The same mType is forwarded with the
 * course id to ActiveCourseDetailActivity when the status label is tapped.
 */
package com.jaltavan.fcp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.activity.ActiveCourseDetailActivity;
import com.jaltavan.fcp.bean.ActiveCourse;
import com.jaltavan.fcp.utils.DateUtil;
import com.jaltavan.fcp.utils.PicassoUtils;

import java.util.List;

public class ActiveCourseAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list by reference, so the caller must notify the adapter after changing
     * it.
     */
    private List<ActiveCourse> mDataList;

    private Context mContext;

    /**
     * The bind code checks for "active" and "offline". Any other non-empty value leaves the date
     * row's visibility untouched.
     */
    private String mType;

    public ActiveCourseAdapter(Context context, List<ActiveCourse> data, String type) {
        mDataList = data;
        mContext = context;
        mType = type;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_active_course, parent, false);

        ActiveCourseViewHolder viewHolder = new ActiveCourseViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Only delegates to the super method, which in turn calls the two-argument bind below.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder != null && holder instanceof ActiveCourseViewHolder) {
            PicassoUtils.load(mContext, mDataList.get(position).getCourse_picture(), ((ActiveCourseViewHolder) holder).mCourseImg);
            ((ActiveCourseViewHolder) holder).mCourseTitle.setText(mDataList.get(position).getCourse_name());
            if (!TextUtils.isEmpty(mType)) {
                // The first ten characters of the deadline's decimal form are passed to
                // DateUtil.timesOne. For example, 1500000000000 yields "1500000000".
                if ("active".equals(mType)) {
                    ((ActiveCourseViewHolder) holder).mCourseDate.setVisibility(View.VISIBLE);
                    ((ActiveCourseViewHolder) holder).mCourseDate.setText("截止日期：" + DateUtil.timesOne(String.valueOf(mDataList.get(position).getDeadline()).substring(0,10)));
                } else if ("offline".equals(mType)) {
                    ((ActiveCourseViewHolder) holder).mCourseDate.setVisibility(View.GONE);
                }
            }
            // Compared against System.currentTimeMillis(). A value of zero or less leaves the
            // label as it was.
            if (mDataList.get(position) != null && mDataList.get(position).getEnd_time() > 0) {
                long currentTime = System.currentTimeMillis();
                if (currentTime > mDataList.get(position).getEnd_time()) {
                    ((ActiveCourseViewHolder) holder).mCourseDetail.setText("报名结束");
                } else {
                    ((ActiveCourseViewHolder) holder).mCourseDetail.setText("立即查看");
                }
            }
            // Runs after the end-time check, so when both values are positive the deadline decides
            // the label. For example, an end time in the past with a deadline in the future shows
            // the view label.
            if (mDataList.get(position) != null && mDataList.get(position).getDeadline() > 0) {
                long currentTime = System.currentTimeMillis();
                if (currentTime > mDataList.get(position).getDeadline()) {
                    ((ActiveCourseViewHolder) holder).mCourseDetail.setText("报名结束");
                } else {
                    ((ActiveCourseViewHolder) holder).mCourseDetail.setText("立即查看");
                }
            }
            if (mDataList.get(position) != null) {
                // An exact 0.0f shows the free text. Any other price prints its float form, so 99
                // shows as "99.0".
                if (mDataList.get(position).getCourse_price() == 0.0f) {
                    ((ActiveCourseViewHolder) holder).mCoursePrice.setText("价        格：免费");
                } else {
                    ((ActiveCourseViewHolder) holder).mCoursePrice.setText("价        格：" + String.valueOf(mDataList.get(position).getCourse_price()));
                }
            }
            ((ActiveCourseViewHolder) holder).mCourseVenue.setText("培训单位：" + String.valueOf(mDataList.get(position).getInst_name()));
            // A positive quota shows quota minus quota_already; for example, 30 and 12 show 18. A
            // quota of zero or less shows the unlimited text.
            if (mDataList.get(position).getQuota() > 0) {
                ((ActiveCourseViewHolder) holder).mCourseHot.setText("剩余名额：" + String.valueOf(mDataList.get(position).getQuota() - mDataList.get(position).getQuota_already()));
            } else {
                ((ActiveCourseViewHolder) holder).mCourseHot.setText("剩余名额：无限制");
            }
            ((ActiveCourseViewHolder) holder).mCourseDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set again on each bind, so it uses this item's position. It
                    // sends the id as a String under "ActiveCourseId" and mType under
                    // "CourseType".
                    Intent intent = new Intent(mContext, ActiveCourseDetailActivity.class);
                    intent.putExtra("ActiveCourseId", String.valueOf(mDataList.get(position).getId()));
                    intent.putExtra("CourseType", mType);
                    mContext.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Caches the seven views, which are found once for each inflated item.
     */
    class ActiveCourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mCourseImg;
        private TextView mCourseTitle;
        private TextView mCourseVenue;
        private TextView mCourseDate;
        private TextView mCoursePrice;
        private TextView mCourseHot;
        private TextView mCourseDetail;

        public ActiveCourseViewHolder(View itemView) {
            super(itemView);
            mCourseImg = (ImageView) itemView.findViewById(R.id.active_course_cover);
            mCourseTitle = (TextView) itemView.findViewById(R.id.active_course_title);
            mCourseVenue = (TextView) itemView.findViewById(R.id.active_course_comp);
            mCourseDate = (TextView) itemView.findViewById(R.id.active_course_date);
            mCoursePrice = (TextView) itemView.findViewById(R.id.active_course_price);
            mCourseHot = (TextView) itemView.findViewById(R.id.active_course_hot);
            mCourseDetail = (TextView) itemView.findViewById(R.id.active_course_detail);

        }

        @Override
        public void onClick(View v) {

        }
    }

}
