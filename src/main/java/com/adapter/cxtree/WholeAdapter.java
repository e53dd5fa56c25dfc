/*
 * Binds equipment entries to grid cells holding an image and a name. New cells inflate item_whole
 * and store a viewHold as their tag, and recycled cells reuse it. Glide loads each entry's img_src
 * centre-cropped, with a default placeholder. A null list gives an empty grid.
 */
package com.adapter.cxtree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.cxtree.WholeData;
import com.bumptech.glide.Glide;
import com.example.cxtree.R;

import java.util.List;

/**
 * Grid cells of one equipment type, each showing an image and a name.
 */
public class WholeAdapter extends BaseAdapter {
	private Context context;
	private List<WholeData.Data.Info> list;
	/**
	 * Reset on each getView call; it is the current cell's holder only during that call.
	 */
	private viewHold hold;

	public WholeAdapter(Context context, List<WholeData.Data.Info> list) {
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
					R.layout.item_whole, null);
			hold = new viewHold();
			hold.image = (ImageView) convertView.findViewById(R.id.whole_image);
			hold.name = (TextView) convertView.findViewById(R.id.whole_name);
			convertView.setTag(hold);
		} else {
			// Recycled cells keep their holder in the tag, which skips the child lookups.
			hold = (viewHold) convertView.getTag();
		}
		hold.name.setText(list.get(position).name);
		// Loading into a reused ImageView replaces that view's earlier Glide request, so a
		// recycled cell does not end up with a stale image.
		Glide.with(context).load(list.get(position).img_src).centerCrop()
				.placeholder(R.drawable.goods_img_default).crossFade()
				.into(hold.image);
		return convertView;
	}

	class viewHold {
		ImageView image;
		TextView name;
	}
}
