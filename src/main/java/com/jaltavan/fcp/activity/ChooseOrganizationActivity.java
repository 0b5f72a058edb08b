/*
 * Lists all organizations from GeneratedOrganizationService, opens the introduction screen for the
 * tapped one and records it as the chosen organization. The activity registers with the default
 * EventBus in onCreate and unregisters in onDestroy. In between it receives the CancelOrganization
 * events that its own row buttons post. Each event asks for confirmation, calls
 * GeneratedCourseService to unfollow, and on success reloads the full list through initData. The
 * first successful load also writes a flag and the organization count into the pushmessage
 * preferences.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.bean.event.CancelOrganization;
import com.jaltavan.fcp.bean.event.ChoosedOrganization;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.service.GeneratedCourseService;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择场馆Activity
 *
 */
public class ChooseOrganizationActivity extends BaseActivity {

    private List<Organization> mData = new ArrayList<>();
    private ChooseOrganizationAdapter mAdapter;
    private ListView activity_choose_organization_lv;
    /**
     * Preferences file pushmessage. It is opened in onCreate, before initData can reach it in
     * onSuccess.
     */
    private SharedPreferences sp;
    /**
     * isFirst and organizationNum only stage the values written to preferences on the first
     * successful load.
     */
    private boolean isFirst;
    private int organizationNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("pushmessage",
                Context.MODE_PRIVATE);
        // Must be registered for cancelOrganization to receive the events that the row cancel
        // buttons post.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_choose_organization);

        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("选择场馆");

        activity_choose_organization_lv = (ListView) findViewById(R.id.activity_choose_organization_lv);
        mAdapter = new ChooseOrganizationAdapter(this, mData);
        activity_choose_organization_lv.setAdapter(mAdapter);
    }
    /**
     * MAIN delivery keeps the dialog and the later initData call on the main thread, whichever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelOrganization(final CancelOrganization event){
        DialogUtil.showDialog(this, 0, "确定取消关注",
                event.getOrganazationName(), "确定",
                "取消", new DialogUtil.DialogCallback() {
                    @Override
                    protected void onCancel(
                            DialogInterface dialog) {
                        super.onCancel(dialog);
                    }

                    @Override
                    public void onOk(DialogInterface dialog) {
                        // Confirming sends the unfollow request by organization id. On success the
                        // whole list is fetched again instead of the row being removed locally; on
                        // failure the list stays as it was.
                        GeneratedCourseService generatedCourseService=new GeneratedCourseService();
                        generatedCourseService.PostGetCancleOrganization(event.getOrganizationId(), new SimpleServiceCallBack<String>() {
                            @Override
                            public void onSuccess(String payReq) {
                                initData();
                            }

                            @Override
                            public void onFailed(int responseCode, String showMessage, String detailMessage) {

                            }
                        });
                    }
                });
    }
    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        activity_choose_organization_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(ChooseOrganizationActivity.this,OrganizationIntroductionActivity.class);
                // The organization id is passed as a string under inst_id.
                intent.putExtra("inst_id",String.valueOf(mData.get(i).getId()));
                startActivity(intent);
                // Saved to preferences as well as posted as an event, so the choice persists after
                // this screen finishes.
                PreferenceHelper.setChoosedOrganization(ChooseOrganizationActivity.this,mData.get(i));
                // Home reloads its page for the chosen organization.
                ChoosedOrganization choosed = new ChoosedOrganization();
                choosed.organization = mData.get(i);
                EventBus.getDefault().post(choosed);
                // startActivity runs before finish, so the introduction screen opens as this one
                // closes.
                finish();
            }
        });
    }

    private void initData() {

        GeneratedOrganizationService generatedCourseService=new GeneratedOrganizationService();
        generatedCourseService.postGetAllInstitutionInfoList("0", "100000000","",new SimpleListResultServiceCallBack<Organization>() {
            @Override
            public void onStart() {
                showProgressDialog(ChooseOrganizationActivity.this, "请稍后",false, true);
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog();
                DialogUtil.showToast(ChooseOrganizationActivity.this, "responseCode:" + responseCode + ",responseCode" + responseCode);
            }

            @Override
            public void onSuccess(List<Organization> t) {
                closeProgressDialog();
                mData.clear();
                mData.addAll(t);
                // Runs only while isfirst is unset or false. The first successful load stores
                // isfirst as true and num as the list size: a list of 5 organizations stores num
                // 5, and a later load of 7 leaves num at 5. commit writes synchronously, before
                // the list is redrawn.
                if (!sp.getBoolean("isfirst",false)){
                    isFirst=true;
                    organizationNum=t.size();
                    SharedPreferences.Editor edit=sp.edit();
                    edit.putBoolean("isfirst",isFirst);
                    edit.putInt("num",organizationNum);
                    edit.commit();
                }

                refreshView();
            }
        });

    }

    private void refreshView() {
        // Posting through runOnUiThread makes the redraw run on the main thread even if the
        // callback does not.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it EventBus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    class ChooseOrganizationAdapter extends CommonAdapter<Organization> {

        private Context mContext;

        public ChooseOrganizationAdapter(Context mContext, List<Organization> list) {
            super(mContext, list, R.layout.adapter_choose_organization_list_item);
            this.mContext = mContext;
        }

        @Override
        public View convert(ViewHolder holder, Organization team, int position) {
            // A null item returns the row view as it was.
            if (team == null) {
                return holder.convertView;
            }
            try {
                ImageView iv = (ImageView) holder.get(R.id.adapter_choose_organization_list_item_iv);
                // Loads the image with the application context rather than this activity.
                PicassoUtils.load(MyApplication.getmContext(), team.getImg_url(), iv);

                TextView tv1 = (TextView) holder.get(R.id.adapter_choose_organization_list_item_tv1);
                tv1.setText("名    称：" + team.getInstitution_name());
                TextView tv2 = (TextView) holder.get(R.id.adapter_choose_organization_list_item_tv2);
                tv2.setText("负责人：" + team.getInstitution_header());

                View cancle = holder.get(R.id.adapter_choose_organization_cancle);
                // The final copy lets the click listener capture the organization this row is
                // bound to; setOnClickListener replaces any earlier listener on a reused view.
                final Organization organization = team;
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cancelOrganization asks to confirm, then unfollows.
                        CancelOrganization event = new CancelOrganization();
                        event.setOrganazationName(organization.getInstitution_name());
                        event.setOrganizationId(String.valueOf(organization.getId()));
                        EventBus.getDefault().post(event);
                    }
                });
            } catch (Exception e) {
                LogUtil.e("", e);
            }
            return holder.convertView;
        }
    }

}
