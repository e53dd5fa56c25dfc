/*
 * Shows the payment-success screen with three actions: close it, open the order list, or go to the
 * main screen. inint wires all three after the views are injected.
 */
package com.shop.cxtree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.cxtree.MainActivity;
import com.base.cxtree.BaseActivity;
import com.example.cxtree.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;

/**
 * pay_check opens the order list and pay_back_home opens MainActivity. Neither handler closes this
 * screen, so it stays on the back stack; pay_back closes it.
 */
public class Pay_Success_Activity extends BaseActivity {

	@ViewInject(R.id.pay_back)
	private ImageView back;
	@ViewInject(R.id.pay_site)
	private TextView site;
	@ViewInject(R.id.pay_name)
	private TextView name;
	@ViewInject(R.id.pay_check)
	private TextView pay_check;
	@ViewInject(R.id.pay_back_home)
	private TextView pay_back_home;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay__success_);
		ViewUtils.inject(this);
		inint();
	}

	/**
	 * Listeners are attached here, after ViewUtils.inject, because the injected fields are still
	 * null before that call; site and name are injected but never filled in this class.
	 */
	private void inint() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityTaskManeger.newInstance().closeActivity(mActivity);
			}
		});
		pay_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The order list opens on its "0" status tab and loads those orders at once.
				startActivity(new Intent(mActivity, Orders_Activity.class));
			}
		});
		pay_back_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, MainActivity.class));
			}
		});
	}

}
