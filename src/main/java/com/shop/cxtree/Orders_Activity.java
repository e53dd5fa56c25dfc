/*
 * Shows the current user's orders in a pull-to-refresh list, filtered by one of five status tabs.
 * Each tab click resets every tab's text colour, highlights the clicked tab, stores its status
 * code in order_status and calls AllOder. AllOder requests the orders for that status and installs
 * a fresh adapter. The adapter can also call back through click to change order_status and reload.
 * Views must be injected before inint and AllOder run, since both use the injected fields.
 */
package com.shop.cxtree;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.cxtree.AllOrderAdapter;
import com.base.cxtree.BaseActivity;
import com.bean.cxtree.Allorders;
import com.bean.cxtree.User;
import com.melsatia.cxtree.HttpCallBack;
import com.example.cxtree.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.DialogUtils;

/**
 * 我的订单
 */
public class Orders_Activity extends BaseActivity implements View.OnClickListener, AllOrderAdapter.Callback {
	@ViewInject(R.id.my_orders_complete)
	private Button complete;
	@ViewInject(R.id.tishi)
	private TextView tishi;
	@ViewInject(R.id.my_orders_back)
	private ImageView back;
	@ViewInject(R.id.my_orders_daishouhuo)
	private Button daishouhuo;
	@ViewInject(R.id.my_orders_evaluate)
	private Button evaluate;
	@ViewInject(R.id.my_orders_dorp)
	private Button dorp;
	@ViewInject(R.id.my_orders_obligation)
	private Button obligatio;
	@ViewInject(R.id.order_listview)
	private PullToRefreshListView order_listview;
	/**
	 * Status code sent with each request and handed to the adapter; "0" matches the tab
	 * highlighted at start, and the five tabs set "0" through "4".
	 */
	private String order_status = "0";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_orders_activity);
		ViewUtils.inject(this);
		inint();
		AllOder();
	}

	/**
	 * Highlights the "0" tab to match the initial order_status, and routes all five tabs and the
	 * back button to onClick.
	 */
	private void inint() {
		complete.setTextColor(Color.parseColor("#f6a7a0"));
		back.setOnClickListener(this);
		complete.setOnClickListener(this);
		obligatio.setOnClickListener(this);
		dorp.setOnClickListener(this);
		daishouhuo.setOnClickListener(this);
		evaluate.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_orders_back:
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
		case R.id.my_orders_complete:
			getcolor();
			order_status = "0";
			AllOder();
			complete.setTextColor(Color.parseColor("#f6a7a0"));
			break;
		case R.id.my_orders_obligation:
			getcolor();
			order_status = "1";
			AllOder();
			obligatio.setTextColor(Color.parseColor("#f6a7a0"));
			break;
		case R.id.my_orders_dorp:
			getcolor();
			dorp.setTextColor(Color.parseColor("#f6a7a0"));
			order_status = "2";
			AllOder();
			break;
		case R.id.my_orders_daishouhuo:
			getcolor();
			daishouhuo.setTextColor(Color.parseColor("#f6a7a0"));
			order_status = "3";
			AllOder();
			break;
		case R.id.my_orders_evaluate:
			getcolor();
			evaluate.setTextColor(Color.parseColor("#f6a7a0"));
			order_status = "4";
			AllOder();
			break;
		}
	}

	/**
	 * Resets all five tabs to the unselected colour, so only the tab that onClick colours
	 * afterwards stays highlighted.
	 */
	private void getcolor() {
		complete.setTextColor(Color.parseColor("#69ac80"));
		obligatio.setTextColor(Color.parseColor("#69ac80"));
		dorp.setTextColor(Color.parseColor("#69ac80"));
		daishouhuo.setTextColor(Color.parseColor("#69ac80"));
		evaluate.setTextColor(Color.parseColor("#69ac80"));
	}

	/**
	 * Shows a loading dialog that both callbacks close, then loads the orders for the user id and
	 * the current order_status.
	 */
	private void AllOder() {
		DialogUtils.createLoadingDialog(mActivity).show();
		CenterHttpUtil.all(mActivity, User.getIntence().id, order_status, new HttpCallBack() {
			
			@Override
			public void onSuccess(String result) {
				DialogUtils.closeLoadingDialog();
				Allorders allordrs = JSONParser.JSON2Object(result, Allorders.class);
				if ("1".equals(JSONParser.getStringFromJsonString("errcode", result))) {
					order_listview.setVisibility(View.VISIBLE);
					// A new adapter is built on every successful load; order_status is read when
					// the response arrives, so it reflects the last tab chosen even if the tab
					// changed during the request.
					order_listview.setAdapter(new AllOrderAdapter(mActivity, allordrs.data, order_status, Orders_Activity.this));
				} else {
					// Any errcode other than "1" hides the list, while a failed request leaves the
					// list showing its previous contents.
					order_listview.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});
	}
	/**
	 * Adapter callback: the given status replaces order_status and the list reloads, but the tab
	 * colours stay as they were.
	 */
	@Override
	public void click(View v, String orderStatus) {
		order_status = orderStatus;
		AllOder();
	}
}
