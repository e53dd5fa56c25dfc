/*
 * Binds user equipment entries to details_itme rows: name, content, equipment number, and an image
 * drawn with rounded corners and loaded through the BitmapUtils from BitmapHelp. The layout's
 * ds_image view must be a ZQImageViewRoundOval for the cast in getView to work. The holder is kept
 * in the row's tag and reused when the view is recycled.
 */
package com.adapter.cxtree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.cxtree.UserEqment;
import com.example.cxtree.R;
import com.utils.cxtree.BitmapHelp;
import com.view.cxtree.ZQImageViewRoundOval;

import java.util.List;

public class FindAdapter extends BaseAdapter {
	private Context context;
	private List<UserEqment.Uqdata> list;
	/**
	 * Holds the holder of the row bound last. It is reassigned at the start of each getView call.
	 */
	private viewHold hold;
	
	private int[] image = { R.drawable.shebeijing1, R.drawable.shebeijing2,
			R.drawable.shebeijing3 };

	public FindAdapter(Context context, List<UserEqment.Uqdata> list) {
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
					R.layout.details_itme, null);
			hold = new viewHold();
			hold.image = (ZQImageViewRoundOval) convertView
					.findViewById(R.id.ds_image);
			hold.text = (TextView) convertView.findViewById(R.id.ds_text);
			hold.textcon = (TextView) convertView.findViewById(R.id.ds_conttext);
			hold.layout = (LinearLayout) convertView
					.findViewById(R.id.ds_lin);
			hold.number = (TextView) convertView.findViewById(R.id.ds_number);
			convertView.setTag(hold);
		} else {
			hold = (viewHold) convertView.getTag();

		}
		hold.text.setText(String.valueOf(list.get(position).name));
		hold.textcon.setText(String.valueOf(list.get(position).content));
		// String.valueOf shows a null value as "null" instead of throwing.
		hold.number.setText(String.valueOf(list.get(position).equip_number));
		
		// The shape and radius are set again on every bind, so a recycled image view always ends
		// up with the same rounded style.
		hold.image.setType(ZQImageViewRoundOval.TYPE_ROUND);
		hold.image.setRoundRadius(20);
		// The image is loaded from img_src through the shared BitmapUtils that BitmapHelp returns
		// for this context.
		BitmapHelp.getBitmapUtils(context).display(hold.image, list.get(position).img_src);
		return convertView;
	}

	class viewHold {
		TextView text,number;
		TextView textcon;
		ZQImageViewRoundOval image;
		LinearLayout layout;
	}
}
