/*
 * Binds entries to three-text timeline rows. getView inflates item_timeline for a new row, or
 * takes the cached viewHold from a recycled row's tag. It then writes each text as a pair of
 * labelled fields joined by two spaces. A null list shows no rows.
 */
package com.adapter.cxtree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bean.cxtree.InforData;
import com.example.cxtree.R;

import java.util.List;

/**
 * History rows: on and off time, run time, pm at boot and now, shown as the server gives them.
 */
public class TimelineAdapter extends BaseAdapter {
	private Context context;
	private List<InforData.Dtad> list;
	/**
	 * Reassigned in every getView call; it refers to the current row's holder only during that
	 * call.
	 */
	private viewHold hold;

	public TimelineAdapter(Context context, List<InforData.Dtad> list) {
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
					R.layout.item_timeline, null);
			hold = new viewHold();
			hold.time = (TextView) convertView.findViewById(R.id.line_time);
			hold.run = (TextView) convertView.findViewById(R.id.line_run);
			hold.pm = (TextView) convertView.findViewById(R.id.line_pm);
			convertView.setTag(hold);
		} else {
			hold = (viewHold) convertView.getTag();
		}
		InforData.Dtad data = list.get(position);
		// Fields are concatenated directly, so a null field prints as the text "null".
		hold.time.setText("开机：" + data.on_time + "  关机：" + data.off_time);
		hold.run.setText("运行：" + data.count_time + "  本次：" + data.this_time);
		hold.pm.setText("开机PM2.5：" + data.boot_pm + "  当前PM2.5：" + data.now_pm);
		return convertView;
	}

	class viewHold {
		TextView time;
		TextView run;
		TextView pm;
	}
}
