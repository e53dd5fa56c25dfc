/*
 * Lists the current user's bound devices and unbinds one after confirmation. loadBoundDevices
 * fetches the list for User.getIntence().id, stores the parsed response in info and installs a
 * FindAdapter. Tapping a row opens a confirmation dialog kept in the dialog field, and its confirm
 * button passes that row's equip_number to Unbund. A successful unbind dismisses the dialog, calls
 * closeAllActivity and opens MainActivity.
 */
package com.ui.cxtree;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.cxtree.MainActivity;
import com.adapter.cxtree.FindAdapter;
import com.base.cxtree.BaseActivity;
import com.bean.cxtree.User;
import com.bean.cxtree.UserEqment;
import com.melsatia.cxtree.HttpCallBack;
import com.example.cxtree.R;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.DialogUtils;
import com.utils.cxtree.ToastUtil;

/**
 * 解绑
 */
public class UnBundling extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.ub_back)
	private ImageView back;

	@ViewInject(R.id.ud_listview)
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_un_bundling);
		ViewUtils.inject(this);

		inint();
		loadBoundDevices();
	}

	private void inint() {
		back.setOnClickListener(this);
		// Rows exist only after a successful load has set the adapter, so info is already filled
		// when a click reads info.data.get(position); position indexes the same list given to
		// FindAdapter.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				// Each tap builds a new dialog and overwrites the field, and Unbund dismisses
				// whatever the field holds on success.
				dialog = builder.create();
				View view2 = LayoutInflater.from(mActivity).inflate(R.layout.dialog_out_longin, null);
				TextView queding = (TextView) view2.findViewById(R.id.tuichudenglu);
				TextView quxiao = (TextView) view2.findViewById(R.id.quxiaodangqian);
				TextView dia_cont = (TextView) view2.findViewById(R.id.dia_cont);
				dia_cont.setText("解除当前设备");
				// 取消按钮事件
				quxiao.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// 解绑按钮
				queding.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Unbund(info.data.get(position).equip_number);
					}
				});
				dialog.setView(view2, 0, 0, 0, 0);
				// Touches outside do not close it; the cancel button or a successful unbind
				// dismisses it.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ub_back:
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
		}
	}

	private AlertDialog dialog;
	/**
	 * Package-private; set only by a successful load and read by the row click handler.
	 */
	UserEqment info;
	private FindAdapter adapter;

	// 查询用户绑定设备数据
	private void loadBoundDevices() {
		// 等待动画刷新提示
		DialogUtils.createLoadingDialog(mActivity).show();
		CenterHttpUtil.UserE(mActivity, User.getIntence().id, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				DialogUtils.closeLoadingDialog();
				Log.e("Rusel", result);
				String errcode = JSONParser.getStringFromJsonString("errcode", result);
				// Both errcode "0" and any other value just toast the server msg, leaving no
				// adapter set and info unchanged.
				if ("1".equals(errcode)) {
					info = JSONParser.JSON2Object(result, UserEqment.class);
					adapter = new FindAdapter(mActivity, info.data);
					listView.setAdapter(adapter);
				} else if ("0".equals(errcode)) {
					ToastUtil.showShort(mActivity, JSONParser.getStringFromJsonString("msg", result));
				} else {
					ToastUtil.showShort(mActivity, JSONParser.getStringFromJsonString("msg", result));
				}
			}

			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});
	}

	// 解除绑定
	private void Unbund(String id) {

		// No loading dialog is shown for this request; onFailure closes the loading dialog anyway,
		// and on an errcode other than "1" the confirmation dialog stays open after the toast.
		CenterHttpUtil.UbD(mActivity, id, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				if ("1".equals(JSONParser.getStringFromJsonString("errcode", result))) {
					ToastUtil.showShort(mActivity, JSONParser.getStringFromJsonString("msg", result));
					dialog.dismiss();
					ActivityTaskManeger.newInstance().closeAllActivity();
					Intent intent = new Intent(mActivity, MainActivity.class);
					startActivity(intent);
				} else {
					ToastUtil.showShort(mActivity, JSONParser.getStringFromJsonString("msg", result));
				}
			}

			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});
	}
}
