/*
 * Shows a details layout whose only wired behaviour is the back button, which removes this screen
 * through the shared activity task manager.
 */
package com.ui.cxtree;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.cxtree.BaseActivity;
import com.example.cxtree.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;

public class FindDetailsActivity extends BaseActivity{

	@ViewInject(R.id.datails_back)
	private ImageView back;
	@ViewInject(R.id.detaails_name)
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finddetails_layout);
		// Must follow setContentView so that back resolves before inint attaches its listener.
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
	}
}
