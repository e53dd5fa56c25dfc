/*
 * Shows an order number and amount taken from the intent, and runs PayService.pay on submit. A
 * tepy of "2" then returns RESULT_OK; any other tepy asks the server to update the order and opens
 * the success screen. The back button and a finished flow both close the screen through
 * ActivityTaskManeger.
 */
package com.pay.cxtree;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.cxtree.BaseActivity;
import com.billing.PayService;
import com.example.cxtree.R;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melsatia.cxtree.HttpCallBack;
import com.shop.cxtree.Pay_Success_Activity;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.DialogUtils;
import com.utils.cxtree.ToastUtil;

/**
 * @功能 支付：tepy为"1"（或未给出）时支付订单，为"2"时支付会员费并返回申请界面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.payment_back)
	private TextView back;
	@ViewInject(R.id.payment_number)
	private TextView number;
	@ViewInject(R.id.payment_money)
	private TextView tv_money;
	@ViewInject(R.id.payment_submit)
	private Button submit;

	private String money;
	private String nunber;
	private String tepy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		ViewUtils.inject(this);
		money = getIntent().getStringExtra("money");
		// The amount may arrive as a String or a double. getStringExtra gives null for a double
		// extra, so the value is read as a double instead. Example: 12.5 becomes "12.5", and no
		// extra at all gives "0.0".
		if (money == null) {
			money = String.valueOf(getIntent().getDoubleExtra("money", 0));
		}
		nunber = getIntent().getStringExtra("nunber");
		tepy = getIntent().getStringExtra("tepy");
		number.setText("订单号：" + nunber);
		tv_money.setText("支付金额：" + money + "元");
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payment_back:
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
		case R.id.payment_submit:
			// A false result keeps the screen open for another try.
			if (!PayService.pay(nunber, money)) {
				ToastUtil.showShort(mActivity, "支付未完成");
			} else if ("2".equals(tepy)) {
				setResult(RESULT_OK);
				ActivityTaskManeger.newInstance().closeActivity(mActivity);
			} else {
				Modfiy();
			}
			break;
		}
	}

	/**
	 * 支付成功后把订单改为已付款
	 */
	private void Modfiy() {
		// The loading dialog is closed in both the success and the failure callback.
		DialogUtils.createLoadingDialog(mActivity).show();
		CenterHttpUtil.Modfiy(mActivity, nunber, "1", new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				DialogUtils.closeLoadingDialog();
				// Only errcode "1" counts as success; any other reply shows its msg text.
				if ("1".equals(JSONParser.getStringFromJsonString("errcode", result))) {
					startActivity(Pay_Success_Activity.class);
					ActivityTaskManeger.newInstance().closeActivity(mActivity);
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
