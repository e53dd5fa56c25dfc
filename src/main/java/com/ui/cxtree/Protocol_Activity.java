/*
 * Shows a static agreement page whose only behaviour is the back icon finishing the activity.
 */
package com.ui.cxtree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cxtree.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 协议
 */
public class Protocol_Activity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.pro_back)
	private ImageView back;
	
	
	@ViewInject(R.id.pro_cont)
	private TextView cont;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol_);
		ViewUtils.inject(this);

		inint();
	}

	private void inint() {
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pro_back:
			// The class extends plain Activity rather than BaseActivity, so back calls finish()
			// directly instead of going through ActivityTaskManeger.
			finish();
			break;
		}
	}
}
