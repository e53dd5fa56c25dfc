/*
 * Shows one product's details. The id from the launching intent drives a Singleton request whose
 * response fills the image, the text and the fields name, id and equip_number. The bind button
 * reuses those fields to open BunDlingActivity, but only for a logged-in user, so its extras carry
 * server values only after the load has succeeded; before that, name is null. isWiFi is a
 * standalone helper with no part in this flow.
 */
package com.ui.cxtree;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.cxtree.BaseActivity;
import com.bean.cxtree.SingLeton;
import com.bumptech.glide.Glide;
import com.melsatia.cxtree.HttpCallBack;
import com.example.cxtree.R;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.DialogUtils;
import com.utils.cxtree.ToastUtil;

/**
 * 商品详情
 */
public class ProductActivity extends BaseActivity {

	@ViewInject(R.id.puback)
	private ImageView back;
	@ViewInject(R.id.putext)
	private TextView text;
	@ViewInject(R.id.puput)
	private TextView put;
	@ViewInject(R.id.putitle)
	private TextView title;
	@ViewInject(R.id.puimage)
	private ImageView image;

	/**
	 * id starts as the intent extra and is replaced by the server's id on success; name and
	 * equip_number stay null until then.
	 */
	private String id, name, equip_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_layout);
		ViewUtils.inject(this);
		inint();
	}

	private void inint() {
		title.setText(getIntent().getStringExtra("name"));
		id = getIntent().getStringExtra("id");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityTaskManeger.newInstance().closeActivity(mActivity);
			}
		});
		put.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getCurrentUser().isLogin()) {
					Intent intent = new Intent(mActivity, BunDlingActivity.class);
					intent.putExtra("name", name);
					intent.putExtra("id", id);
					startActivity(intent);
				} else {
					ToastUtil.showShort(mActivity, "请登录后重试");
				}
			}
		});
		loadProduct();
	}

	private void loadProduct() {
		// Closed in both callbacks, so a failed request also dismisses it.
		DialogUtils.createLoadingDialog(mActivity).show();
		CenterHttpUtil.Singleton(mActivity, id, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				DialogUtils.closeLoadingDialog();
				Log.e("Reuls", result);
				if ("1".equals(JSONParser.getStringFromJsonString("errcode", result))) {
					// Parsed only when errcode is "1", so product.data is read from a success
					// payload; the appended "" turns a null content into the text "null" rather
					// than throwing.
					SingLeton product = JSONParser.JSON2Object(result, SingLeton.class);
					Glide.with(mActivity).load(product.data.img_src)
							.centerCrop().placeholder(R.drawable.goods_img_default).crossFade().into(image);
					text.setText(product.data.content + "");
					equip_number = product.data.equip_number;
					name = product.data.name;
					id = product.data.id;
				} else {
					ToastUtil.showShort(mActivity, JSONParser.getStringFromJsonString("msg", result));
				}
			}

			@Override
			public void onFailure(String error) {
				DialogUtils.closeLoadingDialog();
			}
		});
	}

	public static boolean isWiFi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkINfo = cm.getActiveNetworkInfo();
		// True only for an active Wi-Fi connection; no active network (null info) or any other
		// network type gives false.
		if (networkINfo != null && networkINfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
}
