/*
 * Binds cart items to rows that show an image, name, color, price, amount and a checkbox. The ids
 * of ticked items are kept in `checked`. Each bind sets the box from that list while no listener
 * is attached, then attaches a listener tied to that row's position. The listener adds or removes
 * the item's id in `checked` as the box changes.
 */
package com.adapter.cxtree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.cxtree.CartData;
import com.data.cxtree.NormalLoadPictrue;
import com.example.cxtree.R;
import com.utils.cxtree.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart rows. Checking or unchecking a box shows a toast with that row's id; the ticked ids are kept
 * so that a recycled row shows its own state.
 */
public class CartItmeAdpte extends BaseAdapter {
	private Context context;
	private List<CartData.ScatData> list;
	/**
	 * Shared by all rows: it points at the holder of the row bound most recently. Every row's box
	 * has the same view id, so the id check in the listener matches a cart box whichever row this
	 * points at.
	 */
	Cartitme cartitme;
	/**
	 * Keyed by item id rather than by position, so a ticked state follows its item when rows are
	 * recycled.
	 */
	private List<String> checked = new ArrayList<String>();

	public CartItmeAdpte(Context context, List<CartData.ScatData> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cart_itme, null);
			cartitme = new Cartitme();
			cartitme.box = (CheckBox) convertView.findViewById(R.id.cart_box);
			cartitme.imageView = (ImageView) convertView
					.findViewById(R.id.stort_itme);
			cartitme.name = (TextView) convertView
					.findViewById(R.id.introduce_itme);
			cartitme.cart_color = (TextView) convertView
					.findViewById(R.id.color_itme);

			cartitme.price = (TextView) convertView
					.findViewById(R.id.money_itme);
			cartitme.jian = (TextView) convertView.findViewById(R.id.tv_reduce);
			cartitme.number_itme = (TextView) convertView
					.findViewById(R.id.number_itme);
			cartitme.jia = (TextView) convertView.findViewById(R.id.tv_add);

			convertView.setTag(cartitme);
		} else {
			cartitme = (Cartitme) convertView.getTag();
		}

		new NormalLoadPictrue().getPicture(list.get(position).img_src,
				cartitme.imageView);
		cartitme.name.setText(list.get(position).goods_name);
		cartitme.cart_color.setText("颜色：" + list.get(position).color);
		cartitme.price.setText("会员价：" + list.get(position).price);
		// Amount is put in the view as stored, with no parsing. The reduce and add views found
		// above get no listeners in this adapter.
		cartitme.number_itme.setText(list.get(position).amount);

		// The listener is replaced on every bind, so a recycled checkbox reports the position it
		// now shows. The box first shows this row's own state, with no listener to report it.
		cartitme.box.setOnCheckedChangeListener(null);
		cartitme.box.setChecked(checked.contains(list.get(position).id));
		cartitme.box.setOnCheckedChangeListener(new lvButtonListener(position));

		return convertView;
	}

	class Cartitme {
		ImageView imageView;
		TextView jian, number_itme, jia, price, name, cart_color;
		CheckBox box;
	}

	class lvButtonListener implements CompoundButton.OnCheckedChangeListener {

		private int position;

		/**
		 * @param pos
		 *            (点击或滑动的)位置
		 */
		lvButtonListener(int pos) {
			// The position is captured when the row is bound. getView replaces this listener on
			// every rebind, so it never points at a stale row.
			position = pos;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (buttonView.getId() == cartitme.box.getId()) {
				if (isChecked) {
					checked.add(list.get(position).id);
					ToastUtil.showShort(context, "选中button "
							+ list.get(position).id);
				} else {
					// remove(Object) drops one matching id string. An id added twice would still
					// be found by contains after one removal.
					checked.remove(list.get(position).id);
					ToastUtil.showShort(context, "取消button "
							+ list.get(position).id);
				}
			}
		}
	}
}
