/*
 * Lets the user add a new shipping address or edit an existing one, chosen by the "type" extra:
 * "up" means edit and any other value means add. In edit mode inint prefills name, phone and
 * postcode and keeps the address id from the extras. The region comes back from SelseActivity
 * through onActivityResult. On confirm, the region text joined to the street text goes, together
 * with the checkbox's default flag, to either UPAddress or AddNewess. Either request closes the
 * screen when errcode is "1".
 */
package com.shop.cxtree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.cxtree.BaseActivity;
import com.bean.cxtree.User;
import com.melsatia.cxtree.HttpCallBack;
import com.example.cxtree.R;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ui.cxtree.SelseActivity;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.DialogUtils;
import com.utils.cxtree.ToastUtil;

/**
 * 添加新地址
 */
public class WriteSiteActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.srite_back)
	private ImageView back;
	@ViewInject(R.id.wr_name)
	private EditText name;
	@ViewInject(R.id.sizecall)
	private EditText sizecall;
	@ViewInject(R.id.cities)
	private TextView cities;
	@ViewInject(R.id.etsite_adess)
	private EditText etsite_adess;
	@ViewInject(R.id.zipcode)
	private EditText zipcode;
	@ViewInject(R.id.wr_default)
	private RelativeLayout wr_default;
	@ViewInject(R.id.ll_setcities)
	private LinearLayout ll_setcities;
	@ViewInject(R.id.wr_select)
	private CheckBox box;
	@ViewInject(R.id.wr_confirm)
	private TextView wr_confirm;
	/**
	 * Address id to update; it stays empty when adding and only Modify sends it.
	 */
	private String id = "";
	/**
	 * Default-address flag sent with both requests: "1" while the checkbox is checked, otherwise
	 * "0". Edit mode does not prefill the checkbox, so the flag starts at "0".
	 */
	private String defaul = "0";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_site);
		ViewUtils.inject(this);
		inint();
	}

	private void inint() {
		back.setOnClickListener(this);
		wr_confirm.setOnClickListener(this);
		ll_setcities.setOnClickListener(this);
		// The launching intent must carry a "type" extra, because it is compared here and again on
		// confirm. Region and street are not prefilled, so an edit sends whatever is in those
		// fields at that moment.
		if (getIntent().getStringExtra("type").equals("up")) {
			name.setText(getIntent().getStringExtra("name"));
			sizecall.setText(getIntent().getStringExtra("tel"));
			zipcode.setText(getIntent().getStringExtra("code"));
			id = getIntent().getStringExtra("id");
		}

		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					defaul = "1";
				} else {
					defaul = "0";
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.srite_back:
			ActivityTaskManeger.newInstance().closeActivity(mActivity);
			break;
		case R.id.ll_setcities:
			Intent intent = new Intent();
			intent.setClass(mActivity, SelseActivity.class);
			// Request code 0 is the one onActivityResult checks for the picked region.
			startActivityForResult(intent, 0);
			break;
		case R.id.wr_confirm:
			if (getIntent().getStringExtra("type").equals("up")) {
				Modify();
			} else {
				Addnew();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// Only a RESULT_OK reply to request 0 is applied; the "getValue" string replaces
				// the region text, which forms the start of the address sent on confirm.
				String getValue = data.getStringExtra("getValue");
				System.out.println(getValue);
				cities.setText(getValue);
			}
		}

	}

	private void Addnew() {
		DialogUtils.createLoadingDialog(mActivity).show();
		// Region and street are concatenated with no separator, so region "A City" and street "5
		// Road" are sent as "A City5 Road".
		CenterHttpUtil.AddNewess(mActivity, User.getIntence().id, name
				.getText().toString(), sizecall.getText().toString(), cities
				.getText().toString() + etsite_adess.getText().toString(),
				zipcode.getText().toString(), defaul, new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						DialogUtils.closeLoadingDialog();
						if ("1".equals(JSONParser.getStringFromJsonString(
								"errcode", result))) {
							ToastUtil.showShort(mActivity, "添加成功");
							ActivityTaskManeger.newInstance().closeActivity(
									mActivity);
						} else {
							// A failed add shows the server's msg and keeps the form open for
							// another try.
							ToastUtil.showShort(mActivity,
									JSONParser.getStringFromJsonString("msg",
											result));
						}

					}

					@Override
					public void onFailure(String error) {
						DialogUtils.closeLoadingDialog();
					}

				});
	}

	private void Modify() {
		DialogUtils.createLoadingDialog(mActivity).show();
		CenterHttpUtil.UPAddress(mActivity, id, User.getIntence().id, name.getText()
				.toString(), sizecall.getText().toString(), cities.getText()
				.toString() + etsite_adess.getText().toString(), zipcode
				.getText().toString(), defaul, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				DialogUtils.closeLoadingDialog();
				if ("1".equals(JSONParser.getStringFromJsonString(
						"errcode", result))) {
					ActivityTaskManeger.newInstance().closeActivity(
							mActivity);
				} else {
					// A failed update shows a fixed message instead of the server's msg and keeps
					// the form open.
					ToastUtil.showShort(mActivity, "修改失败");
				}
			}
			
			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});
	}
}
