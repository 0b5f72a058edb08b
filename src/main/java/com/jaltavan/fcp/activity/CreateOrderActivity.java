/*
 * Shows an order confirmation screen for goods passed in the launching intent, lets the user pick
 * a shipping address, submits the order and then starts a WeChat payment. onCreate rejects a null
 * or empty goods list, builds the views, wires the clicks, then fetches the user's addresses, and
 * the first one becomes the default mAddress. Picking another address through
 * ChooseAddressActivity replaces it. refreshView fills the header from mAddress and the price from
 * getTotal. submit posts the goods as comma-separated parameters; the order id returned goes to a
 * pay popup whose WeChat choice calls payBook, which fetches a PayReq from the server and hands it
 * to the WeChat SDK.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Address;
import com.jaltavan.fcp.bean.GoodInCreateOrderActivity;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedAddressService;
import com.jaltavan.fcp.service.GeneratedOrderService;
import com.jaltavan.fcp.utils.DisplayUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.jaltavan.fcp.view.PayPopupWindow;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.qingtian.dialog.DialogUtil;

public class CreateOrderActivity extends BaseActivity {

    /**
     * Intent extra key under which callers put a serializable ArrayList of
     * GoodInCreateOrderActivity; onCreate casts the extra to that type.
     */
    public static final String GOODS = "GOODS";

    /**
     * Payment-method popup, created on the first showPayPopup call and reused for later orders.
     */
    private PayPopupWindow pickAvatar;

    private TextView activity_create_order_tv1;

    private TextView activity_create_order_tv2;
    private TextView activity_create_order_tv3;
    private TextView activity_create_order_total_price;
    private ListView activity_create_order_lv;
    private CreateOrderAdapter mAdapter;
    private ArrayList<GoodInCreateOrderActivity> mData;
    /**
     * Thumbnail size in pixels; both values are set from 70dp in onCreate and passed to the image
     * loader by the adapter.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Shipping address; null until the address list loads or the user picks one, and submit
     * refuses to post while it is null.
     */
    private Address mAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives null here, which the next check handles.
        mData = (ArrayList<GoodInCreateOrderActivity>) getIntent().getSerializableExtra(GOODS);
        // Set before initView, because the adapter created there reads these sizes when it draws
        // rows.
        mWidth = mHeight = DisplayUtil.dp2px(this, 70);

        // Finishing and returning before initView means no views are built; the code below assumes
        // mData is non-null and non-empty.
        if (mData == null) {
            DialogUtil.showToast(this, "传递进来的物品为空");
            finish();
            return;
        }

        if (mData.size() == 0) {
            DialogUtil.showToast(this, "传递进来的物品长度为0");
            finish();
            return;
        }

        // Serialising the list for the log may throw; the catch keeps setup going.
        try {
            LogUtil.d("传递过来的数据，mData:" + JsonUtil.pojo2json(mData));
        } catch (Exception e) {
            LogUtil.e("", e);
        }
        // initView must run first because initEvent and refreshView use its views. initData is
        // asynchronous, so this refreshView shows only the total; the address appears when the
        // list arrives.
        initView();
        initEvent();
        initData();
        refreshView();
    }

    private void initView() {
        setContentView(R.layout.activity_create_order);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("订单");

        activity_create_order_tv1 = (TextView) findViewById(R.id.activity_create_order_tv1);
        activity_create_order_tv2 = (TextView) findViewById(R.id.activity_create_order_tv2);
        activity_create_order_tv3 = (TextView) findViewById(R.id.activity_create_order_tv3);
        activity_create_order_total_price = (TextView) findViewById(R.id.activity_create_order_total_price);
        activity_create_order_lv = (ListView) findViewById(R.id.activity_create_order_lv);
        mAdapter = new CreateOrderAdapter(this, mData);
        activity_create_order_lv.setAdapter(mAdapter);
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.activity_create_order_address_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateOrderActivity.this, ChooseAddressActivity.class);
                // The request code 1005 must match the one checked in onActivityResult.
                startActivityForResult(intent, 1005);
            }
        });

        findViewById(R.id.activity_create_order_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for 1005 is used. A null data intent or a "DATA" extra that is
        // not an Address throws inside the try, is logged, and leaves mAddress unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1005) {
                try {
                    Address address = (Address) data.getSerializableExtra("DATA");
                    LogUtil.d("被选择的address:" + JsonUtil.pojo2json(address));
                    mAddress = address;
                    refreshView();
                } catch (Exception e) {
                    LogUtil.e("", e);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns only whether the WeChat app is installed; no other check is made.
     */
    private boolean isWXAppInstalledAndSupported(IWXAPI iwxapi) {
        return iwxapi.isWXAppInstalled();
    }

    private void submit() {
        StringBuffer goodIds = new StringBuffer();
        StringBuffer numbers = new StringBuffer();
        StringBuffer categorys = new StringBuffer();
        StringBuffer address = new StringBuffer();

        if (mAddress != null) {
            // Province, street and detail are joined with no separator, then recipient and phone
            // follow after commas; fields "A", "B", "C", recipient "R" and phone "P" give
            // "ABC,R,P". StringBuffer appends a null field as "null", so the text is never empty
            // once mAddress is set.
            address
                    .append(mAddress.getProvince())
                    .append(mAddress.getStreet())
                    .append(mAddress.getDetail())
                    .append(",")
                    .append(mAddress.getRecipient_man())
                    .append(",")
                    .append(mAddress.getPhone_num());
        }
        // Because of the appends above, this is in effect a check that an address has been chosen.
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, "请选择邮寄地址", Toast.LENGTH_SHORT).show();
        } else {
            // Values are joined in list order with a comma between items and none after the last.
            // Ids 3 and 7 with counts 1 and 2 give ids "3,7", nums "1,2" and categorys
            // "book,book"; every item gets the literal category "book".
            for (int i = 0; i < mData.size(); i++) {
                GoodInCreateOrderActivity good = mData.get(i);
                goodIds.append(String.valueOf(good.getId()));
                numbers.append(String.valueOf(good.getNum()));
                categorys.append("book");
                if (i != mData.size() - 1) {
                    goodIds.append(",");
                    numbers.append(",");
                    categorys.append(",");
                }
            }
            // Uses the same computation as the total shown on screen.
            float totalPrice = getTotal();

            Map<String, String> map = new HashMap<String, String>();
            map.put("ids", goodIds.toString());
            map.put("nums", numbers.toString());
            map.put("categorys", categorys.toString());
            map.put("orderInfo.total_price", String.valueOf(totalPrice));
            map.put("orderInfo.addr", address.toString());

            // onStart shows a progress dialog and both outcomes close it; on success the returned
            // string is taken as the new order's id.
            new GeneratedOrderService().postInsertOrderInfo(map, new SimpleServiceCallBack<String>() {
                @Override
                public void onStart() {
                    showProgressDialog(CreateOrderActivity.this, "请稍后...", false, true);
                }

                @Override
                public void onSuccess(String orderID) {
                    closeProgressDialog();
                    DialogUtil.showToast(CreateOrderActivity.this, "订单创建成功");
                    showPayPopup(orderID);
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    closeProgressDialog();
                    DialogUtil.showToast(CreateOrderActivity.this, showMessage);
                    DialogUtil.showToast(CreateOrderActivity.this, "提交订单失败");
                    // Opens the login screen when the failure message calls for it.
                    ActivityHelper.goToLoginActivityIfNecessary(CreateOrderActivity.this, showMessage);
                }
            });
        }
    }

    /** The order submitted last, the one the reused popup pays. */
    private String orderToPay;

    /**
     * The popup and its listener are created on the first call only; the listener pays the order
     * submitted last.
     */
    private void showPayPopup(final String orderID) {
        // Stored before the null check so that the listener created on an earlier call pays this
        // newest order.
        orderToPay = orderID;
        if (pickAvatar == null) {
            pickAvatar = new PayPopupWindow(this);
            pickAvatar.setChoseListener(new PayPopupWindow.ChoseListener() {
                @Override
                public void onPickSecondChoice() {
                    //微信支付
                    payBook(orderToPay);
                }

                @Override
                public void onPickFirstChoice() {
                    //pay with Alipay
                    Toast.makeText(CreateOrderActivity.this,"暂不支持支付宝支付",Toast.LENGTH_SHORT).show();
                }
            });
        }
        // The guard keeps a popup that is already visible from being shown again.
        if (!pickAvatar.isShowing())
            pickAvatar.showPopWin(this);
    }

    /**
     * Asks the server for WeChat payment parameters for orderId, passing "1" as given, then
     * launches WeChat. The progress dialog is not cancelable and every branch closes it. This
     * method does not wait for the payment result.
     */
    public void payBook(String orderId) {
        showProgressDialog(this, "调起支付中", false, false);
        new GeneratedOrderService().postGetBuyBook(orderId, "1",new SimpleServiceCallBack<PayReq>() {

            @Override
            public void onSuccess(PayReq result) {
                // A null PayReq is treated like a failed request.
                if (result == null) {
                    closeProgressDialog();
                    Toast.makeText(CreateOrderActivity.this, "订单请求失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    // The API object is created without an app id; the id from the server response
                    // is registered just before sending.
                    IWXAPI api = WXAPIFactory.createWXAPI(CreateOrderActivity.this, null);

                    // Without WeChat installed the request is dropped after closing the dialog.
                    if (!isWXAppInstalledAndSupported(api)) {
                        closeProgressDialog();
                        Toast.makeText(CreateOrderActivity.this, "未检测到微信，请安装微信", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    com.jaltavan.fcp.utils.LogUtil.e("generatedCourseService : " + "0", "result  ： " + result.toString());

                    // Registration with the server-supplied appId comes before sendReq, which
                    // passes the PayReq to the WeChat app.
                    api.registerApp(result.appId);
                    api.sendReq(result);

                    com.jaltavan.fcp.utils.LogUtil.e("generatedCourseService : " + "0", "调起微信");
                    closeProgressDialog();

                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog();
                Toast.makeText(CreateOrderActivity.this, "订单请求失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Loads the user's saved addresses; its progress dialog is cancelable, and a failure may
     * redirect to login.
     */
    private void initData() {
        new GeneratedAddressService().postGetUserAddressList(new SimpleListResultServiceCallBack<Address>() {
            @Override
            public void onStart() {
                showProgressDialog(CreateOrderActivity.this, "请稍后...", false, true);
            }

            @Override
            public void onSuccess(List<Address> t) {
                closeProgressDialog();
                try {
                    //取第一个作为默认地址
                    if (t != null && t.size() > 0) {
                        // On an empty or null list mAddress keeps its current value.
                        mAddress = t.get(0);
                    }
                    refreshView();
                } catch (Exception e) {
                    LogUtil.e("", e);
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog();
                DialogUtil.showToast(CreateOrderActivity.this, showMessage);
                ActivityHelper.goToLoginActivityIfNecessary(CreateOrderActivity.this, showMessage);
            }
        });
    }

    /**
     * Address labels change only when mAddress is set, while the total is always redrawn; any
     * exception is logged so the screen stays open.
     */
    private void refreshView() {
        try {
            if (mAddress != null) {
                activity_create_order_tv1.setText("收货人：" + mAddress.getRecipient_man());
                activity_create_order_tv2.setText("电话：" + mAddress.getPhone_num());
                activity_create_order_tv3.setText("收货地址：" + mAddress.getAddressForShow());
            }
            activity_create_order_total_price.setText("共计：" + getTotal());
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }

    /**
     * Each step converts the running total and the item price to BigDecimal through
     * Float.toString, multiplies price by count, adds, and converts back to float. Price 12.5 with
     * count 2 gives 25.0, then price 3.1 with count 1 gives 28.1.
     */
    private float getTotal() {
        float total = 0;
        for (GoodInCreateOrderActivity good : mData) {
            BigDecimal b1 = new BigDecimal(Float.toString(total));
            BigDecimal a1 = new BigDecimal(Float.toString(good.getPrice()));
            BigDecimal a2 = new BigDecimal(Integer.toString(good.getNum()));
            BigDecimal temp = a1.multiply(a2);
            total = b1.add(temp).floatValue();
        }
        return total;
    }

    /**
     * Draws one row per good: thumbnail, name, and price times count.
     */
    class CreateOrderAdapter extends CommonAdapter<GoodInCreateOrderActivity> {
        private Context mContext;

        public CreateOrderAdapter(Context context, List<GoodInCreateOrderActivity> list) {
            super(context, list, R.layout.adapter_create_order_list_item);
            this.mContext = context;
        }

        @Override
        public View convert(ViewHolder viewHolder, GoodInCreateOrderActivity team, int position) {
            // A null item leaves the row view unchanged.
            if (team == null)
                return viewHolder.convertView;

            try {
                // The image loads at mWidth by mHeight with app_logo as the placeholder, using the
                // application context.
                PicassoUtils.loadUrl(
                        MyApplication.getmContext(),
                        team.getImgUrl(),
                        R.drawable.app_logo,
                        mWidth,
                        mHeight,
                        ((ImageView) viewHolder.get(R.id.adapter_create_order_list_item_iv)));
                ((TextView) viewHolder.get(R.id.adapter_create_order_list_item_tv1)).setText(team.getName());
                ((TextView) viewHolder.get(R.id.adapter_create_order_list_item_tv2)).setText(team.getPrice() + " * " + team.getNum());
            } catch (Exception e) {
                LogUtil.e("", e);

            }
            return viewHolder.convertView;
        }
    }
}
