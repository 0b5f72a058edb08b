/*
 * Book detail screen: it receives a Book through the intent, fetches the full record from the book
 * service and fills the views from it. The right navigation-bar button adds or removes the book
 * from the user's collection and then repaints through refreshView. "Add to cart" and "buy now"
 * both open one bottom dialog with a quantity picker. The intention field records which button
 * opened it, and the dialog's confirm button either posts the cart entry or starts
 * CreateOrderActivity with a one-item goods list. Service failures show the server message and may
 * redirect to login.
 */
package com.jaltavan.fcp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Book;
import com.jaltavan.fcp.bean.GoodInCreateOrderActivity;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedBookService;
import com.jaltavan.fcp.service.GeneratedCollectService;
import com.jaltavan.fcp.service.GeneratedShoppingCartService;
import com.jaltavan.fcp.utils.DisplayUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.qingtian.dialog.DialogUtil;

/**
 * 书籍详情页面
 */
public class BookDetailActivity extends BaseFragmentActivity implements OnClickListener{

	private ImageView activity_book_deatil_iv;
	private TextView activity_book_deatil_title;
	private TextView activity_book_deatil_author;
	private TextView activity_book_deatil_price;
	private TextView activity_book_deatil_buyed_user_num;
	private TextView activity_book_deatil_desc;
	private LinearLayout activity_book_detail_shop_car;

	public static final String BOOK = "BOOK";
	/**
	 * Replaced by the server copy after initData succeeds. Collect and uncollect then flip its
	 * isCollect flag locally rather than fetching again.
	 */
	private Book mBook;

