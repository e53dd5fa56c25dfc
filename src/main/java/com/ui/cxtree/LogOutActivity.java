/*
 * Account menu screen. Each time it resumes, it shows the current user's nickname and loads the
 * user's picture into the avatar. Its rows open ModifyActivity, UnBundling, FeedBack and
 * SnifferSmartLinkerActivity, or show a toast. Logout goes through a custom confirmation dialog
 * whose confirm button is routed back to onClick. That branch marks the user logged out, clears
 * the user id, closes every tracked activity and starts MainActivity with "type" 1.
 */
package com.ui.cxtree;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.cxtree.MainActivity;
import com.base.cxtree.BaseActivity;
import com.bean.cxtree.User;
import com.data.cxtree.NormalLoadPictrue;
import com.example.cxtree.R;
import com.hiflying.smartlink.v3.SnifferSmartLinkerActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.ToastUtil;

/**
 * @Description 头像个人信息超链接跳转
 */
public class LogOutActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.out_back)
	private ImageView back;
	@ViewInject(R.id.namelogo)
	private ImageView namelogo;
	@ViewInject(R.id.logout)
	private TextView logout;
	@ViewInject(R.id.nametitle)
	private TextView nametitle;
	@ViewInject(R.id.management)
	private RelativeLayout management;
	@ViewInject(R.id.feedback)
	private RelativeLayout feedback;
	@ViewInject(R.id.members)
	private RelativeLayout members;
	@ViewInject(R.id.about)
	private RelativeLayout about;
	@ViewInject(R.id.wifi) private RelativeLayout wifi;
	/**
	 * Kept as a field because the confirm branch of onClick dismisses the dialog that the logout
	 * branch built; it is assigned only in that branch.
	 */
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logout_item);
		ViewUtils.inject(this);
		inint();
	}

	private void inint() {
		back.setOnClickListener(this);
		namelogo.setOnClickListener(this);
		logout.setOnClickListener(this);
		management.setOnClickListener(this);
		feedback.setOnClickListener(this);
		members.setOnClickListener(this);
		about.setOnClickListener(this);
		wifi.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Refreshing here rather than in onCreate shows the current name and picture again each
		// time the user returns to this screen.
		super.onResume();
		nametitle.setText(getCurrentUser().nickname);
		new NormalLoadPictrue().getPicture(User.getIntence().user_img, namelogo);
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.out_back:
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
		case R.id.namelogo:
			startActivity(ModifyActivity.class);
			break;
		case R.id.management:
			startActivity(new Intent(mActivity, UnBundling.class));
			break;
		case R.id.members:
			ToastUtil.showShort(mActivity, "建设中");
			break;
		case R.id.feedback:
			startActivity(new Intent(mActivity, FeedBack.class));
			break;
		case R.id.about:
			ToastUtil.showShort(mActivity, "建设中");
			break;
		case R.id.wifi :
			startActivity(new Intent(mActivity, SnifferSmartLinkerActivity.class));
			break;
		case R.id.logout:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			dialog = builder.create();
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_out_longin, null);
			TextView queding = (TextView) view
					.findViewById(R.id.tuichudenglu);
			TextView quxiao = (TextView) view
					.findViewById(R.id.quxiaodangqian);
			quxiao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// The confirm button shares this activity's onClick, so its tuichudenglu id is handled
			// by the switch case below rather than by a separate listener.
			queding.setOnClickListener(this);
			// Zero spacing lets the inflated layout fill the dialog edge to edge.
			dialog.setView(view, 0, 0, 0, 0);
			// Touches outside the dialog do not close it, so a tap beside it cannot dismiss the
			// logout choice.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			break;
		case R.id.tuichudenglu:
			getCurrentUser().isLogin = false;
			getCurrentUser().id = "";
			dialog.dismiss();
			// Closing every tracked activity first leaves the new MainActivity as the only screen
			// after logout.
			ActivityTaskManeger.newInstance().closeAllActivity();
			Intent intent = new Intent(mActivity, MainActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
