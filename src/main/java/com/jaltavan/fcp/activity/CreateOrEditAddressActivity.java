/*
 * A form screen that either creates a new address or updates an existing one, depending on the
 * INTENT extra. It uses the province, city and district tables and the current-selection fields
 * inherited from BaseSelectCityActivity. initData fills them, three cascading wheels change them,
 * and the submit button copies the chosen names into the region text view. save validates the
 * fields and calls the insert or update service, and on success it returns RESULT_OK and closes.
 * onCreate reads the extras first, then builds the views, wires the listeners and loads the wheel
 * data.
 */
package com.jaltavan.fcp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Address;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedAddressService;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;

import net.qingtian.dialog.DialogUtil;
import net.qingtian.wheelview.OnWheelChangedListener;
import net.qingtian.wheelview.WheelView;
import net.qingtian.wheelview.adapters.ArrayWheelAdapter;

/**
 * 创建或编辑地址
 */
public class CreateOrEditAddressActivity extends BaseSelectCityActivity implements OnWheelChangedListener {

    /**
     * Extra keys and mode values: a caller edits an address by passing INTENT_UPDATE together with
     * a Serializable Address under ADDRESS. REQUEST_CODE is not read within this class.
     */
    public static final String ADDRESS = "ADDRESS";
    public static final String INTENT = "INTENT";
    public static final int INTENT_CREATE = 0;
    public static final int INTENT_UPDATE = 1;
    public static final int REQUEST_CODE = 1006;

    private EditText activity_create_or_update_address_et1;
    private EditText activity_create_or_update_address_et2;
    private TextView activity_create_or_update_address_tv3;
    private EditText activity_create_or_update_address_et4;
    private CheckBox activity_create_or_update_address_cb5;
    /**
     * Panel that holds the three wheels; tapping the region text shows it, and the backdrop,
     * cancel and submit buttons hide it.
     */
    private View activity_create_or_update_address_city_ll;
    private WheelView activity_create_or_update_address_province;
    private WheelView activity_create_or_update_address_city;
    private WheelView activity_create_or_update_address_district;
    TextView layout_daohanglan_right;
    /**
     * Mode read from the INTENT extra; it defaults to INTENT_CREATE when the extra is missing.
     */
    private int intent;
    /**
     * Only dereferenced in update mode; in create mode it can be null.
     */
    private Address mAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading and logging the extras is wrapped, so a failing cast or conversion is only
        // logged and the screen still opens in its default mode.
        try {
            intent = getIntent().getIntExtra(INTENT, INTENT_CREATE);
            mAddress = (Address) getIntent().getSerializableExtra(ADDRESS);
            LogUtil.d("intent:" + intent);
            LogUtil.d("mAddress:" + JsonUtil.pojo2json(mAddress));
        } catch (Exception e) {
            LogUtil.e("", e);
        }

