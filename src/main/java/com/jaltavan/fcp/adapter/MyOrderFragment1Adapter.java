/*
 * Renders a flat list in which each GoodInOrder is either a goods line (isItem true) or a footer
 * for its parent Order. Goods lines show an 80×80 dp image, the name, the unit price and the
 * quantity. Footers show the order's goods count, its total price, and an action area chosen by
 * the order status string. Only status "0" (unpaid) shows two buttons; they pass the parent Order
 * to the IOrderOprationListener to cancel or to pay. The known other statuses show one label with
 * no click handler.
 */
package com.jaltavan.fcp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.GoodInOrder;
import com.jaltavan.fcp.bean.Order;
import com.jaltavan.fcp.utils.DisplayUtil;
import com.jaltavan.fcp.utils.LogUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;

import java.util.List;

public class MyOrderFragment1Adapter extends CommonAdapter<GoodInOrder> {
    private Context mContext;

    public MyOrderFragment1Adapter(Context context, List<GoodInOrder> datas) {
        super(context, datas, R.layout.adapter_my_order_fragment_1_list_item);
        mContext = context;
    }

    @Override
    public View convert(ViewHolder holder, final GoodInOrder goodInOrder, int position) {
        // Both sizes are 80 dp converted to pixels; they are used only for goods lines.
        int mWidth = DisplayUtil.dp2px(MyApplication.getmContext(),80f);
        int mHeight = DisplayUtil.dp2px(MyApplication.getmContext(),80f);
        // A null entry returns the row with no part shown or hidden.
        if (goodInOrder == null) {
            return holder.convertView;
        }
        try {
            // Each bind sets both sub-layouts' visibility, so exactly one of the goods part and
            // the footer part is visible.
            if (goodInOrder.isItem()) {
                holder.get(R.id.adapter_my_order_fragment_1_list_item_1_a).setVisibility(View.VISIBLE);
                holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b).setVisibility(View.GONE);
                PicassoUtils.loadUrl(MyApplication.getmContext(), goodInOrder.getImg_url(),mWidth,mHeight,
                        (ImageView) holder.get(R.id.adapter_my_order_fragment_1_list_item_a_iv));
                ((TextView) holder.get(R.id.adapter_my_order_fragment_1_list_item_a_tv1)).setText(goodInOrder.getGoods_name());
                ((TextView) holder.get(R.id.adapter_my_order_fragment_1_list_item_a_tv2)).setText("￥：" + goodInOrder.getGoods_price() + "         x" + goodInOrder.getGoods_num());
            } else {
                holder.get(R.id.adapter_my_order_fragment_1_list_item_1_a).setVisibility(View.GONE);
                holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b).setVisibility(View.VISIBLE);
                // Both action views are hidden and lose their click handlers before the status
                // check. A status other than "0" therefore leaves no cancel or pay handler from an
                // earlier bind of these views. A null or unknown status leaves both views hidden.
                holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv3).setVisibility(View.GONE);
                holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv4).setVisibility(View.GONE);
                holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv3).setOnClickListener(null);
                holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv4).setOnClickListener(null);
                ((TextView) holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv1)).setText(String.valueOf(goodInOrder.getParentOrderGoodNum()));
                ((TextView) holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv2)).setText(String.valueOf(goodInOrder.getParentOrder().getTotal_price()));
                //状态  0 未支付 1 取消  2 支付完成 3 发货 4 收货 5 完成

                if ("0".equals(goodInOrder.getParentOrder().getStatus())) {
                    // Unpaid: tv3 becomes the cancel-order button and tv4 the pay button, and each
                    // gets a handler.
                    holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv3).setVisibility(View.VISIBLE);
                    holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv4).setVisibility(View.VISIBLE);
                    ((TextView) holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv3)).setText("取消订单");
                    ((TextView) holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv4)).setText("付款");

                    holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With no listener set, the tap is ignored.
                            if (listener != null) {
                                listener.cancleOrder(goodInOrder.getParentOrder());
                            }
                        }
                    });
                    holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv4).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                // The click is logged before the order is passed on for payment.
                                LogUtil.e("orderopration pay", "click");
                                listener.goTOPay(goodInOrder.getParentOrder());
                            }
                        }
                    });
                } else if ("2".equals(goodInOrder.getParentOrder().getStatus())) {
                    // Paid: only tv4 shows, with the label "待发货" (awaiting shipment).
                    holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv3).setVisibility(View.GONE);
                    holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv4).setVisibility(View.VISIBLE);
                    ((TextView) holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv4)).setText("待发货");
                } else if ("3".equals(goodInOrder.getParentOrder().getStatus())) {
                    // Shipped: the label reads "待收货" (awaiting receipt).
                    holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv3).setVisibility(View.GONE);
                    holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv4).setVisibility(View.VISIBLE);
                    ((TextView) holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv4)).setText("待收货");
                } else if ("4".equals(goodInOrder.getParentOrder().getStatus())) {
                    // Received: the label reads "已收货".
                    holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv3).setVisibility(View.GONE);
                    holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv4).setVisibility(View.VISIBLE);
                    ((TextView) holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv4)).setText("已收货");
                } else if ("5".equals(goodInOrder.getParentOrder().getStatus())) {
                    // Finished: the label reads "已完成".
                    holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv3).setVisibility(View.GONE);
                    holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv4).setVisibility(View.VISIBLE);
                    ((TextView) holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv4)).setText("已完成");
                } else if ("1".equals(goodInOrder.getParentOrder().getStatus())) {
                    // Cancelled: the label reads "已取消".
                    holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv3).setVisibility(View.GONE);
                    holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv4).setVisibility(View.VISIBLE);
                    ((TextView) holder.get(R.id.adapter_my_order_fragment_1_list_item_1_b_tv4)).setText("已取消");
                }

            }
        } catch (Exception e) {
            // The class name is written out in full because the imported LogUtil is the app's own
            // class with the same simple name.
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }

        return holder.convertView;
    }


    /**
     * Receives the footer button actions and may be null; the click handlers check it each time
     * they run.
     */
    private IOrderOprationListener listener;

    public IOrderOprationListener getIOrderOprationListener() {
        return listener;
    }

    public void setIOrderOprationListener(IOrderOprationListener listener) {
        this.listener = listener;
    }

    /**
     * Both methods receive the whole parent Order object, even the one whose parameter is named
     * orderID.
     */
    public interface IOrderOprationListener {
        void cancleOrder(Order order);

        void goTOPay(Order orderID);
    }

}
