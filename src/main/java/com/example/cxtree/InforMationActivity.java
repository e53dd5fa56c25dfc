/*
 * An info screen that toggles the information_news layout by login state. inint also wires the
 * sign-in text to LoginActivity and the fankui text to FeedBack.
 */
package com.example.cxtree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.cxtree.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ui.cxtree.FeedBack;
import com.ui.cxtree.LoginActivity;

public class InforMationActivity extends BaseActivity {
	@ViewInject(R.id.information_news)
	private RelativeLayout layout;
	@ViewInject(R.id.newslist)
	private PullToRefreshListView listView;
	@ViewInject(R.id.sign_news)
	private TextView sign;
	@ViewInject(R.id.fankui)
	private TextView fankui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infor_mation);
		ViewUtils.inject(this);
		inint();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-running inint on each resume shows the new login state after returning from
		// LoginActivity. On first start it runs twice, once from onCreate and once here, and each
		// run replaces the earlier click listeners.
		inint();
	}

	private void inint() {
		if (getCurrentUser().isLogin) {
			// Hidden while signed in, shown while signed out.
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
		}
		sign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				startActivity(intent);
			}
		});
		fankui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, FeedBack.class);
				startActivity(intent);
			}
		});
	}

}
