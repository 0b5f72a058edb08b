/*
 * Lists the titles of either news items or comment items from a HomePageInfo passed in the
 * arguments, and opens the article screen for a tapped title. initView reads the content type and
 * the data from the arguments and sets up a vertical RecyclerView. It then picks one of two
 * adapters: "tongzhi" shows the news list, "gonggao" shows the comments list, and any other value
 * leaves the list without an adapter. Both adapters inflate the same item layout, set the title
 * text and start ArticleDetailActivity with the item's id under ARTICLE_ID. The data is read once,
 * when the view is created.
 */
package com.jaltavan.fcp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.activity.ArticleDetailActivity;
import com.jaltavan.fcp.bean.HomePageInfo;
import com.jaltavan.fcp.bean.HomePageInfoCommentsInfo;
import com.jaltavan.fcp.bean.HomePageInfoNewsInfo;

import java.util.ArrayList;
import java.util.List;

public class ZixunDetailFragment extends BaseFragment {
    /**
     * Argument key for the content type; initView compares its value with "tongzhi" and "gonggao".
     */
    public static final String ZIXUN_TYPE = "zixunType";
    private RecyclerView mCourseList;
    private View rootView;
    /**
     * Read from the DataList argument; it supplies both the news and the comments lists.
     */
    private HomePageInfo homePageInfo;
    /**
     * Starts empty so an adapter still gets a list when homePageInfo is null; otherwise it is
     * replaced by the getter's result.
     */
    private List<HomePageInfoNewsInfo> newsdataList = new ArrayList<>();
    private List<HomePageInfoCommentsInfo> commentsInfos = new ArrayList<>();
    private NewsNameAdapter mAdapter;
    private CommentNameAdapter commentNameAdapter;
    /**
     * Passed to both adapter constructors, which do not keep it.
     */
    private String type = "offline";
    private String contentType = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain active_course_list, which initView looks up next.
        rootView = inflater.inflate(R.layout.fragment_active_course, null);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initEvent();
    }

    private void initEvent() {
    }

    private void initView() {
        mCourseList = (RecyclerView) rootView.findViewById(R.id.active_course_list);
        Bundle bundle = getArguments();
        // getArguments() must be non-null here, so callers must set ZIXUN_TYPE and DataList before
        // the fragment's view is created.
        contentType = bundle.getString(ZIXUN_TYPE);
        // DataList must hold a HomePageInfo or be absent; a value of any other type fails the
        // cast.
        homePageInfo = (HomePageInfo) bundle.getSerializable("DataList");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mCourseList.setLayoutManager(manager);
        mCourseList.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes do not resize the list view itself.
        mCourseList.setHasFixedSize(true);
        mCourseList.setNestedScrollingEnabled(true);

        // isEmpty also covers null, so a missing type falls through both branches and no adapter
        // is set.
        if (!TextUtils.isEmpty(contentType) && contentType.equals("tongzhi")) {
            if (homePageInfo != null) {
                // If getNewsList returns null, getItemCount reports 0 rather than failing.
                newsdataList = homePageInfo.getNewsList();
            }
            mAdapter = new NewsNameAdapter(getActivity(), newsdataList, type);
            mCourseList.setAdapter(mAdapter);
        } else if (!TextUtils.isEmpty(contentType) && contentType.equals("gonggao")) {
            if (homePageInfo != null) {
                // As with the news list, a null comments list shows as empty.
                commentsInfos = homePageInfo.getCommentsList();
            }
            commentNameAdapter = new CommentNameAdapter(getActivity(), commentsInfos, type);
            mCourseList.setAdapter(commentNameAdapter);
        }

    }

    private void initData() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Shows one title per news item; the type argument is accepted but not stored.
     */
    public class NewsNameAdapter extends RecyclerView.Adapter {

        private List<HomePageInfoNewsInfo> mDataList;
        private Context mContext;

        public NewsNameAdapter(Context context, List<HomePageInfoNewsInfo> data, String type) {
            mDataList = data;
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView;
            // Inflating with the parent but with attachToRoot false gives the item the
            // RecyclerView's layout params without adding it to the parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_zixun_item, parent, false);
            ZixunItemViewHolder viewHolder = new ZixunItemViewHolder(convertView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            // The default implementation forwards to the two-argument onBindViewHolder below, so
            // payload updates rebind the whole row.
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // onCreateViewHolder creates only ZixunItemViewHolder, so every row passes this check.
            if (holder != null && holder instanceof ZixunItemViewHolder) {
                ((ZixunItemViewHolder) holder).mZixunTitle.setText(mDataList.get(position).getArticle_title());
                ((ZixunItemViewHolder) holder).mZixunTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                        // position is fixed when the row is bound, and the click reads mDataList
                        // at that index; the numeric id is sent as a String.
                        intent.putExtra("ARTICLE_ID", String.valueOf(mDataList.get(position).getId()));
                        // mContext comes from getActivity(), so starting the activity needs no
                        // new-task flag.
                        mContext.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return mDataList == null ? 0 : mDataList.size();
        }

        /**
         * This onClick does nothing; taps are handled by the listener set on the title in
         * onBindViewHolder.
         */
        class ZixunItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView mZixunTitle;

            public ZixunItemViewHolder(View itemView) {
                super(itemView);
                mZixunTitle = (TextView) itemView.findViewById(R.id.zixun_item_name);
            }

            @Override
            public void onClick(View v) {
            }
        }
    }


    /**
     * Works like NewsNameAdapter but over comment items: the same row layout, the title text, and
     * a tap opening ArticleDetailActivity by id.
     */
    public class CommentNameAdapter extends RecyclerView.Adapter {

        private List<HomePageInfoCommentsInfo> mDataList;
        private Context mContext;

        public CommentNameAdapter(Context context, List<HomePageInfoCommentsInfo> data, String type) {
            mDataList = data;
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView;
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_zixun_item, parent, false);
            CommentNameViewHolder viewHolder = new CommentNameViewHolder(convertView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Every holder made by onCreateViewHolder is a CommentNameViewHolder, so each row is
            // bound here.
            if (holder != null && holder instanceof CommentNameViewHolder) {
                ((CommentNameViewHolder) holder).mZixunTitle.setText(mDataList.get(position).getArticle_title());
                ((CommentNameViewHolder) holder).mZixunTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                        // Reads the item at the position captured when the row was bound and
                        // passes its id as a String under ARTICLE_ID.
                        intent.putExtra("ARTICLE_ID", String.valueOf(mDataList.get(position).getId()));
                        mContext.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null comments list counts as empty.
            return mDataList == null ? 0 : mDataList.size();
        }

        /**
         * Its onClick is empty; clicks go to the title listener set during binding.
         */
        class CommentNameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView mZixunTitle;

            public CommentNameViewHolder(View itemView) {
                super(itemView);
                mZixunTitle = (TextView) itemView.findViewById(R.id.zixun_item_name);
            }

            @Override
            public void onClick(View v) {
            }
        }
    }

}
