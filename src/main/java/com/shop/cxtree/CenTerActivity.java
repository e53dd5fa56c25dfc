/*
 * Personal center page: the back icon closes it and the address row opens the address manager only
 * for a logged-in user, otherwise showing a login toast.
 */
package com.shop.cxtree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.cxtree.BaseActivity;
import com.example.cxtree.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.ToastUtil;

/**
*个人
*/
public class CenTerActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.center_back)
	private ImageView back;
	
	@ViewInject(R.id.address)
	private RelativeLayout address;
	
	@ViewInject(R.id.qita)
	private RelativeLayout  qita;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cen_ter);
		ViewUtils.inject(this);
		inint();
	}
	private void inint() {
		back.setOnClickListener(this);
		address.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.center_back:
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
		case R.id.address:
			// Started without the "tpye" extra, AdassActivity stays in editing mode, where row
			// taps edit instead of returning a pick.
			if (getCurrentUser().isLogin) {
				startActivity(new Intent(mActivity,AdassActivity.class));
			}else {
				ToastUtil.showShort(mActivity, "请登录后再试");
			}
			
			break;

		default:
			break;
		}
	}

}
