/*
 * Binds order-confirmation entries to orders_itme_adp rows, showing the goods name, the goods
 * price and the amount as "X n". Findview writes the found views into the shared `confirmat`
 * field. For that reason it runs only after a new holder has been assigned to that field, and
 * before the holder is stored in the row's tag.
 */
package com.adapter.cxtree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.cxtree.OrdersBean;
import com.example.cxtree.R;

import java.util.List;

public class OrdersConfirmatAdapter extends BaseAdapter {
	private Context context;
	private List<OrdersBean.OrdersData> list;
	/**
	 * Holds the holder of the row being bound. Findview fills it when a view is first inflated,
	 * and getView reloads it from the tag for recycled views.
	 */
	private confirmatsConfirmat confirmat;

	public OrdersConfirmatAdapter(Context context, List<OrdersBean.OrdersData> list) {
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
					R.layout.orders_itme_adp, null);

			confirmat = new confirmatsConfirmat();
			// Must follow the assignment above, because Findview writes into whatever `confirmat`
			// points at.
			Findview(convertView);
			convertView.setTag(confirmat);
		} else {
			confirmat = (confirmatsConfirmat) convertView.getTag();

		}
		// Each row's goods_info must be non-null, since its name and price are read directly.
		confirmat.obligatil_introduce.setText(list.get(position).goods_info.goods_name);
		confirmat.obligatil_price.setText(list.get(position).goods_info.price);
		// Example: an amount of 3 is shown as "X 3".
		confirmat.obligatil_number.setText("X " + list.get(position).amount);

		return convertView;
	}

	private void Findview(View convertView) {
		confirmat.obligatil_commodity = (ImageView) convertView
				.findViewById(R.id.obligatil_commodity);
		confirmat.obligatil_cost = (TextView) convertView
				.findViewById(R.id.obligatil_cost);
		confirmat.obligatil_price = (TextView) convertView
				.findViewById(R.id.obligatil_price);
		confirmat.obligatil_number = (TextView) convertView
				.findViewById(R.id.obligatil_number);
		confirmat.obligatil_introduce = (TextView) convertView
				.findViewById(R.id.obligatil_introduce);
	}

	class confirmatsConfirmat {
		ImageView obligatil_commodity;
		TextView obligatil_introduce;
		TextView obligatil_cost;
		TextView obligatil_price;
		TextView obligatil_number;
	}
}
