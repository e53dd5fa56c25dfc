/*
 * Form for adding a bank card: the complete button checks that bank name, name, cardholder and
 * card number are all filled, then returns them to the caller as one "getValue" string with
 * RESULT_OK, or shows a toast asking for complete input.
 */
package com.shop.cxtree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.cxtree.BaseActivity;
import com.example.cxtree.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.ToastUtil;

/**
*添加银行卡
*/
public class BankActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.bank_back)
	private ImageView back;
	@ViewInject(R.id.bank_complete)
	private TextView complete;
	
	/**
	 * 银行名称
	 */
	@ViewInject(R.id.sp_bank)
	private EditText bank;
	
	/**
	 * 姓名
	 */
	@ViewInject(R.id.et_names)
	private EditText name;
	
	/**
	 * 持卡人
	 */
	@ViewInject(R.id.et_banks)
	private EditText et_banks;
	
	/**
	 * 银行卡号
	 */
	@ViewInject(R.id.et_bankNumber)
	private EditText bankNumber;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank);
		ViewUtils.inject(this);
		inint();
	}

	private void inint() {
		back.setOnClickListener(this);
		complete.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bank_back:
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
			
		case R.id.bank_complete:
			// Empty means exactly ""; a field holding only spaces passes.
			if (!bankNumber.getText().toString().equals("") && !name.getText().toString().equals("") && !et_banks.getText().toString().equals("")
					&& !bank.getText().toString().equals("")) {
				Intent intent = new Intent();
				// Fields are joined by ";" in the order bank, name, cardholder, number, e.g.
				// "A;B;C;123"; ForShopActivity shows this string verbatim.
				intent.putExtra("getValue",bank.getText().toString()
						+";"+name.getText().toString()+";"+et_banks.getText().toString()+";"+bankNumber.getText().toString());
				mActivity.setResult(RESULT_OK, intent);
				mActivity.finish();
			}else {
				ToastUtil.showShort(mActivity, "请将信息填写完整");
			}
			break;

		default:
			break;
		}
	}
   
	

}
