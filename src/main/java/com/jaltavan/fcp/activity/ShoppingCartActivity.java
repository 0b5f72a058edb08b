/*
 * Loads the user's cart from the cart service and lists it with a swipe-to-delete action, then
 * turns the checked items into an order. mData is shared by reference with ShoppingCartAdapter.
 * Each path that changes the list or its selections ends in refreshView: the first load, a delete,
 * select-all and the adapter's onStatusChange callback. refreshView re-syncs the select-all box
 * and the total from the adapter. The submit button copies the checked rows into
 * GoodInCreateOrderActivity objects and passes them to CreateOrderActivity.
 */
package com.jaltavan.fcp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.adapter.ShoppingCartAdapter;
import com.jaltavan.fcp.bean.GoodInCreateOrderActivity;
import com.jaltavan.fcp.bean.GoodInShoppingCartActivity;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedShoppingCartService;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.AndroidUtil;
import com.elnovik.ptm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

public class ShoppingCartActivity extends BaseFragmentActivity implements View.OnClickListener,
        ShoppingCartAdapter.IOnSCAdapterListener{

    //数据
    private List<GoodInShoppingCartActivity> mData=new ArrayList<>();
    /**
     * This activity is passed as the adapter's listener, so the adapter can call onStatusChange
     * when row selections change.
     */
    private ShoppingCartAdapter mAdapter;

    // 控件
    private SwipeMenuListView activity_shopping_cart_lv;
    /**
     * 全选按钮
     */
    private CheckBox activity_shopping_cart_add_all;
    /**
     * 合计
     */
    private TextView activity_shopping_cart_sum;
    /**
     * 优惠
     */
    private TextView activity_shopping_cart_yh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_shopping_cart);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("我的书包");

        activity_shopping_cart_lv= (SwipeMenuListView) findViewById(R.id.activity_shopping_cart_lv);
        mAdapter=new ShoppingCartAdapter(this,mData,this);
        activity_shopping_cart_lv.setAdapter(mAdapter);

        // 设置向左滑动时的显示
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            // Every row gets the same single delete button, 60dp wide after dp2px. Its menu index
            // is 0, which the click listener below depends on.
            @Override
            public void create(SwipeMenu menu) {
                // create delete item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(R.color.color_red);
                // set item width
                openItem.setWidth(AndroidUtil.dp2px(ShoppingCartActivity.this,60));
                // set item title
                openItem.setTitle("删除");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        activity_shopping_cart_lv.setMenuCreator(creator);

        activity_shopping_cart_add_all= (CheckBox) findViewById(R.id.activity_shopping_cart_add_all);
        activity_shopping_cart_sum= (TextView) findViewById(R.id.activity_shopping_cart_sum);
        activity_shopping_cart_yh= (TextView) findViewById(R.id.activity_shopping_cart_yh);
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置条目事件
        activity_shopping_cart_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item, the delete button. The row object is looked up by
                // position and passed to delete, which later removes it by identity.
                switch (index) {
                    case 0:
                        try {
                            LogUtil.e("position:" + position);
                            delete(mData.get(position));
                        } catch (Exception e) {
                            LogUtil.e("",e);
                        }
                        break;
                }
                return false;
            }
        });
        activity_shopping_cart_add_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the toggled state when onClick runs. That state is
                // pushed to every item, and refreshView then recomputes the box from the adapter.
                boolean newChecked = activity_shopping_cart_add_all.isChecked();
                for (GoodInShoppingCartActivity good : mData) {
                    good.setSelected(newChecked);
                }
                mAdapter.notifyDataSetChanged();
                // 刷新界面
                refreshView();
            }
        });
        findViewById(R.id.activity_shopping_cart_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });
    }

    private void createOrder() {
        try{
            // Collects the checked rows. If none are checked, a toast is shown and no screen
            // opens.
            ArrayList<GoodInShoppingCartActivity> selectedGoods=new ArrayList<>();
            for(GoodInShoppingCartActivity good:mData){
                if(good.isSelected()){
                    selectedGoods.add(good);
                }
            }
            if(selectedGoods.size()<1){
                DialogUtil.showToast(this,"至少选择一个商品");
            }else {
                ArrayList<GoodInCreateOrderActivity> goods=new ArrayList<>();
                for (GoodInShoppingCartActivity goodInShoppingCartActivity : selectedGoods) {
                    GoodInCreateOrderActivity good=new GoodInCreateOrderActivity();
                    // goods_id is a string, but the order item needs a long. A non-numeric id
                    // throws, the outer catch logs it, and the order screen does not open.
                    good.setId(Long.parseLong(goodInShoppingCartActivity.getGoods_id()));
                    good.setPrice(goodInShoppingCartActivity.getPrice());
                    good.setNum(goodInShoppingCartActivity.getGoods_num());
                    good.setName(goodInShoppingCartActivity.getGoods_name());
                    good.setImgUrl(goodInShoppingCartActivity.getImg_url());
                    goods.add(good);
                }
                Intent intent=new Intent(this,CreateOrderActivity.class);
                // This putExtra overload stores the ArrayList as Serializable, so its elements are
                // serialized along with it.
                intent.putExtra("GOODS",goods);
                startActivity(intent);
            }
        }catch (Exception e){
            LogUtil.e("",e);
        }
    }

    private void delete(final GoodInShoppingCartActivity good) {
        GeneratedShoppingCartService generatedShoppingCartService=new GeneratedShoppingCartService();
        // Deletion is keyed by goods_id, and the row is removed locally only after the server
        // reports success.
        generatedShoppingCartService.postDeleteCart(good.getGoods_id(), new SimpleServiceCallBack<Object>() {
            @Override
            public void onStart() {
                showProgressDialog(ShoppingCartActivity.this,"请稍后...",false,true);
            }

            @Override
            public void onSuccess(Object o) {
                closeProgressDialog();
                try{
                    DialogUtil.showToast(ShoppingCartActivity.this,"删除成功");
                    // Removes by object rather than by swipe position, so the right row is removed
                    // even if the list changed while the request was pending.
                    mData.remove(good);
                    mAdapter.notifyDataSetChanged();
                    // 刷新界面
                    refreshView();
                }catch (Exception e){
                    LogUtil.e("",e);
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog();
                DialogUtil.showToast(ShoppingCartActivity.this,showMessage);
                ActivityHelper.goToLoginActivityIfNecessary(ShoppingCartActivity.this,showMessage);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Adapter callback that keeps the select-all box and the total in step with per-row selection.
     */
    @Override
    public void onStatusChange() {
        // 刷新界面
        refreshView();
    }

    private void initData() {
        GeneratedShoppingCartService generatedShoppingCartService=new GeneratedShoppingCartService();
        // Sends an empty string. The progress dialog opened in onStart is closed first in both
        // outcomes.
        generatedShoppingCartService.postGetCartList("", new SimpleListResultServiceCallBack<GoodInShoppingCartActivity>() {
            @Override
            public void onStart() {
                showProgressDialog(ShoppingCartActivity.this,"请稍后...",false,true);
            }

            @Override
            public void onSuccess(List<GoodInShoppingCartActivity> t) {
                closeProgressDialog();
                try {
                    // Replaces the list rather than appending, so reloading cannot duplicate rows.
                    mData.clear();
                    mData.addAll(t);
                    mAdapter.notifyDataSetChanged();
                    // 刷新界面
                    refreshView();
                } catch (Exception e) {
                    LogUtil.e("",e);
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog();
                DialogUtil.showToast(ShoppingCartActivity.this, showMessage);
                // The failure message also goes to ActivityHelper, which may send the user to the
                // login screen.
                ActivityHelper.goToLoginActivityIfNecessary(ShoppingCartActivity.this,showMessage);
            }
        });
    }

    /**
     * 刷新界面
     */
    private void refreshView() {
        // Wrapped in runOnUiThread so it works from any calling thread; on the main thread it runs
        // at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 全选按钮处理
                activity_shopping_cart_add_all.setChecked(mAdapter.isFullSelected());
                // setChecked does not fire the checkbox's OnClickListener, so the update just
                // above cannot loop back into the select-all handler.
                com.jaltavan.fcp.utils.LogUtil.e("shoppingcaractivity",String.valueOf(mAdapter.getTotalPrice()));
                // Shows whatever getTotalPrice returns, turned into text by String.valueOf with no
                // currency formatting.
                activity_shopping_cart_sum.setText(String.valueOf(mAdapter.getTotalPrice()));
            }
        });
    }
}
