/*
 * Signs a user in with an account and password and keeps a remember-password choice in the
 * "userInfo" preferences. When ISCHECK is stored as true, the screen opens with the box ticked and
 * the saved name and password filled in, and toggling the box writes ISCHECK at once. The login
 * button requires both fields to be non-empty, shows a loading dialog and posts them. On errcode
 * "1" it stores the account through SPUtils, marks the user logged in and loads the user from the
 * reply's "data". It then saves or removes the remembered password and starts MainActivity on an
 * emptied activity stack.
 */
package com.ui.cxtree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.cxtree.MainActivity;
import com.base.cxtree.BaseActivity;
import com.melsatia.cxtree.HttpCallBack;
import com.example.cxtree.R;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.DialogUtils;
import com.utils.cxtree.SPUtils;
import com.utils.cxtree.ToastUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.back)
	private ImageView back;
	@ViewInject(R.id.help)
	private TextView help;
	@ViewInject(R.id.login)
	private TextView login;
	@ViewInject(R.id.register)
	private TextView register;
	@ViewInject(R.id.loginaccount)
	private EditText loginaccount;
	@ViewInject(R.id.lopass)
	private EditText loginpasswords;
	@ViewInject(R.id.loginBtn)
	private ImageView loginBtn;
	@ViewInject(R.id.pswrd)
	private TextView pswrd;
	@ViewInject(R.id.chechbox)
	private CheckBox box;
	private SharedPreferences sp;
	/**
	 * Read from the "type" extra and defaults to 0; setUser starts MainActivity itself when it is
	 * 1.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		ViewUtils.inject(this);
		inint();
	}

	private void inint() {
		type = getIntent().getIntExtra("type", 0);
		loginaccount.setInputType(InputType.TYPE_CLASS_PHONE);// 设置输入类型为电话号码
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		back.setOnClickListener(this);
		help.setOnClickListener(this);
		login.setOnClickListener(this);
		pswrd.setOnClickListener(this);
		register.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		// Only the ISCHECK flag decides the prefilling; when it is false, any stored USER_NAME and
		// PASSWORD stay in place but are not shown.
		if (sp.getBoolean("ISCHECK", false)) {
			// 设置默认是记录密码状态
			box.setChecked(true);
			loginaccount.setText(sp.getString("USER_NAME", ""));
			loginpasswords.setText(sp.getString("PASSWORD", ""));
		}
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// The box's current state is read instead of arg1; inside this callback both hold
				// the new checked value.
				if (box.isChecked()) {

					System.out.println("记住密码已选中");
					sp.edit().putBoolean("ISCHECK", true).commit();

				} else {
					System.out.println("记住密码没有选中");
					sp.edit().putBoolean("ISCHECK", false).commit();
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
		case R.id.help:
		        ToastUtil.showLong(this, "请登录再试");
			break;
		case R.id.pswrd:
			startActivity(new Intent(mActivity, PassWord.class));
			break;
		case R.id.register:
			Intent intent = new Intent(mActivity, RegiSterActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.login:
			String number = loginaccount.getText().toString();
			String psd = loginpasswords.getText().toString();
			// An empty field stops here, so the loading dialog is shown only when logIn will run
			// and later close it.
			if (TextUtils.isEmpty(psd) || TextUtils.isEmpty(number)) {
				ToastUtil.showShort(this, "账号或密码不能为空");
			} else {
				DialogUtils.createLoadingDialog(this).show();
				logIn(number, psd);
			}
			break;
		default:
			break;
		}
	}

	private void logIn(final String number, final String psd) {
		CenterHttpUtil.Login(this, number, psd, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				DialogUtils.closeLoadingDialog();
				if (JSONParser.getStringFromJsonString("errcode",
						result).equals("1")) {
					Log.i("result", "登录=" + result);
					// The account is always stored, while the password stored next to it is an
					// empty string unless the box is ticked.
					SPUtils.put(mActivity, "account", number);
					// 只有勾选记住密码时才保存密码
					SPUtils.put(mActivity, "password", box.isChecked() ? psd : "");
					getCurrentUser().isLogin = true;
					// setUser may start MainActivity and close this screen when type is 1, yet the
					// rest of this callback still runs afterwards, including the toast and the
					// credential writes.
					setUser(result);

					ToastUtil.showShort(LoginActivity.this, "登录成功");
					if (box.isChecked()) {
						// 记住用户名、密码、
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("USER_NAME", number);
						editor.putString("PASSWORD", psd);
						editor.commit();
					} else {
						// When the box is unticked, only PASSWORD is removed; USER_NAME stays
						// stored.
						sp.edit().remove("PASSWORD").commit();
					}
					// Closing all tracked activities before starting MainActivity leaves it on top
					// of an emptied stack.
					ActivityTaskManeger.newInstance().closeAllActivity();
					Intent intent = new Intent(LoginActivity.this,
							MainActivity.class);
					startActivity(intent);
				} else {
					ToastUtil.showShort(LoginActivity.this,
							JSONParser.getStringFromJsonString(
									"msg", result));
				}

			}

			@Override
			public void onFailure(String error) {
				// A failed request only hides the dialog; both fields keep their text for another
				// try.
				DialogUtils.closeLoadingDialog();
			}
		});
	}

	/**
	 * Passes the reply's "data" string to getUser, starts MainActivity first when this screen was
	 * opened with type 1, and then closes this screen.
	 */
	protected void setUser(String result) {
		String info = JSONParser.getStringFromJsonString("data", result);
		getUser(info);
		if (type == 1) {
			startActivity(MainActivity.class);
		}
		ActivityTaskManeger.newInstance().closeActivity(this);
	}
}
