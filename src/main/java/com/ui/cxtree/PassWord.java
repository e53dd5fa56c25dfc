/*
 * Lets a user reset a password: the phone field feeds a verification-code request, and the confirm
 * button sends the code, phone and new password through logIn. A loading dialog covers the reset
 * request and is closed in both of its callbacks. On success closeAllActivity runs before
 * LoginActivity is started; on a server error only a toast appears.
 */
package com.ui.cxtree;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.cxtree.BaseActivity;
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
 * 忘记密码
 */
public class PassWord extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.ps_back)
	private ImageView back;
	@ViewInject(R.id.ps_code)
	private EditText code;
	@ViewInject(R.id.ps_password)
	private EditText password;

	@ViewInject(R.id.ps_getcode)
	private Button getcode;

	@ViewInject(R.id.ps_phonenumber)
	private EditText phone;

	@ViewInject(R.id.ps_queding)
	private TextView ok;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_itme);
		// Fills the @ViewInject fields from the layout just set; it must follow setContentView and
		// come before inint, or the listeners would be attached to null fields.
		ViewUtils.inject(this);
		inint();
	}
	private void inint(){
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
		getcode.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ps_back:
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
		case R.id.ps_getcode:
			// The typed phone is sent without a local format check; the server's msg is toasted
			// whatever errcode says, and a failure shows nothing.
			CenterHttpUtil.getCode(mActivity, phone.getText().toString(), new HttpCallBack() {
				@Override
				public void onSuccess(String result) {
					ToastUtil.showShort(mActivity, JSONParser.getStringFromJsonString("msg", result));
				}
				@Override
				public void onFailure(String error) {
				}
			});
			break;
		case R.id.ps_queding:
			String number=phone.getText().toString();
			String psd=password.getText().toString();
			
			// Only the phone and password must be non-empty; the verification code is read inside
			// logIn and sent even if blank.
			if(!TextUtils.isEmpty(psd)&&!TextUtils.isEmpty(number)){
					DialogUtils.createLoadingDialog(this).show();
					logIn(number,psd);
			}else {
				ToastUtil.showShort(this, "手机号码不能为空");
			}
			break;
		}
	}
	private void logIn(String number,String psd){
		Log.e("lon", number);
		CenterHttpUtil.XIUgaimi(mActivity, code.getText().toString(), number, psd, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				DialogUtils.closeLoadingDialog();
				Log.e("lon", result);
				String errcode=JSONParser.getStringFromJsonString("errcode", result);
				// Only errcode "1" counts as success; any other value, including a missing field,
				// falls to the failure toast.
				if("1".equals(errcode)){
					ToastUtil.showShort(mActivity, "修改成功");
					ActivityTaskManeger.newInstance().closeAllActivity();
					Intent intent =new Intent(mActivity, LoginActivity.class);
					startActivity(intent);
				}else {
					ToastUtil.showShort(mActivity, "修改失败");
				}
			}
			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});
	}
	
}
