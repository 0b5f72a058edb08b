/*
 * Shows shopping-cart lines with a selection checkbox, image, name, quantity stepper and unit
 * price. User edits are written straight back into the GoodInShoppingCartActivity objects of the
 * list it was given. Each checkbox, minus or plus action changes the item and then calls
 * IOnSCAdapterListener.onStatusChange, after which the host can query getTotalPrice and
 * isFullSelected over the same list. Rows are recycled through a ViewHolder stored in the view's
 * tag.
 */
package com.jaltavan.fcp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.GoodInShoppingCartActivity;
import com.jaltavan.fcp.utils.DisplayUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.elnovik.ptm.utils.LogUtil;

import java.math.BigDecimal;
import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {
	private List<GoodInShoppingCartActivity> datas;
	private Context context;
	private LayoutInflater inflater;
	private IOnSCAdapterListener iOnSCAdapterListener;

	public ShoppingCartAdapter(Context context,
			List<GoodInShoppingCartActivity> shoppingCarts,
			IOnSCAdapterListener iOnSCAdapterListener) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.datas = shoppingCarts;
		this.iOnSCAdapterListener = iOnSCAdapterListener;
	}

	/**
	 * A null list counts as empty, so the list view shows no rows.
	 */
	public int getCount() {
		return (datas == null ? 0 : datas.size());
	}

	public GoodInShoppingCartActivity getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final int mWidth;
		final int mHeight;
		// Images are requested at a square 80dp size, converted to pixels for the current screen
		// density.
		mHeight = mWidth = DisplayUtil.dp2px(MyApplication.getmContext(), 80.0F);

		final ViewHolder itemView;
		if (convertView == null) {
			itemView = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_shopping_cart_list_item, null);
			itemView.sc_cb = (CheckBox) convertView
					.findViewById(R.id.adapter_shopping_cart_list_item_cb);
			itemView.sc_iv = (ImageView) convertView
					.findViewById(R.id.adapter_shopping_cart_list_item_iv);
			itemView.sc_name = (TextView) convertView
					.findViewById(R.id.adapter_shopping_cart_list_item_name);
			itemView.sc_minus = (TextView) convertView
					.findViewById(R.id.adapter_shopping_cart_list_item_minus);
			itemView.sc_number = (TextView) convertView
					.findViewById(R.id.adapter_shopping_cart_list_item_number);
			itemView.sc_plus = (TextView) convertView
					.findViewById(R.id.adapter_shopping_cart_list_item_plus);
			itemView.sc_price = (TextView) convertView
					.findViewById(R.id.adapter_shopping_cart_list_item_price);
			convertView.setTag(itemView);
		} else {
			itemView = (ViewHolder) convertView.getTag();
		}

		try {
			// Listeners from the row's previous item are removed before setChecked. Otherwise,
			// setting the checkbox on a recycled row would fire the old listener and flip the
			// selection of a different good.
			clearEvent(itemView);
			final GoodInShoppingCartActivity good = datas.get(position);
			itemView.sc_cb.setChecked(good.isSelected());
			PicassoUtils.loadUrl(MyApplication.getmContext(),
					good.getImg_url(), mWidth, mHeight, itemView.sc_iv);
			itemView.sc_name.setText(good.getGoods_name());
			itemView.sc_number.setText(String.valueOf(good.getGoods_num()));
			itemView.sc_price.setText(String.valueOf(good.getPrice()));
			// Handlers are attached only after the views show the new item's values, so binding
			// itself triggers no callbacks.
			initEvent(itemView, good, position);
		} catch (Exception e) {
			LogUtil.e("", e);
		}

		return convertView;
	}

	private void clearEvent(ViewHolder itemView) {
		itemView.sc_cb.setOnCheckedChangeListener(null);
		itemView.sc_minus.setOnClickListener(null);
		itemView.sc_plus.setOnClickListener(null);
	}

	private void initEvent(final ViewHolder itemView,
			final GoodInShoppingCartActivity good, final int position) {
		itemView.sc_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				LogUtil.e("onCheckedChanged,position:" + position
						+ ",isChecked:" + isChecked);
				good.setSelected(isChecked);
				if (iOnSCAdapterListener != null) {
					iOnSCAdapterListener.onStatusChange();
				}
			}
		});
		itemView.sc_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = good.getGoods_num();
				// The quantity never drops below 1: at 1 the click changes nothing, but the
				// listener is still notified.
				if (num > 1) {
					--num;
					itemView.sc_number.setText(String.valueOf(num));
					good.setGoods_num(num);
				}
				if (iOnSCAdapterListener != null) {
					iOnSCAdapterListener.onStatusChange();
				}
			}
		});
		itemView.sc_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = good.getGoods_num();
				// Plus has no upper bound. The row text and the model are updated together, so the
				// row matches the item without a redraw.
				++num;
				itemView.sc_number.setText(String.valueOf(num));
				good.setGoods_num(num);
				if (iOnSCAdapterListener != null) {
					iOnSCAdapterListener.onStatusChange();
				}
			}
		});
	}

	/**
	 * Sums price times quantity over selected goods only. Each float is converted through its
	 * decimal string into BigDecimal, so each step is computed in decimal and rounded to float
	 * once. For example, a selected good at 19.9 with quantity 3 adds exactly 59.7 before
	 * conversion. With nothing selected the result is 0.
	 */
	public float getTotalPrice() {
		float result = 0f;
		for (int i = 0; i < datas.size(); i++) {
			GoodInShoppingCartActivity good = datas.get(i);
			if (good.isSelected()) {
				BigDecimal b1 = new BigDecimal(Float.toString(result));
				BigDecimal a1 = new BigDecimal(Float.toString(good.getPrice()));
				BigDecimal a2 = new BigDecimal(Integer.toString(good
						.getGoods_num()));
				BigDecimal temp = a1.multiply(a2);
				result = b1.add(temp).floatValue();
			}
		}
		return result;
	}

	/**
	 * Returns true when every good is selected, including when the list is empty, and stops at the
	 * first unselected good.
	 */
	public boolean isFullSelected() {
		boolean result = true;
		for (GoodInShoppingCartActivity good : datas) {
			if (!good.isSelected()) {
				result = false;
				break;
			}
		}
		return result;
	}

	public interface IOnSCAdapterListener {
		public void onStatusChange();
	}

	static class ViewHolder {
		public CheckBox sc_cb;
		public ImageView sc_iv;
		public TextView sc_name;
		public TextView sc_minus;
		public TextView sc_number;
		public TextView sc_plus;
		public TextView sc_price;
	}
}
