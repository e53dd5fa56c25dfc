/*
 * Binds DetailsInfo.Datas items to details_itme rows: a name and a content text, plus an image
 * loaded by Glide with center crop, a default placeholder and a cross-fade. The holder is kept in
 * the row's tag and reused when the view is recycled.
 */
package com.adapter.cxtree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.cxtree.DetailsInfo;
import com.bumptech.glide.Glide;
import com.example.cxtree.R;

import java.util.List;

public class DetasilAdepter extends BaseAdapter {
	private Context context;
	private List<DetailsInfo.Datas> list;
	private viewHold hold;

	public DetasilAdepter(Context context, List<DetailsInfo.Datas> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as an empty one.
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
					R.layout.details_itme, null);
			hold = new viewHold();
			hold.image = (ImageView) convertView.findViewById(R.id.ds_image);
			hold.text = (TextView) convertView.findViewById(R.id.ds_text);
			hold.texts = (TextView) convertView.findViewById(R.id.ds_conttext);
			convertView.setTag(hold);
		} else {
			hold = (viewHold) convertView.getTag();

		}
		// String.valueOf turns a null name or content into the text "null" instead of throwing.
		hold.text.setText(String.valueOf(list.get(position).name));
		hold.texts.setText(String.valueOf(list.get(position).content));
		// Glide's into() replaces any earlier request on the same ImageView, so a recycled row
		// does not end up showing the previous item's image.
		Glide.with(context).load(list.get(position).img_src).centerCrop()
				.placeholder(R.drawable.goods_img_default).crossFade()
				.into(hold.image);
		return convertView;
	}

	class viewHold {
		TextView text;
		TextView texts;
		ImageView image;
	}
}
