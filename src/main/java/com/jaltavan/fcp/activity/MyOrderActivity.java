/*
 * Shows the user's orders in five tabs (all, awaiting payment, delivery, receipt and evaluation),
 * each a MyOrderFragment1 page in a CustomViewPager tied to a SmartTabLayout. Each fragment is
 * built around one of five order-list fields, which the activity later refills in place. Loading
 * is a strict chain started by initAllData, which requests status "" and then calls the requests
 * for "0", "2", "3" and "4" in turn. Each step moves to the next one whether it succeeds or fails,
 * and only the last step notifies the pager adapter. The STATUS intent extra chooses the tab that
 * is selected first.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.adapter.MyOrderListAdapter;
import com.jaltavan.fcp.base.OrderConstant;
import com.jaltavan.fcp.bean.Order;
import com.jaltavan.fcp.fragment.MyOrderFragment1;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedOrderService;
import com.jaltavan.fcp.view.CustomViewPager;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

public class MyOrderActivity extends BaseFragmentActivity implements View.OnClickListener {
    private SmartTabLayout smartTabLayout;
    private CustomViewPager vp;
    private FragmentPagerItemAdapter adapter;

    /**
     * Intent extra key read in onCreate; addFragment also uses it as the Bundle key for a
     * fragment's status.
     */
    public static final String STATUS="STATUS";
    private String status;

    private MyOrderListAdapter mAdapter;
    /**
     * Fragments in tab order, parallel to mTitles and to the status list used for the initial tab
     * at the end of initView.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * These five lists are passed by reference to their fragments in initView. They are refilled
     * with clear/addAll rather than reassigned so the references the fragments hold stay current.
     */
    private List<Order> mAllOrder = new ArrayList<>();
    private List<Order> mNotPayOrder = new ArrayList<>();
    private List<Order> mNotDeliverOrder = new ArrayList<>();
    private List<Order> mNotReceiveOrder = new ArrayList<>();
    private List<Order> mNotEvalutionOrder = new ArrayList<>();

    private List<String> mTitles;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status extra picks the tab the screen opens on (see initView).
        status=getIntent().getStringExtra(STATUS);
        LogUtil.d("MyOrderActivity,status:"+status);
        initView(); //initView 要放在initData前面
        initEvent();
    }

    /**
     * Starts the load chain: shows the progress dialog, fetches all orders with an empty status,
     * then hands off to initNotPayOrder on success or failure.
     */
    private void initAllData() {
        showProgressDialog(this,"请稍后。。。",false,false);
        GeneratedOrderService service=new GeneratedOrderService();
        service.postGetOrderInfoList("",new SimpleListResultServiceCallBack<Order>(){

            @Override
            public void onSuccess(List<Order> alist) {
                // Every list field is initialised at declaration and never reassigned, so this
                // check always passes.
                if(mAllOrder!=null){
                    mAllOrder.clear();
                    mAllOrder.addAll(alist);
                    com.jaltavan.fcp.utils.LogUtil.e("myorderactivity all",mAllOrder.toString());
                }
                closeProgressDialog();
                initNotPayOrder();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, String errorDetails) {
                closeProgressDialog();
                DialogUtil.showToast(MyOrderActivity.this,errorMsg);
                ActivityHelper.goToLoginActivityIfNecessary(MyOrderActivity.this,errorMsg);
                // A failed step still continues the chain, so one failing status does not stop the
                // later requests; each failure shows its own toast.
                initNotPayOrder();
            }
        });
    }

    private void initNotPayOrder() {
        GeneratedOrderService service=new GeneratedOrderService();
        // Status "0" fills mNotPayOrder, the list given to the 待付款 tab.
        service.postGetOrderInfoList("0",new SimpleListResultServiceCallBack<Order>(){
            @Override
            public void onSuccess(List<Order> alist) {
                if(mNotPayOrder!=null){
                    mNotPayOrder.clear();
                    mNotPayOrder.addAll(alist);
                    com.jaltavan.fcp.utils.LogUtil.e("myorderactivity  notpay",mNotPayOrder.toString());
                }
                initNotDeliverOrder();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, String errorDetails) {
                DialogUtil.showToast(MyOrderActivity.this,errorMsg);
                ActivityHelper.goToLoginActivityIfNecessary(MyOrderActivity.this,errorMsg);
                initNotDeliverOrder();
            }
        });
    }

    private void initNotDeliverOrder() {
        GeneratedOrderService service=new GeneratedOrderService();
        // Status "2" fills mNotDeliverOrder, shown in the 待发货 tab.
        service.postGetOrderInfoList("2",new SimpleListResultServiceCallBack<Order>(){
            @Override
            public void onSuccess(List<Order> alist) {
                if(mNotDeliverOrder!=null){
                    mNotDeliverOrder.clear();
                    mNotDeliverOrder.addAll(alist);
                    com.jaltavan.fcp.utils.LogUtil.e("myorderactivity  notdeliver",mNotDeliverOrder.toString());
                }
                initNotReceiveOrder();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, String errorDetails) {
                DialogUtil.showToast(MyOrderActivity.this,errorMsg);
                ActivityHelper.goToLoginActivityIfNecessary(MyOrderActivity.this,errorMsg);
                initNotReceiveOrder();
            }
        });
    }

    private void initNotReceiveOrder() {
        GeneratedOrderService service=new GeneratedOrderService();
        // Status "3" fills mNotReceiveOrder for the 待收货 tab; unlike the earlier steps, this one
        // does not log the list.
        service.postGetOrderInfoList("3",new SimpleListResultServiceCallBack<Order>(){
            @Override
            public void onSuccess(List<Order> alist) {
                if(mNotReceiveOrder!=null){
                    mNotReceiveOrder.clear();
                    mNotReceiveOrder.addAll(alist);
                }
                initNotEvalutionOrder();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, String errorDetails) {
                DialogUtil.showToast(MyOrderActivity.this,errorMsg);
                ActivityHelper.goToLoginActivityIfNecessary(MyOrderActivity.this,errorMsg);
                initNotEvalutionOrder();
            }
        });
    }

    private void initNotEvalutionOrder() {
        GeneratedOrderService service=new GeneratedOrderService();
        // Last step of the chain, with status "4" for the 待评价 tab.
        service.postGetOrderInfoList("4",new SimpleListResultServiceCallBack<Order>(){
            @Override
            public void onSuccess(List<Order> alist) {
                if(mNotEvalutionOrder!=null){
                    mNotEvalutionOrder.clear();
                    mNotEvalutionOrder.addAll(alist);
                }
                // This is the only place the pager adapter is notified, so the four earlier lists
                // reach the UI here. If this final request fails, no refresh happens.
                mAdapter.notifyDataSetChanged();
                closeProgressDialog();
                // The completion toast appears only when the final request succeeds.
                Toast.makeText(MyOrderActivity.this,"已获取所有数据",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, String errorDetails) {
                DialogUtil.showToast(MyOrderActivity.this,errorMsg);
                ActivityHelper.goToLoginActivityIfNecessary(MyOrderActivity.this,errorMsg);
                closeProgressDialog();
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_my_order);

        ((TextView)findViewById(R.id.layout_daohanglan_title)).setText("我的订单");

        smartTabLayout = (SmartTabLayout) this.findViewById(R.id.activity_my_order_stl);
        vp = (CustomViewPager) this.findViewById(R.id.activity_my_order_vp);

        // A limit of 5 keeps all four other pages alive while one is shown, so switching tabs does
        // not recreate fragments.
        vp.setOffscreenPageLimit(5);
        vp.setPagingEnabled(true);

        // Order must match the fragments added below and the status list used for setCurrentItem.
        mTitles = new ArrayList<String>(Arrays.asList("全部", "待付款", "待发货","待收货","待评价"));
        MyOrderFragment1 myOrderAll = new MyOrderFragment1(mAllOrder, OrderConstant.STATUS_EMPTY);
        mFragments.add(myOrderAll);
        MyOrderFragment1 myNotPay = new MyOrderFragment1(mNotPayOrder, OrderConstant.STATUS_0);
        mFragments.add(myNotPay);
        MyOrderFragment1 myNotDeliver = new MyOrderFragment1(mNotDeliverOrder, OrderConstant.STATUS_2);
        mFragments.add(myNotDeliver);
        MyOrderFragment1 myNotReceive = new MyOrderFragment1(mNotReceiveOrder, OrderConstant.STATUS_3);
        mFragments.add(myNotReceive);
        MyOrderFragment1 myNotEvalution = new MyOrderFragment1(mNotEvalutionOrder, OrderConstant.STATUS_4);
        mFragments.add(myNotEvalution);


        // Runs before any request, so at this point it logs the freshly created empty lists.
        com.jaltavan.fcp.utils.LogUtil.LogLong("订单列表  ","ALL : " + mAllOrder.toString() + " NOTDONE  :" + mNotPayOrder.toString() + "DONE : "+mNotDeliverOrder.toString());

        mAdapter = new MyOrderListAdapter(this.getSupportFragmentManager(), mFragments, mTitles);
        vp.setAdapter(mAdapter);
        smartTabLayout.setViewPager(vp);
        // Example: a status equal to OrderConstant.STATUS_2 gives index 2, the 待发货 tab. A value
        // not in the list gives indexOf -1, which Math.max clamps to 0, the 全部 tab.
        vp.setCurrentItem(Math.max(0, Arrays.asList(OrderConstant.STATUS_EMPTY, OrderConstant.STATUS_0, OrderConstant.STATUS_2, OrderConstant.STATUS_3, OrderConstant.STATUS_4).indexOf(status)));
    }

    /**
     * Adds one page to a FragmentPagerItems creator, with the fragment's status carried in a
     * Bundle under the STATUS key.
     */
    private void addFragment(FragmentPagerItems.Creator creator,String title,String status){
        Bundle bundle = new Bundle();
        bundle.putString(STATUS,status);
        creator.add(title, MyOrderFragment1.class,bundle);
    }



    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Left empty; the back button uses its own anonymous listener from initEvent.
     */
    @Override
    public void onClick(View v) {

    }


}
