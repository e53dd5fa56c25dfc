/*
 * A screen with a pull-to-refresh list and a login image. Views are bound by xUtils
 * ViewUtils.inject, and then inint wires up the image.
 */
package com.example.cxtree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.cxtree.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ui.cxtree.LoginActivity;

public class FindActivity extends BaseActivity {
	@ViewInject(R.id.find_lg)
	private TextView lg;
	@ViewInject(R.id.listeqmnet)
	private PullToRefreshListView listView;
	@ViewInject(R.id.aaaaa)
	private ImageView loginImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		// This runs after setContentView so the @ViewInject lookups find views in activity_find.
		// inint must come after it because it uses loginImage.
		ViewUtils.inject(this);
		inint();
	}

	/**
	 * Only the image gets a listener here; it opens LoginActivity.
	 */
	private void inint() {
		loginImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				startActivity(intent);
			}
		});
	}
}
