/*
 * Membership application form. Address and bank details come back from AddressActivity (request 0)
 * and BankActivity (request 1) and are shown in their rows. A dialog picks a level A to E, setting
 * level, money and three labels. The pay button opens PayActivity with the current money (request
 * 2), and only a RESULT_OK from it triggers Rusl, which submits the form. A single onClick serves
 * both the page and the dialog.
 */
package com.shop.cxtree;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.cxtree.BaseActivity;
import com.melsatia.cxtree.HttpCallBack;
import com.example.cxtree.R;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pay.cxtree.PayActivity;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.DialogUtils;
import com.utils.cxtree.ToastUtil;

/**
*会员申请界面
*/
public class ForShopActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.shop_back)
	private ImageView back;
	
	/**
	 * 地址信息
	 */
	@ViewInject(R.id.shop_address)
	private RelativeLayout shop_address;
	
	/**
	 * 银行卡
	 */
	@ViewInject(R.id.shop_bank)
	private RelativeLayout shop_bank;
	
	/**
	 * 身份证照片
	 */
	@ViewInject(R.id.shop_card)
	private RelativeLayout shop_card;
	
	/**
	 * 选择
	 */
	@ViewInject(R.id.shop_choose)
	private TextView choose;
	
	/**
	 * 详细选择
	 */
	@ViewInject(R.id.shop_chooses)
	private TextView chooses;
		
    /**
     * 具体地址
     */
	@ViewInject(R.id.add_details)
	private TextView add;
	
	@ViewInject(R.id.bank_num)
	private TextView bank_num;
	
	@ViewInject(R.id.shop_put)
	private TextView put;
	
	
	/**
	 * 昵称
	 */
	@ViewInject(R.id.et_shopname)
	private EditText et_shopName;
	
	/**
	 * 电话号码
	 */
	@ViewInject(R.id.et_shopcall)
	private EditText et_shopcall;
	
    /**
     * 身份证
     */
	@ViewInject(R.id.et_shopcard)
	private EditText et_shopcard;
	
	/**
	 * Defaults equal level E, so paying without picking a level charges 200 and applies for level
	 * "5".
	 */
	private String level = "5";
	private String money = "200";
	
	/**
	 * Rebuilt on each tap of choose and kept here so the level cases can dismiss it.
	 */
	private android.app.AlertDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_shop);
		ViewUtils.inject(this);
		inint();
	}

	private void inint() {
		back.setOnClickListener(this);
		shop_address.setOnClickListener(this);
		shop_bank.setOnClickListener(this);
		shop_card.setOnClickListener(this);
		choose.setOnClickListener(this);
		put.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_back:
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
			
		case R.id.shop_address:
			Intent intent = new Intent();
			intent.setClass(mActivity,AddressActivity.class);
			startActivityForResult(intent, 0);
			break;
			
		case R.id.shop_bank:
			Intent intent2 = new Intent();
			intent2.setClass(mActivity, BankActivity.class);
			startActivityForResult(intent2, 1);
			break;
			
		case R.id.shop_card:
			startActivity(new Intent(mActivity,CardActivity.class));
			break;
			
		case R.id.shop_choose:
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			dialog = builder.create();
			View dialogView = LayoutInflater.from(this).inflate(
					R.layout.dialog_head, null);
			TextView aji = (TextView) dialogView.findViewById(R.id.tv_aji);
			TextView bji = (TextView) dialogView.findViewById(R.id.tv_bji);
			TextView cji = (TextView) dialogView.findViewById(R.id.tv_cji);
			TextView dji = (TextView) dialogView.findViewById(R.id.tv_dji);
			TextView eji = (TextView) dialogView.findViewById(R.id.tv_eji);
			// The activity listens to the dialog's options, so their taps reach the level cases in
			// this same switch.
			aji.setOnClickListener(this);
			bji.setOnClickListener(this);
			cji.setOnClickListener(this);
			dji.setOnClickListener(this);
			eji.setOnClickListener(this);
			dialog.setView(dialogView, 0, 0, 0, 0);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			break;
			
		case R.id.shop_put:
			Intent intent5 = new Intent();
			intent5.setClass(mActivity,PayActivity.class);
			// money is whatever the last chosen level set, or the default.
			intent5.putExtra("money",money);
			intent5.putExtra("nunber","20171110901272936");
			intent5.putExtra("tepy","2");
			startActivityForResult(intent5,2);
			break;
		/*--------------------------会员级别选取--------------------------*/
		case R.id.tv_aji:
			choose.setText("A级会员");
			chooses.setText("享受产品6折优惠");
			put.setText("支付10000元");
			level = "1";
			money = "10000";
			dialog.dismiss();
			break;
			
		case R.id.tv_bji:
			choose.setText("B级会员");
			chooses.setText("享受产品7折优惠");
			put.setText("支付8000元");
			level = "2";
			money="8000";
			dialog.dismiss();
			break;
			
		case R.id.tv_cji:
			choose.setText("C级会员");
			chooses.setText("享受产品8折优惠");
			put.setText("支付5000元");
			level = "3";
			money="5000";
			dialog.dismiss();
			break;
			
		case R.id.tv_dji:
			choose.setText("D级会员");
			chooses.setText("享受产品9折优惠");
			put.setText("支付2000元");
			level = "4";
			money="2000";
			dialog.dismiss();
			break;
			
		case R.id.tv_eji:
			level = "5";
			choose.setText("E级会员");
			chooses.setText("享受产品9.5折优惠");
			put.setText("支付200元");
			money="200";
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request codes match those passed to startActivityForResult in onClick.
		if (requestCode == 0 && resultCode==RESULT_OK) {
			String getValue = data.getStringExtra("getValue");
			System.out.println(getValue);
			add.setText(getValue);
		}
		
		// Shows the "bank;name;holder;number" string, which Rusl later sends as the bank field.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String getValues = data.getStringExtra("getValue");
			System.out.println(getValues);
			bank_num.setText(getValues);
		}
		
		// The application is submitted only after PayActivity reports success.
		if (requestCode== 2 && resultCode == RESULT_OK) {
			Rusl();
		}
	}

	/**
	 * Sends the name, phone, ID card text, bank string and level as they read when called; errcode
	 * "1" toasts success, otherwise the server's msg is shown, and the loading dialog closes on
	 * either callback.
	 */
	private void Rusl()
	{
		DialogUtils.createLoadingDialog(mActivity).show();
		CenterHttpUtil.Mebership(mActivity, et_shopName.getText().toString(), et_shopcall.getText().toString(),
				et_shopcard.getText().toString(), bank_num.getText().toString(), level, new HttpCallBack() {
					
					@Override
					public void onSuccess(String result) {
						DialogUtils.closeLoadingDialog();
						if ("1".equals(JSONParser.getStringFromJsonString("errcode", result))) {
							ToastUtil.showShort(mActivity, "申请成功");
						}else {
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