	public static final int INTENTION_SHOPPING_CART = 1;//加入购物车
	public static final int INTENTION_BUY = 2;//直接购买
	/**
	 * Zero means neither purchase button has been pressed yet; the confirm switch has no case for
	 * it, so confirming does nothing.
	 */
	private int intention = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBook = (Book)getIntent().getSerializableExtra(BOOK);
		// Square thumbnail size for the dialog image: 80dp converted to pixels for the current
		// screen density. It is computed before the null check, so it is set even on the
		// early-exit path.
		mHeight = mWidth = DisplayUtil.dp2px(BookDetailActivity.this, 80);
		if(mBook==null) {
			DialogUtil.showToast(this, "传递数据错误");
			finish();
			return;
		}
		initView();
		initEvent();
		initData();
	}

	private void initData() {
		// Only the ID from the intent's Book is sent. The fields filled from the intent copy stay
		// blank until this callback calls refreshView.
		new GeneratedBookService().postGetBookDetailInfo(String.valueOf(mBook.getId()), new SimpleServiceCallBack<Book>() {
			@Override public void onSuccess(Book retBook) {
				mBook = retBook;
				refreshView();
			}
			@Override public void onFailed(int responseCode, String showMessage, String detailMessage) {
				DialogUtil.showToast(BookDetailActivity.this, showMessage);
				ActivityHelper.goToLoginActivityIfNecessary(BookDetailActivity.this, showMessage);
			}
		});
	}

	private TextView layout_daohanglan_right;
	private ImageView layout_daohanglan_right_iv;
	private void initView() {
		setContentView(R.layout.activity_book_detail);
		((TextView)findViewById(R.id.layout_daohanglan_title)).setText("书籍详情");

		layout_daohanglan_right_iv = (ImageView)findViewById(R.id.layout_daohanglan_right_iv);
		layout_daohanglan_right  = (TextView)findViewById(R.id.layout_daohanglan_right);
		layout_daohanglan_right_iv.setVisibility(View.VISIBLE);

		activity_book_deatil_iv = (ImageView) findViewById(R.id.activity_book_deatil_iv);
		activity_book_deatil_title = (TextView) findViewById(R.id.activity_book_deatil_title);
		activity_book_deatil_author = (TextView) findViewById(R.id.activity_book_deatil_author);
		activity_book_deatil_price = (TextView) findViewById(R.id.activity_book_deatil_price);
		activity_book_deatil_buyed_user_num = (TextView) findViewById(R.id.activity_book_deatil_buyed_user_num);
		activity_book_deatil_desc = (TextView) findViewById(R.id.activity_book_deatil_desc);
		activity_book_detail_shop_car = (LinearLayout)findViewById(R.id.activity_book_detail_shop_car);
	}
	private void initEvent() {
		findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {finish();}});
		layout_daohanglan_right.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				try {
					// Zero means not collected. Any other value is treated as collected, so a
					// click removes it.
					if(mBook.getIsCollect()==0) {
						collect();
					}else{
						cancelCollect();
					}
				} catch (Exception e) {
					LogUtil.e("", e);
				}
			}
		});
		findViewById(R.id.activity_book_deatil_gwc_rl).setOnClickListener(this);
		findViewById(R.id.activity_book_deatil_jrgwc).setOnClickListener(this);
		findViewById(R.id.activity_book_deatil_ljgm).setOnClickListener(this);
	}

	private void collect(){//收藏
		// The book name and its ID as a string go along with the collect request. The local flag
		// changes only after the server confirms.
		new GeneratedCollectService().postInsertCollectInfo("1", mBook.getBook_name(), String.valueOf(mBook.getId()), new SimpleServiceCallBack<Object>() {
			public void onSuccess(Object result) {
				mBook.setIsCollect(1);
				refreshView();
			}
			@Override public void onFailed(int responseCode, String showMessage, String detailMessage) {
				DialogUtil.showToast(BookDetailActivity.this, showMessage);
				ActivityHelper.goToLoginActivityIfNecessary(BookDetailActivity.this,showMessage);
			}});
	}
	private void cancelCollect(){
		new GeneratedCollectService().postDeleteCollectInfoByObjId(String.valueOf(mBook.getId()), new SimpleServiceCallBack<Object>() {
			public void onSuccess(Object result) {
				mBook.setIsCollect(0);
				refreshView();
			}

			@Override
			public void onFailed(int responseCode, String showMessage, String detailMessage) {
				DialogUtil.showToast(BookDetailActivity.this, showMessage);
				ActivityHelper.goToLoginActivityIfNecessary(BookDetailActivity.this,showMessage);
			}});
	}
	@Override public void onClick(View v) {
		switch(v.getId()){
			case R.id.activity_book_deatil_gwc_rl://购物车
				startActivity(new Intent(BookDetailActivity.this, ShoppingCartActivity.class));
				break;
			case R.id.activity_book_deatil_jrgwc://加入购物车
				intention = INTENTION_SHOPPING_CART;
				showJRGWCPopWindow();
				break;
			case R.id.activity_book_deatil_ljgm://直接购买
				intention = INTENTION_BUY;
				showJRGWCPopWindow();
				break;
			default:
				break;
		}
	}

	/**
	 * Repaints every field from mBook, including the collect label. A price of exactly 0 hides the
	 * shopping-car bar, so free books offer no purchase buttons there. Exceptions are only logged,
	 * so one missing field stops the remaining views from updating.
	 */
	private void refreshView() {
		try {
			layout_daohanglan_right.setText(mBook.getIsCollect() == 0 ? "收藏" : "已收藏");
			PicassoUtils.load(MyApplication.getmContext(), mBook.getBook_picture(), R.drawable.app_logo, activity_book_deatil_iv);
			activity_book_deatil_title.setText(mBook.getBook_name());
			activity_book_deatil_author.setText("作者：" + mBook.getBook_author());
			activity_book_deatil_price.setText(String.valueOf(mBook.getBook_price()));
			activity_book_deatil_buyed_user_num.setText(String.valueOf(mBook.getSale_num()));
			activity_book_deatil_desc.setText(mBook.getBook_introduction());
			if (mBook.getBook_price() == 0) {
				activity_book_detail_shop_car.setVisibility(View.GONE);
			} else {
				activity_book_detail_shop_car.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			LogUtil.e("", e);
		}
	}

	/**
	 * Set in onCreate; used to size the image that Picasso loads into the dialog.
	 */
	private int mWidth;
	private int mHeight;
	private Dialog filterDialog;
	private ImageView dialog_book_detail_iv;
	/**
	 * The dialog is built once and reused. A call while it is showing dismisses it; otherwise its
	 * contents are rebuilt and it is shown full width, pinned to the bottom of the screen.
	 */
	private void showJRGWCPopWindow() {
		try {
			if (filterDialog == null) {
				filterDialog = new Dialog(this, R.style.filterDialogStyle);
				filterDialog.setContentView(R.layout.dialog_book_detail);
			}
			if (filterDialog.isShowing()) {
				filterDialog.dismiss();
			} else {
				// Called before every show, so the quantity resets to 1 and the listeners capture
				// the current book and intention.
				initJRGWCPopWindow();
				WindowManager.LayoutParams params = filterDialog.getWindow().getAttributes();
				params.gravity = Gravity.BOTTOM;
				filterDialog.setCanceledOnTouchOutside(true);

				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				filterDialog.getWindow().setAttributes(params);// 设置生效
				filterDialog.show();
			}
		} catch (Exception e) {
			LogUtil.e("", e);
		}
	}
	private void initJRGWCPopWindow() {
			try {
			dialog_book_detail_iv = ((ImageView) filterDialog.findViewById(R.id.dialog_book_detail_iv));
			PicassoUtils.loadUrl(MyApplication.getmContext(),mBook.getBook_picture(), R.drawable.app_logo, mWidth, mHeight, dialog_book_detail_iv);
			((TextView)filterDialog.findViewById(R.id.dialog_book_detail_title)).setText(mBook.getBook_name());
				((TextView)filterDialog.findViewById(R.id.dialog_book_detail_price)).setText("￥:" + mBook.getBook_price());
				final TextView dialog_book_detail_number = (TextView)filterDialog.findViewById(R.id.dialog_book_detail_number);
				// Each opening of the dialog starts the quantity at 1.
				dialog_book_detail_number.setText("1");

			filterDialog.findViewById(R.id.dialog_book_detail_minus).setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {

				try {
					int num = Integer.parseInt(dialog_book_detail_number.getText().toString().trim());
					// The quantity never drops below 1: 3 becomes 2, while 1 stays 1.
					if (num > 1) {
						--num;
						dialog_book_detail_number.setText(String.valueOf(num));
					}

				} catch (Exception e) {
					LogUtil.e("", e);
			}

			}});
			filterDialog.findViewById(R.id.dialog_book_detail_plus).setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {
				try {
					int num = Integer.parseInt(dialog_book_detail_number.getText().toString().trim());
					// No upper limit; the count rises by one per click.
					++num;
					dialog_book_detail_number.setText(String.valueOf(num));

				} catch (Exception e) {
					LogUtil.e("", e);
				}
			}});
			filterDialog.findViewById(R.id.dialog_book_detail_qd).setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {
				switch (intention){
					case INTENTION_SHOPPING_CART:
						// The quantity is read again from the view at confirm time, so it reflects
						// the last minus or plus click.
						addBookIntoShoppingCart(Integer.parseInt(dialog_book_detail_number.getText().toString().trim()));
						break;
					case INTENTION_BUY:
						// The item class is a bean whose name mentions an activity. Here it
						// carries the book's ID, image, name, quantity and price as the single
						// order line.
						GoodInCreateOrderActivity goodInCreateOrderActivity = new GoodInCreateOrderActivity();
						goodInCreateOrderActivity.setId(mBook.getId());
						goodInCreateOrderActivity.setImgUrl(mBook.getBook_picture());
						goodInCreateOrderActivity.setName(mBook.getBook_name());
						goodInCreateOrderActivity.setNum(Integer.parseInt(dialog_book_detail_number.getText().toString().trim()));
						goodInCreateOrderActivity.setPrice(mBook.getBook_price());
						ArrayList<GoodInCreateOrderActivity> goods = new ArrayList<GoodInCreateOrderActivity>();
						goods.add(goodInCreateOrderActivity);

						Intent intent = new Intent(BookDetailActivity.this,CreateOrderActivity.class);
						// CreateOrderActivity reads the list under the "GOODS" key.
						intent.putExtra("GOODS",goods);
						startActivity(intent);
						break;
		}

	}});
			} catch (Exception e) {
				LogUtil.e("", e);
			}
	}

	/**
	 * 添加到购物车
	 */
	private void addBookIntoShoppingCart(int num) {
        // Request parameters use the "cart." prefix; the category is fixed to "book" for every
        // item added from this screen.
        Map<String, String> map = new HashMap<String, String>();
        map.put("cart.goods_id", String.valueOf(mBook.getId()));
        map.put("cart.goods_num", String.valueOf(num));
        map.put("cart.category", "book");
		new GeneratedShoppingCartService().postAddCart(map, new SimpleServiceCallBack<Object>() {
			@Override public void onStart() {
				showProgressDialog(BookDetailActivity.this,"请稍后...",false, true);
			}
			// A successful add opens the cart, closes the quantity dialog and finishes this
			// screen, so going back from the cart skips the book detail.
			@Override public void onSuccess(Object result) {
				closeProgressDialog();
				DialogUtil.showToast(BookDetailActivity.this, "添加到书包成功");
				startActivity(new Intent(BookDetailActivity.this, ShoppingCartActivity.class));
				if (filterDialog != null && filterDialog.isShowing()) {
					filterDialog.dismiss();
				}
				finish();
			}
			@Override public void onFailed(int responseCode, String showMessage, String detailMessage) {
				closeProgressDialog();
				DialogUtil.showToast(BookDetailActivity.this, showMessage);
				ActivityHelper.goToLoginActivityIfNecessary(BookDetailActivity.this, showMessage);
			}
		});

	}
}
