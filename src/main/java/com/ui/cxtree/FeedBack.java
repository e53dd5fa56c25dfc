/*
 * Sends the text of a feedback field for the current user to the server. When the reply's errcode
 * is "1", it shows a confirmation toast, closes all tracked activities and starts MainActivity.
 * Other replies show the server's "msg" as a toast. A failed request only hides the loading dialog
 * that was opened before the call.
 */
package com.ui.cxtree;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.cxtree.MainActivity;
import com.base.cxtree.BaseActivity;
import com.bean.cxtree.User;
import com.melsatia.cxtree.HttpCallBack;
import com.example.cxtree.R;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.DialogUtils;
import com.utils.cxtree.ToastUtil;

public class FeedBack extends BaseActivity{
	
	@ViewInject(R.id.fe_back) private ImageView back;
	@ViewInject(R.id.fe_ed)   private EditText feedb;
	@ViewInject(R.id.fe_submit)  private TextView submit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		// Must follow setContentView so the three annotated views are found in the feedback layout
		// before inint sets their listeners.
		ViewUtils.inject(this);
		inint();
	}
	
	private void inint(){
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityTaskManeger.newInstance().closeActivity(mActivity);
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submitFeedback();
			}
		});
	}
	private void submitFeedback(){
		DialogUtils.createLoadingDialog(mActivity).show();
		// The field's text is sent as typed, with no length or emptiness check before the request.
		CenterHttpUtil.FeedBc(mActivity,User.getIntence().id , feedb.getText().toString(), new HttpCallBack() {
			
			@Override
			public void onSuccess(String result) {
				Log.e("conttexy",result);
				DialogUtils.closeLoadingDialog();
				if("1".equals(JSONParser.getStringFromJsonString("errcode", result))){
					ToastUtil.showShort(mActivity, "反馈成功");
					// Closing every tracked activity before starting MainActivity leaves it as the
					// only screen after the feedback is accepted.
					ActivityTaskManeger.newInstance().closeAllActivity();
					Intent intent = new Intent(mActivity, MainActivity.class);
					startActivity(intent);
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
