/*
 * Edits the user's nickname. The field starts with the current name. When save is pressed, an
 * empty entry is rejected; otherwise the name goes to the server and the profile is fetched again.
 * The loading dialog stays open across both requests. The reloaded nickname is stored in the
 * shared User before the screen closes.
 */
package com.ui.cxtree;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.cxtree.BaseActivity;
import com.bean.cxtree.NameLogo;
import com.bean.cxtree.User;
import com.melsatia.cxtree.HttpCallBack;
import com.example.cxtree.R;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.DialogUtils;
import com.utils.cxtree.LogUtil;
import com.utils.cxtree.ToastUtil;

/**
 * @功能 更改昵称
 */

public class NickNameActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.iv_back)
	private ImageView back;
	@ViewInject(R.id.et_name)
	private EditText nickName;
	@ViewInject(R.id.tv_save)
	private TextView save;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nickname_layout);
		ViewUtils.inject(this);
		inint();
	}

	
	private void inint(){
		// Pre-filled from the current user so that saving without edits resends the same name.
		nickName.setText(getCurrentUser().nickname);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_save:// 提交更改名字
			String newName = nickName.getText().toString();
			// TextUtils.isEmpty is true only for null or zero length, so a name made of spaces is
			// still sent.
			if (!TextUtils.isEmpty(newName)) {
				changeName(newName);
			} else {
				ToastUtil.showShort(this, "昵称不能为空");
			}
			break;
		}
	}
	
	/**
	 * 提交网络更改名字
	 */
	private void changeName(final String name) {
		// The dialog is closed here only on failure or a server error; on success, refreshUserInfo
		// closes it when the reload finishes.
		DialogUtils.createLoadingDialog(this).show();
		CenterHttpUtil.Name(this, getCurrentUser().id,name , new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				LogUtil.e(result);
				String erro = JSONParser.getStringFromJsonString("errcode", result);
				if ("1".equals(erro)) {
					refreshUserInfo();
				} else {
					DialogUtils.closeLoadingDialog();
					// Shows the server's msg field as the reason the change was refused.
					ToastUtil.showShort(mActivity,	JSONParser.getStringFromJsonString("msg", result));
				}
			}

			@Override
			public void onFailure(String error) {
				LogUtil.e(error);
				DialogUtils.closeLoadingDialog();
			}
		});
	}
	
	/**
	 * 重新刷新昵称
	 */
	private void refreshUserInfo() {
		// The stored nickname is the one the server returns in the reloaded profile, not the text
		// sent.
		CenterHttpUtil.NameLOGO(mActivity, User.getIntence().id, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				DialogUtils.closeLoadingDialog();
				String errcode = JSONParser.getStringFromJsonString("errcode", result);
				if ("1".equals(errcode)) {
					NameLogo logo = JSONParser.JSON2Object(result, NameLogo.class);
					User.getIntence().setNickname(logo.data.nickname);
					// Closing returns to ModifyActivity, whose onResume shows the updated
					// nickname.
					ActivityTaskManeger.newInstance().closeActivity(mActivity);
					ToastUtil.showLong(mActivity, "修改成功");
				}
			}

			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});
	}
	
}
