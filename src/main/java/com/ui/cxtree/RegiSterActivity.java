/*
 * Registers a new account. The get-code button validates the phone with checkPhone, requests a
 * code and, on success, starts a 60-second countdown on the button. The register button checks the
 * code and password locally and sends the phone, code and password to ZhuCe. The countdown is a
 * loop between handler and countdownTick that shares secondsLeft, and onDestroy clears the handler
 * so no tick runs after the screen is gone. A successful registration calls closeAllActivity and
 * then opens LoginActivity.
 */
package com.ui.cxtree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.melsatia.cxtree.HttpCallBack;
import com.example.cxtree.R;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.DialogUtils;
import com.utils.cxtree.StringUtils;
import com.utils.cxtree.ToastUtil;

@SuppressLint({ "HandlerLeak" })
public class RegiSterActivity extends Activity implements View.OnClickListener {

	public static String reurl = "http://203.0.113.10/Demo/public/Index/checkAndReg";

	@ViewInject(R.id.bt_getcode)
	private Button getcode;

	@ViewInject(R.id.et_phonenumber)
	private EditText phone;

	@ViewInject(R.id.et_password)
	private EditText password;

	@ViewInject(R.id.et_code)
	private EditText code;

	@ViewInject(R.id.lower)
	private TextView lower;

	@ViewInject(R.id.re_back)
	private ImageView back;

	@ViewInject(R.id.re_hlep)
	private TextView help;

	@ViewInject(R.id.tv_protocol)
	private TextView tv_protocol;

	// Counter shared by handler and countdownTick; it is reset to 60 only when the countdown
	// reaches 0, which lets a later code request count down from 60 again.
	private int secondsLeft = 60;
	private Thread countdownTick;

	// Each message's what holds the remaining seconds. Above 0, it shows the number and schedules
	// the next tick one second later; at 0, it restores the label and re-enables the button. For
	// example, 60 shows "60", and a second later the tick sends 59; this repeats until the tick
	// sends 0, which triggers the reset.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int s = msg.what;
			if (s > 0) {
				getcode.setText("" + s);
				handler.postDelayed(countdownTick, 1000);

			} else {
				getcode.setText("再次获取验证码");
				secondsLeft = 60;
				getcode.setClickable(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		ViewUtils.inject(this);
		inint();
	}

	@Override
	protected void onDestroy() {
		// 离开页面时停止倒计时
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void inint() {
		phone.setInputType(InputType.TYPE_CLASS_PHONE);

		back.setOnClickListener(this);
		help.setOnClickListener(this);
		lower.setOnClickListener(this);
		getcode.setOnClickListener(this);
		tv_protocol.setOnClickListener(this);
		// Though built as a Thread, it is only handed to postDelayed, which calls run() on the
		// handler's thread; start() is never called here, so the decrement and the message both
		// happen on the handler's looper.
		countdownTick = new Thread(new Runnable() {
			@Override
			public void run() {
				secondsLeft--;
				handler.sendEmptyMessage(secondsLeft);
			}
		});

	}

	@Override
	public void onClick(View v) {
		String number = phone.getText().toString();
		switch (v.getId()) {
		case R.id.re_back:
			ActivityTaskManeger.newInstance().closeActivity(this);
			break;
		case R.id.re_hlep:
			ToastUtil.showShort(this, "待开发");
			break;
		case R.id.bt_getcode:
			if (checkPhone(number)) {
				Getcodes(number);
			}
			break;
		// 注册按钮
		case R.id.lower:
			String cod = code.getText().toString();
			String psd = password.getText().toString();
			if (TextUtils.isEmpty(cod)) {
				ToastUtil.showShort(this, "验证码不能为空");
			} else if (psd.equals("") || psd.length() < 6) {
				ToastUtil.showShort(this, "请输入正确的密码");
			} else {
				Register(number, cod, psd);
			}
			break;
		case R.id.tv_protocol:

			startActivity(new Intent(this, Protocol_Activity.class));
			break;
		}
	}

	/**
	 * 注册发送请求
	 */
	private void Register(String numbers, String cod, String psd) {
		DialogUtils.createLoadingDialog(this).show();
		CenterHttpUtil.ZhuCe(RegiSterActivity.this, cod, numbers, psd, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				DialogUtils.closeLoadingDialog();
				String errcode = JSONParser.getStringFromJsonString("errcode", result);
				if ("1".equals(errcode)) {
					ToastUtil.showShort(RegiSterActivity.this, "注册成功");
					ActivityTaskManeger.newInstance().closeAllActivity();
					Intent intent = new Intent(RegiSterActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					ToastUtil.showShort(RegiSterActivity.this, JSONParser.getStringFromJsonString("msg", result));
				}
			}

			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});
	}

	/**
	 * 获取验证码发送请求
	 */
	private void Getcodes(String number) {
		DialogUtils.createLoadingDialog(this).show();
		CenterHttpUtil.getCode(RegiSterActivity.this, number, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				DialogUtils.closeLoadingDialog();
				String errcode = JSONParser.getStringFromJsonString("errcode", result);
				// On errcode "1" the button is made unclickable and sendEmptyMessage(secondsLeft)
				// starts the countdown; in both branches the server's msg is toasted.
				if (errcode.equals("1")) {
					getcode.setClickable(false);
					handler.sendEmptyMessage(secondsLeft);
					ToastUtil.showShort(RegiSterActivity.this, JSONParser.getStringFromJsonString("msg", result));
				} else {
					ToastUtil.showShort(RegiSterActivity.this, JSONParser.getStringFromJsonString("msg", result));
				}
			}

			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});
	}

	/**
	 * 验证手机号码
	 */
	private boolean checkPhone(String number) {
		if (TextUtils.isEmpty(number)) {
			ToastUtil.showShort(this, "账号不能为空");
			return false;
		} else if (!StringUtils.isMobileNO(number)) {
			ToastUtil.showShort(this, "请输入正确的手机号");
			return false;
		} else {
			return true;
		}
	}

	private RequestQueue getRequestQueue() {
		// Creates a fresh Volley queue on every call rather than returning a shared one.
		return Volley.newRequestQueue(this);
	}
}