        initView();
        initEvent();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_create_or_edit_address);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("添加地址");
        layout_daohanglan_right = (TextView) findViewById(R.id.layout_daohanglan_right);
        layout_daohanglan_right.setText("保存");
        layout_daohanglan_right.setVisibility(View.VISIBLE);

        activity_create_or_update_address_et1 = (EditText) findViewById(R.id.activity_create_or_update_address_et1);
        activity_create_or_update_address_et2 = (EditText) findViewById(R.id.activity_create_or_update_address_et2);
        activity_create_or_update_address_tv3 = (TextView) findViewById(R.id.activity_create_or_update_address_tv3);
        activity_create_or_update_address_et4 = (EditText) findViewById(R.id.activity_create_or_update_address_et4);
        activity_create_or_update_address_cb5 = (CheckBox) findViewById(R.id.activity_create_or_update_address_cb5);

        activity_create_or_update_address_city_ll = findViewById(R.id.activity_create_or_update_address_city_ll);

        activity_create_or_update_address_province = (WheelView) findViewById(R.id.activity_create_or_update_address_province);
        activity_create_or_update_address_city = (WheelView) findViewById(R.id.activity_create_or_update_address_city);
        activity_create_or_update_address_district = (WheelView) findViewById(R.id.activity_create_or_update_address_district);
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout_daohanglan_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        activity_create_or_update_address_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_create_or_update_address_city_ll.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.activity_create_or_update_address_v6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_create_or_update_address_city_ll.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.activity_create_or_update_address_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_create_or_update_address_city_ll.setVisibility(View.GONE);
            }
        });
        // Submit writes the three names into the region text separated by two spaces, e.g. "A  B
        // C", and save later sends that whole string as the province field. Cancel and the
        // backdrop leave the text unchanged.
        findViewById(R.id.activity_create_or_update_address_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity_create_or_update_address_city_ll.setVisibility(View.GONE);
                activity_create_or_update_address_tv3.setText(mCurrentProviceName + "  "
                        + mCurrentCityName + "  " + mCurrentDistrictName);
            }
        });
        activity_create_or_update_address_province.addChangingListener(this);
        activity_create_or_update_address_city.addChangingListener(this);
        activity_create_or_update_address_district.addChangingListener(this);
    }

    /**
     * Cascading updates: a province change rebuilds the city wheel and, through updateAreas, the
     * district wheel. A city change rebuilds only the districts, and a district change just
     * records the selection. newValue is the new index into the current city's district array, and
     * the zip code is then looked up by district name.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == activity_create_or_update_address_province) {
            updateCities();
        } else if (wheel == activity_create_or_update_address_city) {
            updateAreas();
        } else if (wheel == activity_create_or_update_address_district) {
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        }
    }

    /**
     * Fields are trimmed before the checks, so input that is only whitespace counts as empty. The
     * detail must be at least 5 characters, so a 4-character detail gets the length toast and
     * nothing is sent. isDefault is sent as "1" or "0" from the checkbox.
     */
    private void save() {
        try {
            String name = activity_create_or_update_address_et1.getText().toString().trim();
            String phoneNum = activity_create_or_update_address_et2.getText().toString().trim();
            String province = activity_create_or_update_address_tv3.getText().toString().trim();
            String detail = activity_create_or_update_address_et4.getText().toString().trim();
            String isDefault = activity_create_or_update_address_cb5.isChecked() ? "1" : "0";

            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(province) || TextUtils.isEmpty(detail)) {
                DialogUtil.showToast(this, "请填写完整");
            } else if (detail.length() < 5) {
                DialogUtil.showToast(this, "详细地址长度不够");
            } else if (intent == INTENT_CREATE) {
                // Create and update use the same callback flow. A progress dialog opens on start
                // and closes on either outcome. On success the screen sets RESULT_OK and finishes.
                // On failure it shows the error title and passes it to ActivityHelper, which
                // decides whether to send the user to login.
                new GeneratedAddressService().postInsertUserAddress(name, phoneNum, province, detail, isDefault,
                        new SimpleServiceCallBack<Object>() {
                            @Override
                            public void onStart() {
                                showProgressDialog(CreateOrEditAddressActivity.this, "请稍后...", false, true);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                closeProgressDialog();
                                DialogUtil.showToast(CreateOrEditAddressActivity.this, "添加成功");
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailed(int serviceIdentifier, String errorTitle, String errorMessage) {
                                closeProgressDialog();
                                DialogUtil.showToast(CreateOrEditAddressActivity.this, errorTitle);
                                ActivityHelper.goToLoginActivityIfNecessary(CreateOrEditAddressActivity.this, errorTitle);
                            }
                        });
            } else {
                // The update identifies the record by the passed address's id, converted to a
                // string.
                new GeneratedAddressService().postUpdateUserAddress(String.valueOf(mAddress.getId()),
                        name, phoneNum, province, detail, isDefault,
                        new SimpleServiceCallBack<Object>() {
                            @Override
                            public void onStart() {
                                showProgressDialog(CreateOrEditAddressActivity.this, "请稍后...", false, true);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                closeProgressDialog();
                                DialogUtil.showToast(CreateOrEditAddressActivity.this, "修改成功");
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailed(int serviceIdentifier, String errorTitle, String errorMessage) {
                                closeProgressDialog();
                                DialogUtil.showToast(CreateOrEditAddressActivity.this, errorTitle);
                                ActivityHelper.goToLoginActivityIfNecessary(CreateOrEditAddressActivity.this, errorTitle);
                            }
                        });
            }
        } catch (Exception e) {
            // Any exception while reading the fields or starting the request is only logged, and
            // the user sees no toast.
            LogUtil.e("", e);
        }
    }

    private void initData() {
        try {
            // Province data must load before the adapter reads mProvinceDatas. updateCities then
            // fills the city and district wheels for the first province, so all three wheels show
            // data before any user input.
            initProvinceDatas();
            activity_create_or_update_address_province.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
            // 设置可见条目数量
            activity_create_or_update_address_province.setVisibleItems(5);
            activity_create_or_update_address_city.setVisibleItems(5);
            activity_create_or_update_address_district.setVisibleItems(5);
            updateCities();
            updateAreas();

            // In update mode the form is prefilled from the passed address. The wheels still start
            // at the first province, and the region text keeps the stored string until the user
            // submits a new choice. An is_default of 1 checks the box.
            if (intent == INTENT_UPDATE) {
                activity_create_or_update_address_et1.setText(mAddress.getRecipient_man());
                activity_create_or_update_address_et2.setText(mAddress.getPhone_num());
                activity_create_or_update_address_tv3.setText(mAddress.getProvince());
                activity_create_or_update_address_et4.setText(mAddress.getDetail());
                activity_create_or_update_address_cb5.setChecked(mAddress.getIs_default() == 1);
            }
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }

    /**
     * 根据当前的省份，更新市区WheelView的信息
     */
    private void updateCities() {
        // If the province has no city list, a single empty entry is used so the wheel still has
        // one item, and the city name becomes "". Resetting the city to item 0 before updateAreas
        // keeps the index inside the new list.
        int pCurrent = activity_create_or_update_address_province.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        activity_create_or_update_address_city.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        activity_create_or_update_address_city.setCurrentItem(0);
        updateAreas();
    }

    /**
     * 根据当前的市，更新区县WheelView的信息
     */
    private void updateAreas() {
        // Reads the city list again using the province name that updateCities sets, so
        // updateCities must run first. The district wheel resets to its first item and that name
        // is recorded, while mCurrentZipCode changes only in onChanged.
        int pCurrent = activity_create_or_update_address_city.getCurrentItem();
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        mCurrentCityName = cities == null ? "" : cities[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        if (areas == null) {
            areas = new String[]{""};
        }
        activity_create_or_update_address_district.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        activity_create_or_update_address_district.setCurrentItem(0);
        mCurrentDistrictName = areas[0];
    }

}
