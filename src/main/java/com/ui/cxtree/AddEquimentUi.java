/*
 * Lists all equipment in two category grids and opens the product screen for the tapped item.
 * onCreate wires the back button and grid click listeners, then Whole fetches the list and keeps
 * the parsed response in data. Grid one shows category 0 and grid two shows category 1. A click
 * reads the name and id from the same equipInfo list that feeds that grid's adapter, so the
 * clicked position is also the list index.
 */
package com.ui.cxtree;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.cxtree.WholeAdapter;
import com.adapter.cxtree.WholeAdapterss;
import com.base.cxtree.BaseActivity;
import com.bean.cxtree.WholeData;
import com.melsatia.cxtree.HttpCallBack;
import com.example.cxtree.R;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.DialogUtils;
import com.utils.cxtree.ToastUtil;
import com.view.cxtree.ScrollViewGridView;

/**
 * 添加设备
 */
public class AddEquimentUi extends BaseActivity {
	@ViewInject(R.id.lgone)
	private TextView lgone;
	@ViewInject(R.id.addback)
	private ImageView back;
	@ViewInject(R.id.saosao)
	private ImageView saosao;
	@ViewInject(R.id.quanbu1)
	private ScrollViewGridView gridView1;
	@ViewInject(R.id.quanbu2)
	private ScrollViewGridView gridView2;
	@ViewInject(R.id.addview)
	private ListView listview;
	@ViewInject(R.id.series1)
	private TextView series1;
	@ViewInject(R.id.series2)
	private TextView series2;
	private WholeData data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addeqment_ui);
		ViewUtils.inject(this);
		inint();
		Whole();
	}

	private void inint() {
		//返回
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityTaskManeger.newInstance().closeActivity(mActivity);
			}
		});
		// Clicks are only possible once Whole has set the adapters, so data is filled in by the
		// time this listener reads it.
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity, ProductActivity.class);
				// Appending "" turns the values into strings, so a null field is passed on as the
				// text null.
				intent.putExtra("name", data.data.get(0).equipInfo.get(position).name
						+ "");
				intent.putExtra("id", data.data.get(0).equipInfo.get(position).id
						+ "");
				startActivity(intent);
			}
		});
		gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(mActivity, ProductActivity.class);
				i.putExtra("name", data.data.get(1).equipInfo.get(position).name
						+ "");
				i.putExtra("id", data.data.get(1).equipInfo.get(position).id
						+ "");
				startActivity(i);
			}
		});
	}

	/**
	 * 所有设备
	 */
	private void Whole() {
		// The dialog is closed in both callbacks, so it does not stay open after a failed request.
		DialogUtils.createLoadingDialog(mActivity).show();
		CenterHttpUtil.Whole(mActivity, new HttpCallBack() {
			@Override
			public void onSuccess(String results) {
				DialogUtils.closeLoadingDialog();
				Log.e("所有设备", results);
				if ("1".equals(JSONParser.getStringFromJsonString("errcode",
						results))) {
					// errcode "1" means success; the reply must hold at least two categories,
					// since indexes 0 and 1 are read directly.
					data = JSONParser.JSON2Object(results, WholeData.class);
					series1.setText(data.data.get(0).type_name + "");
					series2.setText(data.data.get(1).type_name + "");
					WholeAdapter adapter = new WholeAdapter(mActivity,
							data.data.get(0).equipInfo);
					gridView1.setAdapter(adapter);
					WholeAdapterss adapters = new WholeAdapterss(mActivity,
							data.data.get(1).equipInfo);
					gridView2.setAdapter(adapters);
				} else {
					// On any other errcode the server's msg is shown and both grids stay empty.
					ToastUtil.showShort(mActivity,
							JSONParser.getStringFromJsonString("msg",
									results));
				}
			}

			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});
	}
}
