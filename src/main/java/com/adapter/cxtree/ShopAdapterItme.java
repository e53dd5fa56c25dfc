/*
 * Binds goods entries to list rows. getView inflates item_shop for a new row and caches its four
 * child views in a viewHold stored as the row's tag. It then fills the name, the ￥-prefixed price,
 * the labelled colour and a Glide-loaded first image for the position. A null list shows no rows.
 */
package com.adapter.cxtree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.cxtree.ShopInfo;
import com.bumptech.glide.Glide;
import com.example.cxtree.R;

import java.util.List;

/**
 * Goods rows: first image, name, price and colour.
 */
public class ShopAdapterItme extends BaseAdapter {
	private Context context;
	private List<ShopInfo.ShopData> list;
	/**
	 * Holds the holder of the row being bound. It is reassigned on every getView call, so it only
	 * refers to the current row within that call.
	 */
	private viewHold hold;

	public ShopAdapterItme(Context context, List<ShopInfo.ShopData> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shop, null);
			hold = new viewHold();
			hold.image = (ImageView) convertView.findViewById(R.id.shop_image);
			hold.name = (TextView) convertView.findViewById(R.id.shop_name);
			hold.price = (TextView) convertView.findViewById(R.id.shop_price);
			hold.color = (TextView) convertView.findViewById(R.id.shop_color);
			convertView.setTag(hold);
		} else {
			// A recycled row already carries its holder as a tag, so the findViewById lookups are
			// not repeated.
			hold = (viewHold) convertView.getTag();
		}
		ShopInfo.ShopData data = list.get(position);
		hold.name.setText(data.goods_name);
		hold.price.setText("￥" + data.price);
		hold.color.setText("颜色：" + data.color);
		// Expects at least one entry in img_file, since get(0) on an empty list throws. The
		// placeholder shows while the image loads.
		Glide.with(context).load(data.img_file.get(0).img_src).centerCrop()
				.placeholder(R.drawable.goods_img_default).crossFade()
				.into(hold.image);
		return convertView;
	}

	class viewHold {
		ImageView image;
		TextView name;
		TextView price;
		TextView color;
	}
}
