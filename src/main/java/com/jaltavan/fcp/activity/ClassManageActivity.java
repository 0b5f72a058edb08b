/*
 * Shows a class page for the organization saved in preferences. One request fetches a ClassResult,
 * and its task list, first student record and article list fill a header block and the main list.
 * onCreate reads organizationType from the intent before building views, because the header labels
 * depend on it, then wires clicks, then sends the request. Both adapters wrap the mData and tasks
 * lists that the activity owns, so refreshView refills those lists in place and notifies the
 * adapters. Item clicks read from the same lists to open the next screen.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Article;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.bean.StudentRecord;
import com.jaltavan.fcp.bean.Task;
import com.jaltavan.fcp.bean.result.ClassResult;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.service.GeneratedClassService;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

public class ClassManageActivity extends BaseFragmentActivity implements View.OnClickListener
{

    private ListView                activity_class_manager_lv;
    private View                    headerView;
    private ListView                activity_class_manage_xszy_lv;
    private TextView                activity_class_manage_xsjl_tv1;
    private TextView                activity_class_manage_xsjl_tv2;
    private ClassManageAdapter      mAdapter;
    private ClassManageXSZYAdapter  classManageXSZYAdapter;
    /**
     * Backing list that mAdapter holds by reference; it must be refilled in place with clear and
     * addAll, not replaced, or the adapter would keep showing the old list.
     */
    private List<Article>           mData  = new ArrayList<Article>();
    /**
     * Backing list of classManageXSZYAdapter, kept under the same in-place rule as mData.
     */
    private List<Task>              tasks  = new ArrayList<Task>();
    /**
     * Taken from the intent extra and defaults to 0; only the value 1 picks the first set of
     * header labels, and every other value picks the second.
     */
    private int                     organizationType;
    private TextView                activity_class_manager_xszy_tv;
    private TextView                activity_class_manager_xsjl_tv;
    private TextView                activity_class_manager_xyhd_tv;
    /**
     * Holds the latest server reply; it stays null until onSuccess runs.
     */
    private ClassResult mClassResult;
    /**
     * The first entry of the reply's student record list, shown in the two header text views.
     */
    private StudentRecord studentRecord;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must be read before initView, since initHeaderView picks its label texts from it.
        organizationType = getIntent().getIntExtra("organizationType", 0);
        // initEvent looks up views that initView creates, and initData runs last so that its
        // callbacks find the adapters already in place.
        initView();
        initEvent();
        initData();
    }

    private void initView()
    {
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_class_manage);
        ((TextView) findViewById(R.id.layout_daohanglan_title))
                .setText("班级管理");
        activity_class_manager_lv = (ListView) findViewById(R.id.activity_class_manager_lv);
        mAdapter = new ClassManageAdapter(this, mData);
        activity_class_manager_lv.setAdapter(mAdapter);
        initHeaderView();
    }

    private void initHeaderView()
    {
        // The header is inflated without a parent and is attached to the main list at the end of
        // this method, after its own list and labels are set up.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_class_manage_header, null);
        activity_class_manage_xszy_lv = (ListView) headerView.findViewById(R.id.activity_class_manage_xszy_lv);
        classManageXSZYAdapter = new ClassManageXSZYAdapter(this, tasks);
        activity_class_manage_xszy_lv.setAdapter(classManageXSZYAdapter);
        activity_class_manage_xsjl_tv1 = (TextView) headerView.findViewById(R.id.activity_class_manage_xsjl_tv1);
        activity_class_manage_xsjl_tv2 = (TextView) headerView.findViewById(R.id.activity_class_manage_xsjl_tv2);
        activity_class_manager_xszy_tv = (TextView) headerView.findViewById(R.id.activity_class_manager_xszy_tv);
        activity_class_manager_xsjl_tv = (TextView) headerView.findViewById(R.id.activity_class_manager_xsjl_tv);
        activity_class_manager_xyhd_tv = (TextView) headerView.findViewById(R.id.activity_class_manager_xyhd_tv);
        if (organizationType == 1)
        {
            activity_class_manager_xszy_tv.setText("学员作业");
            activity_class_manager_xsjl_tv.setText("学员记录");
            activity_class_manager_xyhd_tv.setText("活动展示");
        }
        else
        {
            activity_class_manager_xszy_tv.setText("学生作业");
            activity_class_manager_xsjl_tv.setText("学生记录");
            activity_class_manager_xyhd_tv.setText("校园活动");
        }
        
        // Adding the header shifts every article row in the main list down by one position, which
        // the main list's click handler undoes.
        activity_class_manager_lv.addHeaderView(headerView);
    }

    private void initEvent()
    {
        findViewById(R.id.layout_daohanglan_fanhui)
                .setOnClickListener(this);
        // Tapping the first article gives position 1 and index 0. Tapping the header gives index
        // -1, so mData.get throws, and the exception is caught and logged, so nothing opens.
        activity_class_manager_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                try
                {
                    // position 0 is the header view
                    Article article = mData.get(position - 1);
                    Intent intent = new Intent(ClassManageActivity.this, ArticleDetailActivity.class);
                    // The article id is sent as a String, so the receiving screen reads the
                    // ARTICLE_ID extra as text.
                    intent.putExtra("ARTICLE_ID", String.valueOf(article.getId()));
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    LogUtil.e("", e);
                }
            }
        });
        // The task list has no header, so its positions index tasks directly.
        activity_class_manage_xszy_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                try
                {
                    Task task = tasks.get(position);
                    Intent intent = new Intent(ClassManageActivity.this, FinishTaskActivity.class);
                    // The whole Task object travels in the intent under the key TASK.
                    intent.putExtra("TASK", task);
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    LogUtil.e("", e);
                }
            }
        });
        // The two "more" links open their full list screens with no extras.
        headerView.findViewById(R.id.activity_class_manage_xszy_more)
                .setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        startActivity(new Intent(ClassManageActivity.this, StudentTaskActivity.class));
                    }
                });
        headerView.findViewById(R.id.activity_class_manage_xsjl_more)
        .setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(ClassManageActivity.this, StudentRecordActivity.class));
            }
        });

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // The title bar's back control closes this screen.
        case R.id.layout_daohanglan_fanhui:
            finish();
            break;
        default:
            break;
        }
    }

    private void initData()
    {
        try
        {
            // If no organization was saved and this returns null, getId throws, and the outer
            // catch logs it, so no request is sent.
            Organization organization = PreferenceHelper.getChoosedOrganization(this);
            GeneratedClassService service = new GeneratedClassService();
            service.postGetClassSomeInfo(String.valueOf(organization.getId()), "", "", new SimpleServiceCallBack<ClassResult>()
            {

                @Override
                public void onStart()
                {
                    // The progress dialog opens when the request starts and is closed in both
                    // onSuccess and onFailed.
                    showProgressDialog(ClassManageActivity.this, "请稍后...", false, true);
                }

                @Override
                public void onSuccess(ClassResult o)
                {
                    closeProgressDialog();
                    mClassResult = o;
                    // refreshView runs only after the reply is stored in mClassResult, because it
                    // reads everything from that field.
                    refreshView();
                }

                @Override
                public void onFailed(int responseCode, String showMessage,
                        String detailMessage)
                {
                    closeProgressDialog();
                    DialogUtil.showToast(ClassManageActivity.this, showMessage);
                    // After the toast, the server's message also decides whether to send the user
                    // to the login screen.
                    ActivityHelper.goToLoginActivityIfNecessary(ClassManageActivity.this, showMessage);
                }

            });
        }
        catch (Exception e)
        {
            LogUtil.e("", e);
        }
    }

    /**
     * Each of the three sections is updated only when its list is present and non-empty. An empty
     * or missing list leaves whatever was shown before, rather than clearing it.
     */
    private void refreshView()
    {
        try
        {
            if (mClassResult != null)
            {
                LogUtil.d("mClassResult == null");
                if (mClassResult.getTaskInfoList() != null && mClassResult.getTaskInfoList().size() > 0)
                {
                    tasks.clear();
                    tasks.addAll(mClassResult.getTaskInfoList());
                    classManageXSZYAdapter.notifyDataSetChanged();
                }
                if (mClassResult.getStudentRecordList() != null && mClassResult.getStudentRecordList().size() > 0)
                {
                    // Only index 0 is used, so a reply with three records shows just the first.
                    studentRecord = mClassResult.getStudentRecordList().get(0);
                    if (studentRecord != null)
                    {
                        // The header line is the record date as yyyy-MM-dd, then three spaces,
                        // then the attendance name.
                        activity_class_manage_xsjl_tv1.setText(TimeUtils.format("yyyy-MM-dd", studentRecord.getCreate_time()) + "   " + studentRecord.getAttendance_name());
                        activity_class_manage_xsjl_tv2.setText(studentRecord.getTitle());
                    }
                }
                if (mClassResult.getArticleList() != null && mClassResult.getArticleList().size() > 0)
                {
                    mData.clear();
                    mData.addAll(mClassResult.getArticleList());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        catch (Exception e)
        {
            LogUtil.e("", e);
        }
    }

    /**
     * Binds Article rows for the main list through CommonAdapter, which supplies a ViewHolder with
     * the row layout given here.
     */
    class ClassManageAdapter extends CommonAdapter<Article>
    {

        private Context mContext;

        public ClassManageAdapter(Context context, List<Article> list)
        {
            super(context, list, R.layout.adapter_class_manage_item);
            mContext = context;
        }

        @Override
        public View convert(ViewHolder viewHolder, Article item, int position)
        {
            // A null item returns the row untouched, so a recycled view keeps its previous text.
            if (item == null) { return viewHolder.convertView; }
            try
            {
                TextView tv1 = (TextView) viewHolder.get(R.id.adapter_class_manage_item_tv1);
                tv1.setText(item.getArticle_title());
                TextView tv2 = (TextView) viewHolder.get(R.id.adapter_class_manage_item_tv2);
                // The creator name is followed directly by the date, with no separator between
                // them.
                tv2.setText(item.getCreate_user_name() + TimeUtils.format("yyyy-MM-dd", item.getCreate_time()));
            }
            catch (Exception e)
            {
                LogUtil.e("", e);
            }
            return viewHolder.convertView;
        }

    }

    /**
     * Binds Task rows for the list inside the header, in the same way as ClassManageAdapter.
     */
    class ClassManageXSZYAdapter extends CommonAdapter<Task>
    {

        @SuppressWarnings("unused")
        private Context mContext;

        public ClassManageXSZYAdapter(Context context, List<Task> list)
        {
            super(context, list, R.layout.adapter_class_manage_xszy_item);
            mContext = context;
        }

        @Override
        public View convert(ViewHolder viewHolder, Task item, int position)
        {
            // A null item returns the row untouched, as in ClassManageAdapter.
            if (item == null) { return viewHolder.convertView; }
            try
            {
                TextView tv1 = (TextView) viewHolder.get(R.id.adapter_class_manage_xszy_item_tv1);
                tv1.setText(item.getTask_content());
                TextView tv2 = (TextView) viewHolder.get(R.id.adapter_class_manage_xszy_item_tv2);
                // The second line is the teacher name, three spaces, then the task date as
                // yyyy-MM-dd.
                tv2.setText(item.getTeacher_name() + "   " + TimeUtils.format("yyyy-MM-dd", item.getTask_time()));
            }
            catch (Exception e)
            {
                LogUtil.e("", e);
            }
            return viewHolder.convertView;
        }

    }
}
