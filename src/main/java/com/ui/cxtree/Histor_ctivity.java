/*
 * Loads the history for the "id" extra as soon as the screen is created and shows it in a
 * pull-to-refresh list through TimelineAdapter. The request opens a loading dialog, and both
 * callbacks close it. Only a reply with errcode "1" is parsed into InforData, and its data list
 * becomes the adapter's contents. Other replies and failed requests leave the list without an
 * adapter.
 */
package com.ui.cxtree;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.cxtree.TimelineAdapter;
import com.base.cxtree.BaseActivity;
import com.bean.cxtree.InforData;
import com.melsatia.cxtree.HttpCallBack;
import com.example.cxtree.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.DialogUtils;

/**
 * @Description 历史详情
 */
public class Histor_ctivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.modhis_back)
	private ImageView back;
	@ViewInject(R.id.his_hour)
	private TextView time;
	@ViewInject(R.id.his_mg)
	private TextView hismg;
	@ViewInject(R.id.hislist)
	private PullToRefreshListView listView;
	@ViewInject(R.id.his_time)
	private TextView lvtime;
	@ViewInject(R.id.his_ug)
	private TextView ug;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_histor_ctivity);
		ViewUtils.inject(this);
		inint();
		// Called after inint, so the back button already works while the request is running.
		loadHistory();
	}

	private void inint() {
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// The activity itself is the listener, so the view id chooses the action; inint registers
		// only the back button.
		switch (arg0.getId()) {
		case R.id.modhis_back:
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;

		default:
			break;
		}
	}

	private void loadHistory() {
		DialogUtils.createLoadingDialog(mActivity).show();
		CenterHttpUtil.Infor(mActivity, getIntent().getStringExtra("id"),new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				DialogUtils.closeLoadingDialog();
				Log.e("历史", result);
				if ("1".equals(JSONParser.getStringFromJsonString("errcode",result))) {
					// The whole reply is parsed, not just its "data" field; the list comes from
					// the parsed object's data member.
					InforData data = JSONParser.JSON2Object(result,InforData.class);
					TimelineAdapter adapter = new TimelineAdapter(mActivity, data.data);
							listView.setAdapter(adapter);
				}

			}

			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});

	}
}
