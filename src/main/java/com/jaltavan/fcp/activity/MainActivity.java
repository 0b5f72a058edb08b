/*
 * Hosts four main pages in a CustomViewPager with swiping turned off, so only the four bottom
 * buttons switch pages, and each click also marks which button is active. It is registered with
 * EventBus from onCreate until onDestroy and finishes itself when a Logout event arrives. On
 * creation it also writes the isCheck flag to preferences under "ischeck".
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.view.View;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.event.Event1;
import com.jaltavan.fcp.bean.event.Logout;
import com.jaltavan.fcp.fragment.MainFragment1;
import com.jaltavan.fcp.fragment.MainFragment3;
import com.jaltavan.fcp.fragment.MainFragment4;
import com.jaltavan.fcp.fragment.TeachApplicationFragment;
import com.jaltavan.fcp.view.CustomViewPager;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.PreferenceUtil;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
	private CustomViewPager vp;
	public View btn1;
	public View btn2;
	public View btn3;
	public View btn4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isCheck is declared further down, but field initializers run before onCreate, so this
		// always stores true.
		PreferenceUtil.setPreferenceBoolean(this,"ischeck",isCheck);
		initView();
		initEvent();
		//EventBus的注册
		EventBus.getDefault().register(this);
	}

	private void initView() {
		setContentView(R.layout.activity_main);
		vp = (CustomViewPager) findViewById(R.id.activity_main_vp);
		// With four pages, a limit of 3 keeps every page alive from any position, so switching
		// tabs does not rebuild their fragments.
		vp.setOffscreenPageLimit(3);
		// Paging is disabled so the shown page changes only through onClick, which keeps the
		// buttons' activated states in step with it.
		vp.setPagingEnabled(false);
		btn1 = findViewById(R.id.activity_main_btn1_ll);
		btn2 = findViewById(R.id.activity_main_btn2_ll);
		btn3 = findViewById(R.id.activity_main_btn3_ll);
		btn4 = findViewById(R.id.activity_main_btn4_ll);
		// The first button starts activated to match page 0, which a ViewPager shows by default.
		btn1.setActivated(true);

		// The order of these adds fixes the indices 0 to 3 that onClick selects.
		FragmentPagerItems pages = new FragmentPagerItems(this);
		pages.add(FragmentPagerItem.of("f1", MainFragment1.class));
		pages.add(FragmentPagerItem.of("f2", TeachApplicationFragment.class));
		pages.add(FragmentPagerItem.of("f3", MainFragment3.class));
		pages.add(FragmentPagerItem.of("f4", MainFragment4.class));
		vp.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
	}

	private void initEvent() {
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_main_btn1_ll:
			vp.setCurrentItem(0);

			btn1.setActivated(true);
			btn2.setActivated(false);
			btn3.setActivated(false);
			btn4.setActivated(false);
			break;
		case R.id.activity_main_btn2_ll:
			vp.setCurrentItem(1);
			btn1.setActivated(false);
			btn2.setActivated(true);
			btn3.setActivated(false);
			btn4.setActivated(false);
			break;
		case R.id.activity_main_btn3_ll:
			vp.setCurrentItem(2);
			btn1.setActivated(false);
			btn2.setActivated(false);
			btn3.setActivated(true);
			btn4.setActivated(false);
			break;
		case R.id.activity_main_btn4_ll:
			vp.setCurrentItem(3);
			btn1.setActivated(false);
			btn2.setActivated(false);
			btn3.setActivated(false);
			btn4.setActivated(true);
			break;
		default:
			break;
		}
	}
	private boolean isCheck=true;
	@Override
	public void onDestroy() {
		//EventBus的反注册
		EventBus.getDefault().unregister(this);
		super.onDestroy();

	}





	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Event1 event1){
		LogUtil.w("Event1");
	}

	/**
	 * Logout is delivered on the main thread and finishes this activity; unregistering then
	 * happens in onDestroy.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Logout logout) {
		LogUtil.w("Logout");
		finish();
	}
}
