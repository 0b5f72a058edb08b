/*
 * Lets the user type a keyword, sends it to the organization search service and shows the matches
 * in a list whose rows open detail screens. onCreate reads the "OriginType" extra, builds the
 * layout and wires the back, editor and search listeners. search() fills mData, which
 * SearchAdapter reads by reference, so refilling that list in place and calling
 * notifyDataSetChanged is what redraws the rows. A row tap picks a detail activity from the
 * result's type string.
 */
package com.jaltavan.fcp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Book;
import com.jaltavan.fcp.bean.SearchResult;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedOrganizationService;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener {

    private EditText activity_search_et;
    private ListView activity_search_lv;
    //数据
    private List<SearchResult> mData = new ArrayList<>();
    /**
     * Built once in initView over mData and reads that same list instance, so mData has to be
     * changed in place and never reassigned.
     */
    private SearchAdapter mAdapter;

    private String type;
    private int pageSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the activity's lifetime; if the launching Intent has no such extra it stays
        // null.
        type=getIntent().getStringExtra("OriginType");
        initView();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_search);
        activity_search_et= (EditText) findViewById(R.id.activity_search_et);
        activity_search_lv= (ListView) findViewById(R.id.activity_search_lv);
        mAdapter=new SearchAdapter(this,mData);
        activity_search_lv.setAdapter(mAdapter);
    }

    private void initEvent() {
        // The back arrow only finishes this screen and sets no result.
        findViewById(R.id.activity_search_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Returning false tells the framework the action was not consumed, so the keyboard's
        // default handling still runs. A search starts only from the search button.
        activity_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        findViewById(R.id.activity_search_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the search button is registered with this listener, so no other id reaches a case
        // here.
        switch (v.getId()){
            case R.id.activity_search_search:
                search();
                break;
        }
    }

    /**
     * 查询
     */
    private void search() {
        // Trimmed first, so input made only of spaces counts as empty and shows a prompt toast
        // without calling the service.
        final String s = activity_search_et.getText().toString().trim();
        if(TextUtils.isEmpty(s)){
            DialogUtil.showToast(this,"请输入内容");
        }else{
            GeneratedOrganizationService generatedOrganizationService=new GeneratedOrganizationService();
            // The fixed arguments "0" and "20" are sent on every call. The success handler clears
            // mData before adding, so each search replaces the list with one batch instead of
            // appending to it.
            generatedOrganizationService.postGetSearchList("0", "20", s, new SimpleListResultServiceCallBack<SearchResult>() {
                @Override
                public void onSuccess(List<SearchResult> t) {
                    // A null result makes addAll throw after the clear. That is logged, and the
                    // adapter is not notified.
                    try {
                        mData.clear();
                        mData.addAll(t);
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        LogUtil.e("",e);
                    }
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    // The server's display message is shown as a toast, and the list keeps the
                    // rows it already had.
                    DialogUtil.showToast(SearchActivity.this,showMessage);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the search screen when a screen started for result with request code 20002
        // returns RESULT_OK. Any other result is only passed to the superclass.
        if (requestCode == 20002 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * An inner class, not static, so the row click handlers can call the enclosing activity's
     * startActivity and reach SearchActivity.this.
     */
    class SearchAdapter extends CommonAdapter<SearchResult> {

        private Context mContext;

        public SearchAdapter(Context context, List<SearchResult> list) {
            super(context, list, R.layout.adapter_search_list_item);
            this.mContext = context;
        }

        @Override
        public View convert(ViewHolder viewHolder, final SearchResult team, int position) {
            // A null entry is left unbound, and the recycled row view is returned as it is.
            if (team != null) {
                try {
                    // The image loads with the application context rather than the row's context.
                    PicassoUtils.load(MyApplication.getmContext(),team.getImg_url(), (ImageView) viewHolder.get(R.id.adapter_search_list_item_iv));
                    ((TextView) viewHolder.get(R.id.adapter_search_list_item_tv1)).setText("名    称：" + team.getName());
                    // An empty type clears the type label.
                    if(!TextUtils.isEmpty(team.getType())) {
                        // Any type other than "book", "course" and "inst" gets the last label, so
                        // "x_course" and "a_course" rows show it too.
                        if("book".equals(team.getType())){
                            ((TextView) viewHolder.get(R.id.adapter_search_list_item_tv2)).setText("类型："+"图书");
                        }else if("course".equals(team.getType())){
                            ((TextView) viewHolder.get(R.id.adapter_search_list_item_tv2)).setText("类型："+"课程");
                        }else if("inst".equals(team.getType())){
                            ((TextView) viewHolder.get(R.id.adapter_search_list_item_tv2)).setText("类型："+"场馆");
                        }else {
                            ((TextView) viewHolder.get(R.id.adapter_search_list_item_tv2)).setText("类型："+"活动");
                        }
                    } else {
                        ((TextView) viewHolder.get(R.id.adapter_search_list_item_tv2)).setText("");
                    }
                    // A new listener is set on every bind and replaces the one left from the row's
                    // previous item, so the captured team always matches the row on screen.
                    viewHolder.get(R.id.adapter_search_list_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only "book", "course", "x_course", "a_course" and "inst" open a
                            // screen. Any other type does nothing on tap.
                            if(!TextUtils.isEmpty(team.getType())) {
                                if("book".equals(team.getType())) {
                                    Book book = new Book();
                                    // Only the id is filled in. BookDetailActivity receives this
                                    // partial Book under the "BOOK" key.
                                    book.setId(team.getId());
                                    Intent intent = new Intent(mContext, BookDetailActivity.class);
                                    intent.putExtra("BOOK", book);
                                    startActivity(intent);
                                }else if("course".equals(team.getType())) {
                                    Intent intent = new Intent(mContext, CourseDetailActivity.class);
                                    // The course, active-course and institution screens all get
                                    // the id as a string through String.valueOf.
                                    intent.putExtra(CourseDetailActivity.COURSE_ID, String.valueOf(team.getId()));
                                    startActivity(intent);
                                }else if("x_course".equals(team.getType())) {
                                    Intent intent = new Intent(mContext, ActiveCourseDetailActivity.class);
                                    intent.putExtra("ActiveCourseId", String.valueOf(team.getId()));
                                    // The two active-course types share one screen and differ only
                                    // in "CourseType": "offline" for x_course and "active" for
                                    // a_course. mContext is the SearchActivity passed in initView,
                                    // so mContext.startActivity launches from the same activity as
                                    // the plain startActivity calls.
                                    intent.putExtra("CourseType", "offline");
                                    mContext.startActivity(intent);
                                }else if("a_course".equals(team.getType())) {
                                    Intent intent = new Intent(mContext, ActiveCourseDetailActivity.class);
                                    intent.putExtra("ActiveCourseId",String.valueOf(team.getId()));
                                    intent.putExtra("CourseType", "active");
                                    mContext.startActivity(intent);
                                }else if("inst".equals(team.getType())){
                                    Intent intent = new Intent(mContext, OrganizationIntroductionActivity.class);
                                    intent.putExtra("inst_id",String.valueOf(team.getId()));
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e("",e);
                }
            }
            return viewHolder.convertView;
        }

        /**
         * Sends the result's id as the second argument and empty strings for the other fields. The
         * progress dialog opens in onStart and is closed on both success and failure.
         */
        private void watch(SearchResult organization) {
            try {
                GeneratedOrganizationService generatedOrganizationService=new GeneratedOrganizationService();
                generatedOrganizationService.postInsertParentInstitutionInfo("",String.valueOf(organization.getId()),"","","","","",new SimpleServiceCallBack<Object>() {
                    @Override
                    public void onStart() {
                        DialogUtil.showProgressDialog(SearchActivity.this, "请稍等...", false, true);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        DialogUtil.closeProgressDialog();
                        DialogUtil.showToast(SearchActivity.this, "已关注该场馆");
                    }

                    @Override
                    public void onFailed(int responseCode, String showMessage, String detailMessage) {
                        DialogUtil.closeProgressDialog();
                        DialogUtil.showToast(SearchActivity.this, showMessage);
                        // After the toast, the failure message goes to ActivityHelper, which may
                        // send the user to the login screen.
                        ActivityHelper.goToLoginActivityIfNecessary(SearchActivity.this, showMessage);
                    }
                });
            } catch (Exception e) {
                LogUtil.e("",e);
            }
        }
    }

}
