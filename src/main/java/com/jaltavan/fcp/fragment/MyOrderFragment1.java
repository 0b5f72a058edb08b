/*
 * Shows one status's orders in a pull-to-refresh list and handles cancelling and paying for them.
 * initData fetches the orders for the status, and refreshView flattens each order into its goods
 * rows plus one summary row for the adapter. The fragment is registered as the adapter's order
 * listener, so cancleOrder and goTOPay run when an order is acted on. Cancelling asks for
 * confirmation, calls the server, then reloads. Paying opens a reused popup, asks the server for a
 * PayReq and hands it to the WeChat SDK; a PaySuccess event from EventBus reloads the list.
 */
package com.jaltavan.fcp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.badoo.mobile.util.WeakHandler;
import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.adapter.MyOrderFragment1Adapter;
import com.jaltavan.fcp.bean.GoodInOrder;
import com.jaltavan.fcp.bean.Order;
import com.jaltavan.fcp.bean.event.OrderListEvent;
import com.jaltavan.fcp.bean.event.PaySuccess;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedOrderService;
import com.jaltavan.fcp.view.PayPopupWindow;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.views.wdl.WaterDropListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderFragment1 extends BaseFragment  implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener,MyOrderFragment1Adapter.IOrderOprationListener {
    private String status;
    private View rootView;
    /**
     * Delay in milliseconds before the list's refresh or load-more animation is stopped, whether
     * or not the request has finished.
     */
    private final int ANIMATION_TIME = 2000;
    public static final String STATUS = "STATUS";

    private WaterDropListView fragment_my_order_1_lv;
    private MyOrderFragment1Adapter adapter;
    /**
     * Message codes for the handler below: 0 stops the refresh animation, 1 stops the load-more
     * animation.
     */
    private final int STOP_REFRESH = 0;
    private final int STOP_LOAD_MORE = 1;
    /**
     * Flattened rows for the adapter. Each order with goods adds its goods (item true), then one
     * summary row (item false) that carries the order and its goods count. For example, an order
     * of 2 goods gives 3 rows; an order with no goods gives none.
     */
    private List<GoodInOrder> mdata=new ArrayList<>();

    private List<Order> mOriginData=new ArrayList<>();

    /**
     * Used when the system recreates the fragment; onCreate reads the status from the arguments.
     */
    public MyOrderFragment1() {
    }

    /**
     * Keeps the caller's list itself rather than a copy, so each refreshView clears and refills
     * the caller's list too. The status also goes into the arguments, which outlive a recreation.
     */
    public MyOrderFragment1(List<Order> orderList, String status) {
        mOriginData = orderList;
        this.status = status;
        Bundle bundle = new Bundle();
        bundle.putString(STATUS, status);
        setArguments(bundle);
    }

    /**
     * Posting delayed messages through this WeakHandler is how onRefresh and onLoadMore end their
     * animations. Returning false leaves the message unconsumed.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case STOP_REFRESH:
                    fragment_my_order_1_lv.stopRefresh();
                    break;
                case STOP_LOAD_MORE:
                    fragment_my_order_1_lv.stopLoadMore();
                    break;
            }
            return false;
        }
    });
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments; only the two-argument constructor sets them, so a fragment made with
        // the empty constructor and no setArguments call fails here.
        status = getArguments().getString(STATUS);
        // Registers for OrderListEvent and PaySuccess; onDestroy unregisters, matching this call.
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_my_order_1, null);
        // Order matters: initView creates the adapter that initEvent registers on and that
        // refreshView later notifies.
        initView();
        initEvent();
        initData();
        return rootView;
    }

    private void initView()
    {
        fragment_my_order_1_lv = (WaterDropListView) rootView
                .findViewById(R.id.fragment_my_order_1_lv);
        adapter = new MyOrderFragment1Adapter(getActivity(),mdata);
        fragment_my_order_1_lv.setAdapter(adapter);
        // Load-more is turned off, so onLoadMore only ever stops its animation.
        fragment_my_order_1_lv.setPullLoadEnable(false);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(OrderListEvent event) {
    }
    private void initEvent()
    {
        fragment_my_order_1_lv.setWaterDropListViewListener(this);
        adapter.setIOrderOprationListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Reloads from the server; the refresh animation stops after ANIMATION_TIME even if the
        // reply comes later.
        initData();
        handler.sendEmptyMessageDelayed(STOP_REFRESH, ANIMATION_TIME);
    }

    @Override
    public void onLoadMore() {
        handler.sendEmptyMessageDelayed(STOP_LOAD_MORE, ANIMATION_TIME);
    }
    private void initData(){
        // Both callbacks close this dialog, so each request ends with the dialog dismissed.
        showProgressDialog(getActivity(), "请稍后。。。", false, false);
        new GeneratedOrderService().postGetOrderInfoList(status, new SimpleListResultServiceCallBack<Order>() {
            @Override
            public void onSuccess(List<Order> t) {
                closeProgressDialog(getActivity());
                refreshView(t);
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog(getActivity());
                DialogUtil.showToast(getActivity(), showMessage);
                // The failure message also goes to ActivityHelper, which decides from it whether
                // to open the login screen.
                ActivityHelper.goToLoginActivityIfNecessary(getActivity(),showMessage);
            }
        });

    }
    private void refreshView(List<Order> data)
    {
        // A null result makes addAll throw after mOriginData was cleared. The catch logs it and
        // the adapter is not notified, so the screen keeps its old rows.
        try {
            mOriginData.clear();
            mOriginData.addAll(data);
            mdata.clear();
            for (Order order:mOriginData)
            {
                // Null orders and orders without goods add no rows at all, not even a summary row.
                if (order!=null && order.getOrderDetail()!=null && order.getOrderDetail().size()>0) {
                    List<GoodInOrder> orders=order.getOrderDetail();
                    for (GoodInOrder orderd: orders) {
                        orderd.setItem(true);
                        mdata.add(orderd);
                    }
                    // This summary row has no goods data of its own; it links back to the order
                    // and records how many goods rows came before it.
                    GoodInOrder fakeOrder=new GoodInOrder();
                    fakeOrder.setItem(false);
                    fakeOrder.setParentOrder(order);
                    fakeOrder.setParentOrderGoodNum(order.getOrderDetail().size());
                    mdata.add(fakeOrder);
                }
            }
            adapter.notifyDataSetChanged();
        }
        catch (Exception e){
            LogUtil.e("",e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void cancleOrder(final Order order) {
        // Only the confirm button sends the cancellation; the cancel button just closes the
        // dialog.
        DialogUtil.showDialog(getActivity(), 0, "确定取消该订单吗", "取消订单", "确定", "取消", new DialogUtil.DialogCallback() {
            @Override
            protected void onCancel(DialogInterface dialog) {
                super.onCancel(dialog);
            }
            @Override
            public void onOk(DialogInterface dialog) {
                showProgressDialog(getActivity(), "请稍后。。。", false, false);
                new GeneratedOrderService().postGetOrdercancleOpration(order.getCode(),"1", new SimpleServiceCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        closeProgressDialog(getActivity());
                        Toast.makeText(getActivity(), "取消订单成功", Toast.LENGTH_SHORT).show();
                        // After a successful cancel the whole list is fetched again, so the order
                        // shows its new state.
                        initData();
                    }
                    @Override
                    public void onFailed(int responseCode, String showMessage, String detailMessage) {
                        closeProgressDialog(getActivity());
                        // Failure shows no toast here; only the login check runs.
                        ActivityHelper.goToLoginActivityIfNecessary(getActivity(),showMessage);
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(PaySuccess event) {
            // Runs on the main thread and refetches the list after a payment is reported.
            initData();
    }

    /**
     * Built once on the first pay tap and reused. Its listener reads orderToPay when a choice is
     * made, so it pays the latest order and not the first one.
     */
    private PayPopupWindow pickAvatar;
    /** The order of the latest 付款 tap, the one the reused popup pays. */
    private Order orderToPay;
    @Override
    public void goTOPay(final Order order) {
        orderToPay = order;
        if (pickAvatar == null) {
            pickAvatar = new PayPopupWindow(getActivity());
            pickAvatar.setChoseListener(new PayPopupWindow.ChoseListener() {
                @Override
                public void onPickSecondChoice() {
                    payOrder(orderToPay.getCode());
                }

                @Override
                public void onPickFirstChoice() {
                    Toast.makeText(getActivity(), "暂不支持支付宝支付", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // A second tap while the popup is open does not show it again, but it still updates
        // orderToPay.
        if (!pickAvatar.isShowing()) {
            pickAvatar.showPopWin(getActivity());
        }
    }
    /**
     * Asks the server for a payment request for the order, then passes the returned PayReq to the
     * WeChat SDK.
     */
    public void payOrder(String orderId) {
        showProgressDialog(getActivity(), "调起支付中", false, false);
        new GeneratedOrderService().postGetBuyBook(orderId, "1",new SimpleServiceCallBack<PayReq>() {
            @Override
            public void onSuccess(final PayReq result) {
                // A successful call with a null body is handled like a failure: close the dialog
                // and show the retry toast.
                if (result == null) {
                    closeProgressDialog(getActivity());
                    Toast.makeText(getActivity(), "订单请求失败，请重试", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The API is created with the application context and no app id; registerApp
                    // below uses the appId from the server's PayReq before sendReq.
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(MyApplication.getmContext(), null);
                    if (!isWXAppInstalledAndSupported(msgApi)) {
                        closeProgressDialog(getActivity());
                        Toast.makeText(MyApplication.getmContext(), "未检测到微信，请安装微信", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        msgApi.registerApp(result.appId);
                        msgApi.sendReq(result);
                        // The payment result is not handled here; the list refreshes only when a
                        // PaySuccess event arrives.
                        closeProgressDialog(getActivity());
                    }
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog(getActivity());
                Toast.makeText(getActivity(), "订单请求失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 判断微信客户端是否已安装
     */
    private boolean isWXAppInstalledAndSupported(IWXAPI msgApi) {
        // The result is the SDK's isWXAppInstalled check alone.
        return msgApi.isWXAppInstalled();
    }
}
