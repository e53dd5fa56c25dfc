/*
 * Base for the app's screens. Each instance registers itself with ActivityTaskManeger when created
 * and unregisters on destroy. It keeps itself in mActivity for use by inner classes, and it reads
 * or fills the process-wide User from a login response.
 */
package com.base.cxtree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bean.cxtree.User;
import com.http.cxtree.JSONParser;
import com.utils.cxtree.ActivityTaskManeger;

/**
 * 所有界面的基类：登记到 ActivityTaskManeger，提供当前用户
 */
public class BaseActivity extends Activity {

	protected Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		ActivityTaskManeger.newInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityTaskManeger.newInstance().removeActivity(this);
		super.onDestroy();
	}

	public User getCurrentUser() {
		return User.getIntence();
	}

	/**
	 * 用登录返回的 data 填充用户
	 */
	public void getUser(String dataJson) {
		// Any key missing from dataJson, or JSON that is not valid, leaves that field as an empty
		// string; isLogin is not touched here.
		User user = User.getIntence();
		user.id = JSONParser.getStringFromJsonString("id", dataJson);
		user.nickname = JSONParser.getStringFromJsonString("nickname", dataJson);
		user.user_img = JSONParser.getStringFromJsonString("user_img", dataJson);
		user.tel = JSONParser.getStringFromJsonString("tel", dataJson);
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(mActivity, cls));
	}
}
