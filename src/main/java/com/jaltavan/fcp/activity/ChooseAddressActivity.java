/*
 * Shows the user's saved delivery addresses in a list and returns the tapped one to the caller as
 * a result. onCreate builds the views, wires the listeners and then loads the list from
 * GeneratedAddressService. Each successful load replaces mData and refreshes the adapter. Rows
 * offer delete, which calls the server and then drops the row, and edit, which opens
 * CreateOrEditAddressActivity just as the add button does. Both start that screen with request
 * code 1006, and a RESULT_OK return from either reloads the whole list.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Address;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedAddressService;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

/**
 * 选择收货地址Activity
 *
 */
public class ChooseAddressActivity extends BaseActivity {

    /**
     * Request code for callers that start this screen for a result; they read the chosen Address
     * from the result extra named by DATA.
     */
    public static final int REQUEST_CODE = 1005;
    public static final String DATA = "DATA";

    private ListView activity_choose_address_lv;
    /**
     * Backing list handed to the adapter. It changes only when a load replaces its contents or a
     * delete removes one address, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<Address> mData = new ArrayList<>();
    private ChooseAddressAdapter mAdapter;
    private ImageView rightIV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        // initView must run first: initEvent attaches listeners to views that initView sets up,
        // and initData refreshes mAdapter, which initView creates.
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_choose_address);

        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("选择收货地址");

        rightIV = (ImageView) findViewById(R.id.layout_daohanglan_right_iv);
        rightIV.setVisibility(View.VISIBLE);
        rightIV.setImageDrawable(getResources().getDrawable(R.drawable.pic_jiahao));

        activity_choose_address_lv = (ListView) findViewById(R.id.activity_choose_address_lv);
        mAdapter = new ChooseAddressAdapter(this, mData);
        activity_choose_address_lv.setAdapter(mAdapter);

    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChooseAddressActivity.this, CreateOrEditAddressActivity.class);
                // Uses the same 1006 code as editAddress, so onActivityResult cannot tell a create
                // from an edit and reloads in both cases.
                startActivityForResult(intent, 1006);
            }
        });
        activity_choose_address_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    Address address = mData.get(i);
                    // The launching intent is reused as the result, so the caller gets back any
                    // extras it sent, along with the chosen address.
                    Intent data = getIntent();
                    data.putExtra(DATA, address);
                    setResult(RESULT_OK, data);
                    finish();
                } catch (Exception e) {
                    LogUtil.e("", e);
                }
            }
        });
    }

    private void initData() {
        GeneratedAddressService addressService = new GeneratedAddressService();
        addressService.postGetUserAddressList(new SimpleListResultServiceCallBack<Address>() {
            @Override
            public void onStart() {
                showProgressDialog(ChooseAddressActivity.this, "请稍后...", false, true);
            }

            @Override
            public void onSuccess(List<Address> t) {
                closeProgressDialog();
                try {
                    // Clearing before adding makes a reload replace the rows instead of appending.
                    // For example, three saved addresses reloaded after an add become four rows,
                    // not seven.
                    mData.clear();
                    mData.addAll(t);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.e("", e);
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog();
                DialogUtil.showToast(ChooseAddressActivity.this, showMessage);
                ActivityHelper.goToLoginActivityIfNecessary(ChooseAddressActivity.this, showMessage);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the create or edit screen triggers a reload; backing out of
        // it leaves the current list as it is.
        if (resultCode == RESULT_OK && requestCode == 1006) {
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    class ChooseAddressAdapter extends CommonAdapter<Address> {

        private Context mContext;

        public ChooseAddressAdapter(Context mContext, List<Address> list) {
            super(mContext, list, R.layout.adapter_choose_address_list_item);
            this.mContext = mContext;
        }

        @Override
        public View convert(ViewHolder holder, Address team, int position) {
            // A null item returns the row view untouched, so it may still show whatever it held
            // before.
            if (team == null) {
                return holder.convertView;
            }

            // Any error while binding is logged, and the row is returned part-filled instead of
            // failing the whole list.
            try {
                TextView tv1 = (TextView) holder.get(R.id.adapter_choose_address_list_item_tv1);
                tv1.setText("收货人：" + team.getRecipient_man());
                TextView tv2 = (TextView) holder.get(R.id.adapter_choose_address_list_item_tv2);
                tv2.setText("电话：" + team.getPhone_num());
                TextView tv3 = (TextView) holder.get(R.id.adapter_choose_address_list_item_tv3);
                tv3.setText("" + team.getAddressForShow());

                View tv4 = holder.get(R.id.adapter_choose_address_list_item_tv4);
                // setOnClickListener replaces any earlier listener, so a reused row view acts on
                // the address it is now bound to.
                tv4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteAddress(team);
                    }
                });

                View tv5 = holder.get(R.id.adapter_choose_address_list_item_tv5);
                tv5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editAddress(team);
                    }
                });
            } catch (Exception e) {
                LogUtil.e("", e);
            }
            return holder.convertView;
        }
    }

    /**
     * Deletes on the server by the address id, sent as a string. Only after the server confirms
     * does it remove that same object from mData and redraw; on failure the list is left
     * unchanged.
     */
    private void deleteAddress(final Address address) {
        GeneratedAddressService addressService = new GeneratedAddressService();
        addressService.postDeleteUserAddress(String.valueOf(address.getId()), new SimpleServiceCallBack<Object>() {
            @Override
            public void onStart() {
                showProgressDialog(ChooseAddressActivity.this, "请稍后...", false, true);
            }

            @Override
            public void onSuccess(Object o) {
                closeProgressDialog();
                mData.remove(address);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog();
                DialogUtil.showToast(ChooseAddressActivity.this, showMessage);
                ActivityHelper.goToLoginActivityIfNecessary(ChooseAddressActivity.this, showMessage);
            }
        });
    }

    private void editAddress(Address address) {
        Intent intent = new Intent(this, CreateOrEditAddressActivity.class);
        // Unlike the add button, which sends no extras, this passes INTENT set to 1 together with
        // the address to edit under ADDRESS.
        intent.putExtra("INTENT", 1);
        intent.putExtra("ADDRESS", address);
        startActivityForResult(intent, 1006);
    }

}
