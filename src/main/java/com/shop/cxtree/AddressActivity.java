/*
 * Form for a personal address: the region row opens SelseActivity with request code 0 and shows
 * the text it returns, and save sends the region plus the typed detail back to the caller as
 * "getValue" with RESULT_OK before finishing.
 */
package com.shop.cxtree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.cxtree.BaseActivity;
import com.example.cxtree.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ui.cxtree.SelseActivity;
import com.utils.cxtree.ActivityTaskManeger;

/**
*个人地址详细信息
*/
public class AddressActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.addss_back)
	private ImageView back;
	@ViewInject(R.id.addss_save)
	private TextView save;
	
	@ViewInject(R.id.tv_addsq)
	private TextView addsq;
	
	@ViewInject(R.id.et_detailed)
	private EditText detailed;
	
	@ViewInject(R.id.addss_setsq)
	private LinearLayout layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		ViewUtils.inject(this);
		inint();
	}

	private void inint() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addss_back:
			ActivityTaskManeger.newInstance().closeActivity(this);
			break;
			
		case R.id.addss_save:
			Intent intent = new Intent();
			String vString = addsq.getText().toString();
			String vStrings = detailed.getText().toString();
		    // Region and detail are joined with no separator.
		    intent.putExtra("getValue",vString+vStrings);
			mActivity.setResult(RESULT_OK, intent);
			mActivity.finish();
			break;
			
		case R.id.addss_setsq:
			Intent intent2 = new Intent();
			intent2.setClass(mActivity,SelseActivity.class);
			// Code 0 ties the reply to the check in onActivityResult.
			startActivityForResult(intent2, 0);
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves the region text unchanged.
		if (requestCode == 0 && resultCode==RESULT_OK) {
			String getValue = data.getStringExtra("getValue");
			System.out.println(getValue);
			addsq.setText(getValue);
		}
	}


}
