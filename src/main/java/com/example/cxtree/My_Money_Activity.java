/*
 * A money screen that registers itself as the click listener for four views. Only the back button
 * has an action, which closes the screen through ActivityTaskManeger.
 */
package com.example.cxtree;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.cxtree.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;

public class My_Money_Activity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.money_back)
	private ImageView back;
	@ViewInject(R.id.money_relout)
	private RelativeLayout money_relout;
	@ViewInject(R.id.money_keyong)
	private TextView money_keyong;
	@ViewInject(R.id.tixian)
	private TextView tixian;
	@ViewInject(R.id.mingxi)
	private TextView mingxi;
	@ViewInject(R.id.money_tixian)
	private TextView money_tixian;
	@ViewInject(R.id.money_level)
	private TextView money_level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my__money_);
		ViewUtils.inject(this);
		inint();
	}

	private void inint() {
		// All four share the onClick below, which tells them apart by view id.
		back.setOnClickListener(this);
		tixian.setOnClickListener(this);
		mingxi.setOnClickListener(this);
		money_relout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.money_back:
			// Passes this activity to ActivityTaskManeger.closeActivity instead of calling finish
			// directly.
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;

		// Taps on tixian, mingxi and money_relout land here and do nothing.
		default:
			break;
		}
	}

}
